package dalbezo.videocompressor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import link.fls.swipestack.SwipeStack;

import dalbezo.videocompressor.R;

/**
 * Binds rowfolderliststack, one album card: its root, which the adapter sizes, and the stack of
 * its thumbnails. Slot 0 is the root, which carries the tag "layout/rowfolderliststack_0"; the
 * other views are found by id.
 */
public class RowFolderListStackBinding extends ViewDataBinding {
	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.swipeStack, 1);
	}

	public final View rootLayout;
	public final SwipeStack swipeStack;

	public RowFolderListStackBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIdMap));
	}

	private RowFolderListStackBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		super(bindingComponent, view, 0);
		this.rootLayout = (View) objects[0];
		this.swipeStack = (SwipeStack) objects[1];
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
