/*
 * Holds final references to every widget of the compress screen, so callers reach views through
 * fields instead of lookups. A subclass resolves the views from the inflated tree and passes them
 * up through the single constructor, which stores each one. Nothing here reads or changes the
 * views afterwards, and rebinding is left to the ViewDataBinding parent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.model.utility.common.trimmerui.views.ProgressBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.TimeLineView;

public abstract class CompressBaseBinding extends ViewDataBinding {

	/**
	 * Subclasses must pass arguments in exactly this order. Most share the RelativeLayout or
	 * TextView type, so a swap still compiles but points a field at the wrong widget. The first
	 * three arguments go straight to ViewDataBinding, where _localFieldCount is the number of
	 * observable fields the binding tracks.
	 */
	protected CompressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout instContent,
			ImageView fabPlay, SeekBar handlerTop, RelativeLayout layout, RelativeLayout layout1,
			RelativeLayout llCompress, RelativeLayout llOriginal, ProgressBar progressCompress,
			ProgressBar progressOriginal, RangeSeekBarView rangeSeekBarView, RelativeLayout relImage,
			RelativeLayout relResolution, CoordinatorLayout root, AppCompatSpinner spinnerResolution,
			AppCompatSpinner spinnerVideoReduce, TextView textSize, TextView textTime, TextView textTimeSelection,
			TimeLineView timeLineView, RelativeLayout timeText, ProgressBarView timeVideoView, Toolbar toolbar,
			TextView txtCompress, TextView txtCompressProgress, TextView txtOriginalProgress, TextView txtPercentage,
			TextView txtReduceTitle, TextView txtResolution, TextView txtSize, TextView txtSizeOriginal,
			VideoView videoView) {
		super(_bindingComponent, _root, _localFieldCount);
		// Several fields are renamed from their parameters: instContent becomes contentLayout,
		// handlerTop becomes seekBar, layout1 becomes layoutTimeline, and llCompress and
		// llOriginal become compressLayout and originalLayout, so trace a view by its field name.
		this.contentLayout = instContent;
		this.fabPlay = fabPlay;
		this.seekBar = handlerTop;
		this.layout = layout;
		this.layoutTimeline = layout1;
		this.compressLayout = llCompress;
		this.originalLayout = llOriginal;
		this.compressProgress = progressCompress;
		this.originalProgress = progressOriginal;
		this.rangeSeekBar = rangeSeekBarView;
		this.imageLayout = relImage;
		this.resolutionLayout = relResolution;
		this.rootLayout = root;
		this.resolutionSpinner = spinnerResolution;
		this.reduceSpinner = spinnerVideoReduce;
		// textSize goes to sizeText, while txtSize and txtSizeOriginal become compressedSizeText
		// and originalSizeText below; these are three distinct labels despite the similar names.
		this.sizeText = textSize;
		this.timeValue = textTime;
		this.timeSelectionText = textTimeSelection;
		this.timeLineView = timeLineView;
		this.timeLayout = timeText;
		this.timeVideoView = timeVideoView;
		this.toolbar = toolbar;
		this.compressText = txtCompress;
		this.compressProgressText = txtCompressProgress;
		this.originalProgressText = txtOriginalProgress;
		this.percentageText = txtPercentage;
		this.reduceTitleText = txtReduceTitle;
		this.resolutionText = txtResolution;
		this.compressedSizeText = txtSize;
		this.originalSizeText = txtSizeOriginal;
		this.videoView = videoView;
	}
	/**
	 * Each public final field is set once in the constructor and keeps whatever view, or null, the
	 * subclass passed for the life of the binding.
	 */
	public final RelativeLayout contentLayout;
	public final ImageView fabPlay;
	public final SeekBar seekBar;
	public final RelativeLayout layout;
	public final RelativeLayout layoutTimeline;
	public final RelativeLayout compressLayout;
	public final RelativeLayout originalLayout;
	public final ProgressBar compressProgress;
	public final ProgressBar originalProgress;
	public final RangeSeekBarView rangeSeekBar;
	public final RelativeLayout imageLayout;
	public final RelativeLayout resolutionLayout;
	public final CoordinatorLayout rootLayout;
	public final AppCompatSpinner resolutionSpinner;
	public final AppCompatSpinner reduceSpinner;
	public final TextView sizeText;
	public final TextView timeValue;
	public final TextView timeSelectionText;
	public final TimeLineView timeLineView;
	public final RelativeLayout timeLayout;
	public final ProgressBarView timeVideoView;
	public final Toolbar toolbar;
	public final TextView compressText;
	public final TextView compressProgressText;
	public final TextView originalProgressText;
	public final TextView percentageText;
	public final TextView reduceTitleText;
	public final TextView resolutionText;
	public final TextView compressedSizeText;
	public final TextView originalSizeText;
	public final VideoView videoView;
}
