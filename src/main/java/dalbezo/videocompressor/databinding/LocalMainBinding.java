package dalbezo.videocompressor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dalbezo.videocompressor.R;

/**
 * Binds localmain: the total count and the album grid. Slot 0 is the root, which carries the tag
 * "layout/localmain_0"; the other views are found by id.
 */
public class LocalMainBinding extends ViewDataBinding {
	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.txtCount, 1);
		viewIdMap.put(R.id.recycleView, 2);
	}

	public final TextView txtCount;
	public final RecyclerView recycleView;

	public LocalMainBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
	}

	private LocalMainBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		super(bindingComponent, view, 0);
		this.txtCount = (TextView) objects[1];
		this.recycleView = (RecyclerView) objects[2];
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
