package dalbezo.videocompressor.model.utility.common.trimmerui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.trimmer.listener.RangeSeekBarListener;

/**
 * Two-thumb range selector laid over the timeline. Thumb values are percentages of the clip
 * (0 to 100); the span between the thumbs is the kept part, the rest is shaded. A thumb's
 * xPosition is the edge of the range it marks: the left thumb is drawn left of it, the right one
 * right of it, so a range of 0..100 covers the width between one thumb width on each side.
 */
public class RangeSeekBarView extends View {
    private final List<Thumb> thumbs;
    private final List<RangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint shadow = new Paint();
    private final int thumbWidth;
    private int currentThumb = -1;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs = Thumb.Companion.createThumbs(getResources());
        thumbWidth = Thumb.Companion.getThumbWidth(thumbs);
        thumbs.get(1).setValue(100);
        shadow.setColor(Color.argb(0xB1, 0, 0, 0));
    }

    public void addSeekBarListener(RangeSeekBarListener listener) {
        listeners.add(listener);
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public void setThumbValue(int index, int value) {
        thumbs.get(index).setValue(value);
        updateThumbs();
    }

    /** Places every thumb at its value and redraws. */
    public void updateThumbs() {
        for (Thumb thumb : thumbs) {
            thumb.setXPosition(thumbWidth + thumb.getValue() * (getWidth() - 2 * thumbWidth) / 100f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateThumbs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = thumbs.get(0).getXPosition();
        float right = thumbs.get(1).getXPosition();
        canvas.drawRect(thumbWidth, 0, left, getHeight(), shadow);
        canvas.drawRect(right, 0, getWidth() - thumbWidth, getHeight(), shadow);
        canvas.drawBitmap(thumbs.get(0).getBitmap(), null, new RectF(left - thumbWidth, 0, left, getHeight()), null);
        canvas.drawBitmap(thumbs.get(1).getBitmap(), null, new RectF(right, 0, right + thumbWidth, getHeight()), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb whose drawn handle is nearer to the touch is taken.
                float toLeft = Math.abs(x - (thumbs.get(0).getXPosition() - thumbWidth / 2f));
                float toRight = Math.abs(x - (thumbs.get(1).getXPosition() + thumbWidth / 2f));
                currentThumb = toLeft <= toRight ? 0 : 1;
                Thumb touched = thumbs.get(currentThumb);
                for (RangeSeekBarListener listener : listeners) {
                    listener.onSeekTouchDown(this, currentThumb, touched.getValue());
                    listener.onSeekStart(this, currentThumb, touched.getValue());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb < 0) {
                    return false;
                }
                float value = (x - thumbWidth) * 100f / Math.max(1, getWidth() - 2 * thumbWidth);
                // A thumb stops at the other one, so the range never turns over.
                if (currentThumb == 0) {
                    value = Math.max(0f, Math.min(value, thumbs.get(1).getValue()));
                } else {
                    value = Math.min(100f, Math.max(value, thumbs.get(0).getValue()));
                }
                thumbs.get(currentThumb).setValue(value);
                updateThumbs();
                for (RangeSeekBarListener listener : listeners) {
                    listener.onSeekMove(this, currentThumb, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb < 0) {
                    return false;
                }
                for (RangeSeekBarListener listener : listeners) {
                    listener.onSeekEnd(this, currentThumb, thumbs.get(currentThumb).getValue());
                }
                currentThumb = -1;
                return true;
            default:
                return false;
        }
    }
}
