package dalbezo.videocompressor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;

/**
 * Binds rowgridlist: one video cell: thumbnail, duration and size. Slot 0 is the root, which
 * carries the tag "layout/rowgridlist_0"; the other views are found by id.
 */
public class RowGridListBinding extends ViewDataBinding {
	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.imgThumbnail, 1);
		viewIdMap.put(R.id.txtDuration, 2);
		viewIdMap.put(R.id.txtSize, 3);
	}

	public final ImageView imgThumbnail;
	public final TextView txtDuration;
	public final TextView txtSize;

	public RowGridListBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
	}

	private RowGridListBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		super(bindingComponent, view, 0);
		this.imgThumbnail = (ImageView) objects[1];
		this.txtDuration = (TextView) objects[2];
		this.txtSize = (TextView) objects[3];
		((View) objects[0]).setTag(null);
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	// The layout declares no variables, so there is nothing to set or observe.
	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
