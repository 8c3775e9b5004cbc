package dalbezo.videocompressor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dalbezo.videocompressor.R;

/**
 * Binds library_browse: the toolbar, the tab strip and the pager of the Video and Browse tabs.
 * Slot 0 is the root, which carries the tag "layout/library_browse_0"; the other views are found
 * by id.
 */
public class LibraryBrowseBinding extends ViewDataBinding {
	private static final SparseIntArray viewIdMap;

	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.tabLayout, 2);
		viewIdMap.put(R.id.viewPager, 3);
	}

	public final Toolbar toolbar;
	public final TabLayout tabLayout;
	public final ViewPager viewPager;

	public LibraryBrowseBinding(final DataBindingComponent bindingComponent, final View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
	}

	private LibraryBrowseBinding(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
		super(bindingComponent, view, 0);
		this.toolbar = (Toolbar) objects[1];
		this.tabLayout = (TabLayout) objects[2];
		this.viewPager = (ViewPager) objects[3];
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
