/*
 * Models one handle of a trimming range: each Thumb holds a value, an x/y position, an index and a
 * bitmap, and it caches the bitmap's pixel width and height. The constructor is private, so
 * instances come only from Companion.createThumbs, which builds exactly two: index 0 with the left
 * icon and index 1 with the right one. The Companion's size getters read the first thumb of a
 * list, so that size stands for the whole list.
 */
package dalbezo.videocompressor.model.utility.common.trimmerui.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;
import java.util.Vector;

import dalbezo.videocompressor.R;

public final class Thumb {
    private float value;
    private float yPosition;
    private Bitmap bitmap;
    private int index;
    private float xPosition;
    /**
     * Single shared Companion; because the Companion constructor is private, this is its only
     * instance.
     */
    public static final Thumb.Companion Companion = new Thumb.Companion();
    private int width;
    private int height;


    public final float getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public final float getYPosition() {
        return this.yPosition;
    }

    public final void setYPosition(float yPosition) {
        this.yPosition = yPosition;
    }


    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Routes through updateBitmapAndSize, so width and height are always refreshed together with
     * the bitmap.
     */
    public static final void setBitmap(Thumb thumb, Bitmap bitmap) {
        thumb.updateBitmapAndSize(bitmap);
    }

    public final int getIndex() {
        return this.index;
    }


    public static final void setIndex(Thumb thumb, int value) {
        thumb.index = value;
    }

    public static final int getHeight(Thumb thumb) {
        return thumb.height;
    }


    /**
     * This is the only place that sets width and height, so both stay 0 until a bitmap is
     * assigned. A null bitmap fails here on getWidth.
     */
    private final void updateBitmapAndSize(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }


    public final float getXPosition() {
        return this.xPosition;
    }


    public final int getWidth() {
        return this.width;
    }


    public final void setXPosition(float xPosition) {
        this.xPosition = xPosition;
    }

    private Thumb() {

    }


    public static final class Companion {
        // Creates the left (index 0) and right (index 1) thumbs
        public final List<Thumb> createThumbs(Resources res) {
            List<Thumb> thumbList = new Vector<>();


            // i takes only the values 0 and 1, so the list always holds two thumbs in index order.
            for (int i = 0; i <= 1; ++i) {
                Thumb thumb = new Thumb();
                Thumb.setIndex(thumb, i);
                Bitmap bitmap;
                if (i == 0) {
                    bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_action_left);
                } else {
                    bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_action_right);
                }

                Thumb.setBitmap(thumb, bitmap);
                thumbList.add(thumb);
            }

            return thumbList;
        }

        public final int getThumbHeight(List<Thumb> list) {
            // Reads the thumb at position 0, which is the left one when the list comes from
            // createThumbs; an empty list makes get(0) throw.
            return Thumb.getHeight(list.get(0));
        }

        public final int getThumbWidth(List<Thumb> list) {
            return list.get(0).getWidth();
        }

        private Companion() {
        }
    }

}
