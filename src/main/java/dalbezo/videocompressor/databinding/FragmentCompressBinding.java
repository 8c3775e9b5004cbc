/*
 * Gives the compress screen's binding three extra names for views that CompressBaseBinding already
 * receives. The constructor passes every view to CompressBaseBinding unchanged and in the same
 * order. It then stores three of them again in final fields here. A base name and the matching
 * name here refer to the same view object, so a change made through either one shows in the other.
 */
package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.CompressBaseBinding;

import dalbezo.videocompressor.model.utility.common.trimmerui.views.ProgressBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.TimeLineView;

/**
 * The fragment_compress binding under the name the compress screen casts to. It is
 * CompressBaseBinding with three views also reachable by the field names their ids give.
 */
public abstract class FragmentCompressBinding extends CompressBaseBinding {
  /**
   * This is the view the base receives as instContent; only the name differs.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout layout1;

  /**
   * The app's RangeSeekBarView, the same object passed to the base in the tenth position.
   */
  @NonNull
  public final RangeSeekBarView rangeSeekBarView;

  /**
   * Takes the views in CompressBaseBinding's parameter order.
   */
  protected FragmentCompressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout instContent, ImageView fabPlay, SeekBar handlerTop, RelativeLayout layout,
      RelativeLayout layout1, RelativeLayout llCompress, RelativeLayout llOriginal,
      ProgressBar progressCompress, ProgressBar progressOriginal, RangeSeekBarView rangeSeekBarView,
      RelativeLayout relImage, RelativeLayout relResolution, CoordinatorLayout root,
      AppCompatSpinner spinnerResolution, AppCompatSpinner spinnerVideoReduce, TextView textSize,
      TextView textTime, TextView textTimeSelection, TimeLineView timeLineView,
      RelativeLayout timeText, ProgressBarView timeVideoView, Toolbar toolbar, TextView txtCompress,
      TextView txtCompressProgress, TextView txtOriginalProgress, TextView txtPercentage,
      TextView txtReduceTitle, TextView txtResolution, TextView txtSize, TextView txtSizeOriginal,
      VideoView videoView) {
    // The argument order must match CompressBaseBinding's constructor exactly. Many neighbouring
    // parameters share a type, such as the RelativeLayouts, ProgressBars and TextViews, so a swap
    // would still compile but would bind the wrong view.
    super(_bindingComponent, _root, _localFieldCount, instContent, fabPlay, handlerTop, layout,
        layout1, llCompress, llOriginal, progressCompress, progressOriginal, rangeSeekBarView,
        relImage, relResolution, root, spinnerResolution, spinnerVideoReduce, textSize, textTime,
        textTimeSelection, timeLineView, timeText, timeVideoView, toolbar, txtCompress,
        txtCompressProgress, txtOriginalProgress, txtPercentage, txtReduceTitle, txtResolution,
        txtSize, txtSizeOriginal, videoView);
    // Set after super, since Java allows no field assignment before it; content takes the argument
    // named instContent, which the base also receives first.
    this.content = instContent;
    this.layout1 = layout1;
    this.rangeSeekBarView = rangeSeekBarView;
  }
}
