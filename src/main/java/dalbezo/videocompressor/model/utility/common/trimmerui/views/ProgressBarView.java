package dalbezo.videocompressor.model.utility.common.trimmerui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.trimmer.listener.OnSeekChangeListener;
import app.ui.trimmer.listener.RangeSeekBarListener;
import dalbezo.videocompressor.R;

/**
 * Thin bar under the trimmer: the kept range in grey and the played part of it, from the left
 * thumb up to the playback position, in the primary colour. It lines up with RangeSeekBarView by
 * leaving one thumb width free on each side.
 */
public class ProgressBarView extends View implements OnSeekChangeListener, RangeSeekBarListener {
    private final Paint rangePaint = new Paint();
    private final Paint playedPaint = new Paint();
    private final int thumbWidth;
    // percentages of the clip
    private float start = 0f;
    private float end = 100f;
    private float position = 0f;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = Thumb.Companion.getThumbWidth(Thumb.Companion.createThumbs(getResources()));
        rangePaint.setColor(Color.LTGRAY);
        playedPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    private float toX(float percent) {
        return thumbWidth + percent * (getWidth() - 2 * thumbWidth) / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(toX(start), 0, toX(end), getHeight(), rangePaint);
        float played = Math.max(start, Math.min(position, end));
        canvas.drawRect(toX(start), 0, toX(played), getHeight(), playedPaint);
    }

    /** The playback position: value is its percentage of the clip. */
    @Override
    public void onSeekChanged(int index, int position, float value) {
        this.position = value;
        invalidate();
    }

    private void onRange(int index, float value) {
        if (index == 0) {
            start = value;
        } else {
            end = value;
        }
        position = start;
        invalidate();
    }

    @Override
    public void onSeekEnd(RangeSeekBarView rangeSeekBarView, int index, float value) {
        onRange(index, value);
    }

    @Override
    public void onSeekMove(RangeSeekBarView rangeSeekBarView, int index, float value) {
        onRange(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        onRange(index, value);
    }

    @Override
    public void onSeekTouchDown(RangeSeekBarView rangeSeekBarView, int index, float value) {
        onRange(index, value);
    }
}
