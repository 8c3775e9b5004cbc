/*
 * Binds the folder entry layout. The static table gives six view ids slots 1 to 6, mapBindings
 * fills a 7-slot array from the inflated view, and the private constructor casts the slots for the
 * parent and keeps slot 0 as the root. dirtyFlags only records whether a rebind pass is pending.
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
import androidx.recyclerview.widget.RecyclerView;

import dalbezo.videocompressor.R;

public class FolderBinding extends FolderBaseBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.cardimg, 1);
		viewIdMap.put(R.id.imgfirstimage, 2);
		viewIdMap.put(R.id.txtfoldername, 3);
		viewIdMap.put(R.id.txtvideocount, 4);
		viewIdMap.put(R.id.rlrecycle, 5);
		viewIdMap.put(R.id.recycleinner, 6);
	}
	// views
	private final RelativeLayout rootLayout;

	public FolderBinding(final DataBindingComponent bindingComponent, final View view) {
		// 7 is the root slot plus the six mapped ids; a new id needs a slot below this size.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includes, viewIdMap));
	}
	private FolderBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// Arguments follow the parent's parameter order, so the RecyclerView from slot 6 comes
		// before its RelativeLayout from slot 5.
		super(bindingComponent, view, 0, (CardView) objects[1], (ImageView) objects[2], (RecyclerView) objects[6],
				(RelativeLayout) objects[5], (TextView) objects[3], (TextView) objects[4]);
		rootLayout = (RelativeLayout) objects[0];
		// Drops the layout tag from the root RelativeLayout; setRootTag then ties this binding to
		// the view.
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
		// After this, hasPendingBindings reports true until the scheduled pass reaches
		// executeBindings.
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
			this.dirtyFlags = 0;
		}
	}

	// dirty flag
	private long dirtyFlags = -1;
}
