/*
 * The selection is held as two fractions from 0 to 1 and mapped to x along the track between the
 * inset thumb centres. setSelectedValues sets both fractions and records the number type. A touch
 * picks one thumb, moves it, redraws and reports both values. Values are given back in the
 * recorded type, or as Integer before setSelectedValues has run.
 */
package dalbezo.videocompressor.model.utility.common.trimmerui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import dalbezo.videocompressor.R;

/**
 * A bar with two thumbs that select a range between 0 and 100 (percent of the video). Dragging moves
 * the thumb nearest to the touch; the two thumbs cannot pass each other. The listener gets the
 * values in the number type they were set with.
 */
public class RangeSeekBar<T extends Number> extends View {
    /**
     * Scale of the public values: 50 passed to setSelectedValues is stored as 0.5.
     */
    private static final int ABSOLUTE_MAX = 100;
    /**
     * pressedThumb holds NONE while no drag is under way; MIN_THUMB and MAX_THUMB are the thumb
     * ids.
     */
    private static final int NONE = -1;
    private static final int MIN_THUMB = 0;
    private static final int MAX_THUMB = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    /**
     * setSelectedValues and moveThumb keep 0 <= normalizedMin <= normalizedMax <= 1.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Only its runtime class matters, to toValue.
     */
    private T numberType;
    private int duration;
    private int pressedThumb = NONE;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp and 4 dp in pixels: at density 2 the thumb radius is 24 px and the line is 8 px
        // tall.
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
    }

    /** The length in milliseconds that the percentages stand for. */
    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    public void setSelectedValues(T min, T max) {
        numberType = min;
        // Values outside 0 to 100 are clamped: a min of -10 is stored as 0.
        normalizedMin = clamp(min.doubleValue() / ABSOLUTE_MAX);
        // A max below the min is raised to it, so (60, 40) gives an empty range at 0.6.
        normalizedMax = Math.max(normalizedMin, clamp(max.doubleValue() / ABSOLUTE_MAX));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 16 radii, eight thumbs wide; otherwise it takes the
        // offered size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (thumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        // One thumb high plus padding; resolveSize lets an exact or smaller at-most spec override
        // this.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        // Grey full track, then the selected part over it, then the thumbs last so they sit on top
        // of the line.
        canvas.drawRect(left(), cy - lineHeight / 2, right(), cy + lineHeight / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawRect(toX(normalizedMin), cy - lineHeight / 2, toX(normalizedMax), cy + lineHeight / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawCircle(toX(normalizedMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(normalizedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(event.getX());
                setPressed(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture over mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The press itself moves the thumb, so a tap jumps the nearest thumb to the
                // finger.
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NONE) {
                    moveThumb(event.getX());
                    // performClick keeps click and accessibility handling in step with the touch.
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL end here with no pressed thumb and the pressed state cleared.
                pressedThumb = NONE;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The closer thumb; where both sit on one spot, the one on the side of the touch. */
    private int nearestThumb(float x) {
        float toMin = Math.abs(x - toX(normalizedMin));
        float toMax = Math.abs(x - toX(normalizedMax));
        // Distances are equal when both thumbs share one x: a touch to its left takes the min
        // thumb, else the max, so the pair can be pulled apart either way.
        if (toMin == toMax) {
            return x < toX(normalizedMin) ? MIN_THUMB : MAX_THUMB;
        }
        return toMin < toMax ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        // With left 20 and right 220, x 70 gives 0.25; touches past either end clamp to 0 or 1.
        double value = clamp((x - left()) / (right() - left()));
        if (pressedThumb == MIN_THUMB) {
            // A thumb stops at its partner instead of swapping roles, so the min never exceeds the
            // max.
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            // Both ends are reported on each move, not only the one dragged.
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
        }
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // 0.253 becomes 25.3; Long and Integer round it to 25, while Double and Float keep the
        // fraction.
        double value = normalized * ABSOLUTE_MAX;
        if (numberType instanceof Double) return (T) Double.valueOf(value);
        if (numberType instanceof Float) return (T) Float.valueOf((float) value);
        if (numberType instanceof Long) return (T) Long.valueOf(Math.round(value));
        return (T) Integer.valueOf((int) Math.round(value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        // The track is kept at least one pixel long, so moveThumb never divides by zero on a
        // narrow view.
        return Math.max(left() + 1, getWidth() - getPaddingRight() - thumbRadius);
    }

    private float toX(double normalized) {
        return (float) (left() + normalized * (right() - left()));
    }

    private static double clamp(double value) {
        return Math.max(0d, Math.min(1d, value));
    }

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }
}
