/*
 * Binds the video item layout. mapBindings fills a 3-slot array for the root, the image and the
 * count text; the constructor casts them and schedules a first pass, which only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;

public class VideoItemBinding extends VideoItemBaseBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.imgfirstimage, 1);
		viewIdMap.put(R.id.txtcount, 2);
	}
	// views
	private final RelativeLayout rootLayout;

	public VideoItemBinding(final DataBindingComponent bindingComponent, final View view) {
		// 3 is the root slot plus the two mapped ids.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewIdMap));
	}
	private VideoItemBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// Slot 1 is the image and slot 2 the count text, matching the id table above.
		super(bindingComponent, view, 0, (ImageView) objects[1], (TextView) objects[2]);
		rootLayout = (RelativeLayout) objects[0];
		// Removes the root's layout tag; setRootTag then links this binding to the view.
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
			// A pending pass stays reported by hasPendingBindings until executeBindings resets the
			// flag.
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
