/*
 * Decodes an animated image stream with android.graphics.Movie, scales it to fit the layout size
 * while keeping its aspect ratio, centres it and draws the image for the current time. While not
 * paused, each onDraw advances the time from the uptime clock, draws, and schedules another draw.
 * That loop ends when the view is paused or not visible. The time values exposed as frame and
 * frames are positions and durations in milliseconds, not frame indices. A listener hears every
 * drawn frame.
 */
package com.fenrorel.b4a.xtraviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MovieView extends View {

    /**
     * Fallback period in milliseconds when the movie reports duration 0, so the modulo in
     * updateAnimationTime never divides by zero.
     */
    private static final int DEFAULT_MOVIEW_DURATION = 1000;

    private Movie mMovie;
    OnFrameListener mListener = null;

    /**
     * Uptime in milliseconds at which movie time 0 would have been shown; 0 means unset, and the
     * next animated draw anchors it to now.
     */
    private long mMovieStart;
    private int mMovieDuration = 0;
    /**
     * Current position in the movie in milliseconds.
     */
    private int mCurrentAnimationTime = 0;

    /**
     * Volatile so a write from another thread is seen by the drawing code.
     */
    private volatile boolean mPaused = false;
    /**
     * Gates invalidateView, so no redraw is scheduled while hidden.
     */
    private boolean mVisible = true;

    private float mLeft;
    private float mTop;
    private float mScale;
    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;

    protected interface OnFrameListener
    {
        void OnFrame(int Frame, int FrameCount);
    }

    public void setOnFrameListener(OnFrameListener Listener) {
        mListener = Listener;
    }

    public MovieView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setStream(InputStream _stream) throws IOException {
        mCurrentAnimationTime = 0;
        // A new movie starts from 0 when it plays.
        mMovieStart = 0;

        // A null stream clears the movie, so onDraw draws nothing and the duration becomes 0;
        // Unload relies on this.
        mMovie = _stream != null ? Movie.decodeStream(_stream) : null;
        mMovieDuration = mMovie != null ? mMovie.duration() : 0;

        // Forces onMeasure and onLayout to recompute scale and offsets for the new movie size.
        requestLayout();
    }

    public void setMovieTime(int Time) {
        mCurrentAnimationTime = Time;
        invalidate();
    }

    public void setPaused(boolean Paused){
        mPaused = Paused;

        if (!Paused) {
            // Backdating the start resumes where playback left off: paused at 400 and resumed at
            // uptime 10000 gives a start of 9600, and the next draw computes 10000 - 9600 = 400.
            mMovieStart = android.os.SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }

        invalidate();
    }

    public void setStopped(boolean Stopped){
        mPaused = Stopped;
        // Rewinding before the start is set means unstopping anchors playback at the current
        // uptime, beginning at 0.
        mCurrentAnimationTime = 0;

        if (!Stopped) {
            mMovieStart = android.os.SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }

        invalidate();
    }

    public boolean getPaused(){ return mPaused; }

    /**
     * Stopped is inferred as paused at time 0, so a pause that lands exactly on 0 also reads as
     * stopped.
     */
    public boolean getStopped(){ return mPaused && mCurrentAnimationTime == 0; }

    public int getFrame() { return mCurrentAnimationTime; }

    public void setFrame(int frame) {
        mCurrentAnimationTime = frame;
        // While playing, the next onDraw recomputes the time from mMovieStart, so a value set here
        // only holds when paused.
        invalidateView();
    }

    public int getFrames() { return mMovieDuration; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            // Fits the movie inside the layout size: a 200x100 movie in a 100x100 layout gives
            // scaleH 2, scaleV 1 and scale 0.5, so it is drawn at 100x50; the layout params must
            // hold positive pixel sizes.
            float scaleH = (float) movieWidth / getLayoutParams().width;
            float scaleV = (float) movieHeight / getLayoutParams().height;
            float scale = 1f / Math.max(scaleH, scaleV);

            mScale = scale;
            mMeasuredMovieWidth = (int) (movieWidth * scale);
            mMeasuredMovieHeight = (int) (movieHeight * scale);
        }

        // The measure specs are ignored; the view always takes its layout params size.
        setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Splits the leftover space evenly; the 100x50 example in 100x100 gives mLeft 0 and mTop
        // 25.
        mLeft = (getLayoutParams().width - mMeasuredMovieWidth) / 2f;
        mTop = (getLayoutParams().height - mMeasuredMovieHeight) / 2f;
        mVisible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            // Do nothing

        } else {

            if (!mPaused) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateAnimationTime() {
        long now = android.os.SystemClock.uptimeMillis();
        if (mMovieStart == 0) { // first time
            mMovieStart = now;
        }

        int dur = mMovie.duration();

        if (dur == 0) {
            dur = DEFAULT_MOVIEW_DURATION;
        }

        // Wraps elapsed time into the loop: duration 1500 and elapsed 3200 give 200.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    private void drawMovieFrame(Canvas canvas) {

        if (mListener != null)
        {
            // Called before each draw, including redraws while paused, with the position and total
            // duration in milliseconds.
            mListener.OnFrame(mCurrentAnimationTime, mMovieDuration);
        }

        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        canvas.scale(mScale, mScale);

        // The canvas is scaled, so the offsets are divided by the scale to land at mLeft and mTop
        // in view pixels.
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off clears mVisible, which halts the redraw loop; screen on schedules a draw that
        // restarts it.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }
}
