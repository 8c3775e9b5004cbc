/*
 * Binds the compress screen layout. A static table gives each view id a slot,
 * ViewDataBinding.mapBindings walks the inflated tree to fill a 31-slot array, and the private
 * constructor casts each slot to its widget type and hands it to the parent. With no variables or
 * observed fields, the only state is dirtyFlags: invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.ProgressBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.TimeLineView;

public class CompressBinding extends dalbezo.videocompressor.databinding.FragmentCompressBinding {
	/**
	 * Null because the layout includes no other layouts, so mapBindings has no include tags to
	 * resolve.
	 */
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		// Slot 0 is kept for the root view, which mapBindings finds by its tag rather than by id,
		// so the ids start at 1. Each slot number must be unique, below the array size, and equal
		// to the index cast in the private constructor; for example, R.id.handlerTop is slot 17
		// and becomes the SeekBar argument.
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.content, 1);
		viewIdMap.put(R.id.toolbar, 2);
		viewIdMap.put(R.id.txtcompress, 3);
		viewIdMap.put(R.id.relimageview, 4);
		viewIdMap.put(R.id.videoview, 5);
		viewIdMap.put(R.id.fabplay, 6);
		viewIdMap.put(R.id.relresolution, 7);
		viewIdMap.put(R.id.txtresolution, 8);
		viewIdMap.put(R.id.spinnerresolution, 9);
		viewIdMap.put(R.id.txtreducetitle, 10);
		viewIdMap.put(R.id.spinnervideoreduce, 11);
		viewIdMap.put(R.id.timeText, 12);
		viewIdMap.put(R.id.textSize, 13);
		viewIdMap.put(R.id.textTimeSelection, 14);
		viewIdMap.put(R.id.textTime, 15);
		viewIdMap.put(R.id.layout, 16);
		viewIdMap.put(R.id.handlerTop, 17);
		viewIdMap.put(R.id.timeVideoView, 18);
		viewIdMap.put(R.id.layout1, 19);
		viewIdMap.put(R.id.timeLineView, 20);
		viewIdMap.put(R.id.rangeSeekBarView, 21);
		viewIdMap.put(R.id.lloriginal, 22);
		viewIdMap.put(R.id.txtoriginalprogress, 23);
		viewIdMap.put(R.id.progressoriginal, 24);
		viewIdMap.put(R.id.txtsizeoriginal, 25);
		viewIdMap.put(R.id.llcompress, 26);
		viewIdMap.put(R.id.txtcompressprogress, 27);
		viewIdMap.put(R.id.progresscompress, 28);
		viewIdMap.put(R.id.txtpercentage, 29);
		viewIdMap.put(R.id.txtsize, 30);
	}

	public CompressBinding(final DataBindingComponent bindingComponent, final View view) {
		// 31 covers the root at slot 0 plus the 30 mapped ids, so adding an id means raising it.
		// Delegating lets mapBindings run before super, which Java requires to be the first
		// statement.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 31, includes, viewIdMap));
	}
	private CompressBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// The casts follow the parent's parameter order, not slot order: objects[1] comes first
		// and objects[0], the root CoordinatorLayout, is thirteenth. A slot holding the wrong view
		// type fails with ClassCastException here.
		super(bindingComponent, view, 0, (RelativeLayout) objects[1], (ImageView) objects[6], (SeekBar) objects[17],
				(RelativeLayout) objects[16], (RelativeLayout) objects[19], (RelativeLayout) objects[26],
				(RelativeLayout) objects[22], (ProgressBar) objects[28], (ProgressBar) objects[24],
				(RangeSeekBarView) objects[21], (RelativeLayout) objects[4], (RelativeLayout) objects[7],
				(CoordinatorLayout) objects[0], (AppCompatSpinner) objects[9], (AppCompatSpinner) objects[11],
				(TextView) objects[13], (TextView) objects[15], (TextView) objects[14],
				(TimeLineView) objects[20], (RelativeLayout) objects[12], (ProgressBarView) objects[18],
				(Toolbar) objects[2], (TextView) objects[3], (TextView) objects[27],
				(TextView) objects[23], (TextView) objects[29], (TextView) objects[10],
				(TextView) objects[8], (TextView) objects[30], (TextView) objects[25],
				(VideoView) objects[5]);
		// Clears the layout tag that mapBindings used to find the root. setRootTag then stores
		// this binding on the view so it can be looked up from it later.
		rootLayout.setTag(null);
		setRootTag(view);
		// Marks the binding dirty and schedules a pass, so executeBindings runs once after
		// construction.
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// The flag is read under the same lock that invalidateAll and executeBindings use to
			// write it.
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// The layout declares no variables, so there is nothing to set.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are bound either.
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There is nothing to apply to the views, so a pass only clears the flag, after which
			// hasPendingBindings returns false.
			this.dirtyFlags = 0;
		}
	}

	// dirty flag
	private long dirtyFlags = -1;
}
