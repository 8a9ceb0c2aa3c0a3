// Stand-in for the runtime library's Canvas (anywheresoftware.b4a.objects.drawable.CanvasWrapper) and
// its Bitmap and Rect wrappers: drawing with android.graphics.Canvas onto a mutable bitmap.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	/** The Android canvas drawn on (the callers read it by reflection). */
	public Canvas canvas;
	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Draws on the view: a mutable bitmap the size of the view, starting with the view's current
	 * background, becomes the view's background. A view not laid out yet is measured by its layout
	 * parameters.
	 */
	public void Initialize(View view) {
		int width = size(view.getWidth(), view.getLayoutParams(), true);
		int height = size(view.getHeight(), view.getLayoutParams(), false);
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException("The view has no size yet (" + width + "x" + height + ").");
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Drawable old = view.getBackground();
		if (old != null) {
			old.setBounds(0, 0, width, height);
			old.draw(c);
		}
		view.setBackground(new BitmapDrawable(view.getResources(), bmp));
		bitmap = bmp;
		canvas = c;
	}

	private static int size(int actual, ViewGroup.LayoutParams lp, boolean horizontal) {
		if (actual > 0 || lp == null)
			return actual;
		return horizontal ? lp.width : lp.height;
	}

	/** Draws on the given mutable bitmap. */
	public void Initialize2(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
	}

	/** Draws the src part of bitmap (all of it when src is null) scaled into dest. */
	public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
		if (canvas == null)
			throw new RuntimeException("Canvas should first be initialized.");
		canvas.drawBitmap(bitmap, src, dest, paint);
	}

	/** An android.graphics.Bitmap. */
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		/** A new, transparent bitmap that can be drawn on. */
		public void InitializeMutable(int width, int height) {
			setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}
	}

	/** An android.graphics.Rect. */
	public static class RectWrapper extends AbsObjectWrapper<Rect> {
		public void Initialize(int left, int top, int right, int bottom) {
			setObject(new Rect(left, top, right, bottom));
		}
	}
}
