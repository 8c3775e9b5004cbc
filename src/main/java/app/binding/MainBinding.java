/*
 * Binds the browse screen layout, with a toolbar, title and count text, tabs with a ViewPager2,
 * and a search row with its edit text. mapBindings fills a 17-slot array from the id table, and
 * the private constructor casts each slot for the parent while keeping the CoordinatorLayout root
 * from slot 0. Only dirtyFlags changes afterwards, set by invalidateAll and cleared by
 * executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dalbezo.videocompressor.R;

public class MainBinding extends FragmentBrowseBinding {
	private static final ViewDataBinding.IncludedLayouts includes = null;

	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		// Slots 1 to 16 must stay unique and match the indices cast in the private constructor;
		// slot 0 is reserved for the root.
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.imgback, 2);
		viewIdMap.put(R.id.title, 3);
		viewIdMap.put(R.id.imgsearch, 4);
		viewIdMap.put(R.id.imgmore, 5);
		viewIdMap.put(R.id.imgMulti, 6);
		viewIdMap.put(R.id.imgdone, 7);
		viewIdMap.put(R.id.txtcount, 8);
		viewIdMap.put(R.id.tabs, 9);
		viewIdMap.put(R.id.viewpager, 10);
		viewIdMap.put(R.id.rlsearch, 11);
		viewIdMap.put(R.id.imgbackSearch, 12);
		viewIdMap.put(R.id.edttextsearch, 13);
		viewIdMap.put(R.id.llmore, 14);
		viewIdMap.put(R.id.imgcross, 15);
		viewIdMap.put(R.id.imgmoresearch, 16);
	}
	// views
	private final CoordinatorLayout rootLayout;

	public MainBinding(final DataBindingComponent bindingComponent, final View view) {
		// 17 covers the root plus the 16 mapped ids.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, includes, viewIdMap));
	}
	private MainBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		// The edit text from slot 13 comes first, then eight ImageViews in the order of slots 6,
		// 2, 12, 15, 7, 5, 16, 4. Since these share one type, a wrong index still compiles but
		// hands the parent the wrong icon.
		super(bindingComponent, view, 0, (AppCompatEditText) objects[13], (ImageView) objects[6], (ImageView) objects[2],
				(ImageView) objects[12], (ImageView) objects[15], (ImageView) objects[7], (ImageView) objects[5],
				(ImageView) objects[16], (ImageView) objects[4], (LinearLayout) objects[14],
				(RelativeLayout) objects[11], (TabLayout) objects[9], (TextView) objects[3], (Toolbar) objects[1],
				(TextView) objects[8], (ViewPager2) objects[10]);
		// The root is a CoordinatorLayout here, so the cast must change if the layout's outer view
		// does.
		rootLayout = (CoordinatorLayout) objects[0];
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
		// No views are updated, so a pass only resets the flag to 0.
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	// dirty flag
	private long dirtyFlags = -1;
}
