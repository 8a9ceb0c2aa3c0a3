/*
 * Exposes MovieView to B4A and turns its frame callbacks and playback changes into events named
 * after the event name. These are _frame, _load, _play, _pause and _stop. Events are raised only
 * when that name is non-empty. Loading reads a file or stream into the view.
 */
package com.fenrorel.b4a.xtraviews;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

@BA.ShortName("MovieView")
public class MovieViewWrapper extends ViewWrapper<MovieView> {
    /**
     * Set in innerInitialize, and every event-raising method needs it.
     */
    private BA mBa;
    private String mEventName;

    public void Initialize(BA ba, String EventName) {
        super.Initialize(ba, EventName);
    }

    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        mBa = ba;
        mEventName = eventName;
        // When keepOldObject is true, the existing view is reused, yet it still gets the frame
        // listener.
        if (keepOldObject == false) {
            setObject(new MovieView(mBa.context));
        }

        getObject().setOnFrameListener(new MovieView.OnFrameListener() {

            @Override
            public void OnFrame(int Frame, int FrameCount) {

                if (!mEventName.isEmpty()) {
                    mBa.raiseEvent(MovieViewWrapper.this, mEventName + "_frame", Frame, FrameCount);
                }
            }
        });

        // Passing true keeps the base class from replacing the view created above.
        super.innerInitialize(ba, eventName, true);
    }

    public void Load(String dir, String fileName, boolean paused) throws IOException {
        InputStream in = File.OpenInput(dir, fileName).getObject();

        try {
            LoadFromInput(in, paused);
        } finally {
            // The stream is closed even if decoding throws.
            in.close();
        }
    }

    public void LoadFromInput(InputStream in, boolean paused) throws IOException {
        // Pausing first and then setting the stream resets the time and start, so unpaused
        // playback begins at 0 on the first draw.
        getObject().setPaused(paused);

        getObject().setStream(in);

        if(!mEventName.isEmpty()) {
            // The load event carries the movie duration in milliseconds, or 0 if nothing decoded.
            mBa.raiseEventFromUI(this, mEventName + "_load", getObject().getFrames());
            mBa.raiseEventFromUI(this, mEventName + (paused ? "_pause" : "_play"));
        }
    }

    public void Unload() throws IOException {
        // Clears the movie without raising any event.
        getObject().setStream(null);
    }

    public void setPaused(boolean paused){
        getObject().setPaused(paused);

        if(!mEventName.isEmpty()) {
            mBa.raiseEventFromUI(this, mEventName + (paused ? "_pause" : "_play"));
        }
    }

    public void setStopped(boolean stopped){
        getObject().setStopped(stopped);

        if(!mEventName.isEmpty()) {
            mBa.raiseEventFromUI(this, mEventName + (stopped ? "_stop" : "_play"));
        }
    }

    public boolean getPaused() { return  getObject().getPaused(); }

    public boolean getStopped() { return  getObject().getStopped(); }

    public int getFrame() { return  getObject().getFrame(); }

    /**
     * Seeks without raising an event.
     */
    public void setFrame(int frame) { getObject().setFrame(frame); }

    public int getFrames() { return  getObject().getFrames(); }

    public void setVisible(boolean visible) {
       // Hiding stops playback, rewinds to 0 and hides the view. Showing restarts playback from 0.
       getObject().setStopped(!visible);
       super.setVisible(visible);
    }

    public boolean getVisible() {
        return super.getVisible();
    }
}
