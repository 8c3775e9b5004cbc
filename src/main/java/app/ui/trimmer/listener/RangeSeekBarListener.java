/*
 * Callbacks for a seek on a RangeSeekBarView at touch down, start, move and end, each passing the
 * view, an index and a value.
 */
package app.ui.trimmer.listener;

import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView;

public interface RangeSeekBarListener {
    void onSeekEnd(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekMove(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekTouchDown(RangeSeekBarView rangeSeekBarView, int index, float value);
}
