/*
 * Binds the home screen layout. mapBindings fills an 8-slot array using the id-to-slot table, the
 * private constructor casts the slots into the parent's parameter order, and the root sits at slot
 * 0. No data is bound, so a rebind pass only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import dalbezo.videocompressor.R;

public class HomeBinding extends dalbezo.videocompressor.databinding.FragmentHomeBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.collapsetoolbar, 1);
		viewIdMap.put(R.id.rlhomemain, 2);
		viewIdMap.put(R.id.imghomebackground, 3);
		viewIdMap.put(R.id.imghomemain, 4);
		viewIdMap.put(R.id.cardtrim, 5);
		viewIdMap.put(R.id.cardconvert, 6);
		viewIdMap.put(R.id.cardconvertmov, 7);
	}
	// views
	private final RelativeLayout rootLayout;

	public HomeBinding(final DataBindingComponent bindingComponent, final View view) {
		// 8 is the root slot plus the seven mapped ids.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includes, viewIdMap));
	}
	private HomeBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// The three buttons are passed as slots 6, 7, 5, the parent's order, not their table
		// order. Slot 0 is passed as the parent's root argument and also kept below in rootLayout.
		super(bindingComponent, view, 0, (MaterialButton) objects[6], (MaterialButton) objects[7], (MaterialButton) objects[5],
				(CollapsingToolbarLayout) objects[1], (ImageView) objects[3], (MaterialCardView) objects[2],
				(RelativeLayout) objects[0]);
		rootLayout = (RelativeLayout) objects[0];
		// Clears the root's layout tag before setRootTag stores this binding on the view.
		rootLayout.setTag(null);
		setRootTag(view);
		// Starts with the binding dirty so a first pass is scheduled.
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
