/*
 * Binds the video row layout. mapBindings fills a 7-slot array from the id table, and the private
 * constructor casts the slots for the parent, whose public rootLayout receives the root from slot
 * 0. A rebind pass only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;

public class VideoRowBinding extends VideoRowBaseBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.cardimg, 1);
		viewIdMap.put(R.id.imgfirstimage, 2);
		viewIdMap.put(R.id.txtname, 3);
		viewIdMap.put(R.id.imgedit, 4);
		viewIdMap.put(R.id.txtvideosize, 5);
		viewIdMap.put(R.id.imgmore, 6);
	}

	public VideoRowBinding(final DataBindingComponent bindingComponent, final View view) {
		// 7 covers the root plus the six mapped ids.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includes, viewIdMap));
	}
	private VideoRowBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// The parent's order puts the edit icon from slot 4 before the first image from slot 2, so
		// indices here do not run in table order.
		super(bindingComponent, view, 0, (CardView) objects[1], (ImageView) objects[4], (ImageView) objects[2],
				(ImageView) objects[6], (RelativeLayout) objects[0], (TextView) objects[3],
				(TextView) objects[5]);
		// rootLayout is the parent's field, already set from objects[0] by super, so the tag can
		// be cleared right away.
		rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Marks the binding dirty; requestRebind then schedules the pass that runs
			// executeBindings.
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
			this.dirtyFlags = 0;
		}
	}

	// dirty flag
	private long dirtyFlags = -1;
}
