/*
 * Renders any Drawable to a Bitmap. A BitmapDrawable's own bitmap is returned directly; anything
 * else is drawn into a new ARGB_8888 bitmap sized from its bounds or intrinsic size.
 */
package app.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableUtilsKt {
    public static final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The returned bitmap is the one the drawable holds.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Use the bounds if set, otherwise the intrinsic size; the bitmap is at least 1x1.
        Rect bounds = drawable.getBounds();
        int width = bounds.isEmpty() ? drawable.getIntrinsicWidth() : drawable.getBounds().width();
        int height = bounds.isEmpty() ? drawable.getIntrinsicHeight() : drawable.getBounds().height();
        Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This permanently changes the drawable's bounds. For example, a drawable with empty
        // bounds and intrinsic size -1 ends with bounds of 1x1.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
