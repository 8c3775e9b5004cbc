/*
 * Binds the main activity layout, whose views are read by number from an eight-slot array. A
 * static table gives each view id a slot. The public constructor has the library fill the array
 * from the view tree, and the private constructor passes typed views to the superclass. There are
 * no variables or observable fields, so the only state is a dirty flag: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import dalbezo.videocompressor.R;

public class ActivityMainBinding extends ActivityMainBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, so these seven ids take slots 1 to 7, which is why mapBindings is asked
    // for 8 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlcontent, 1);
    sViewsWithIds.put(R.id.rltoolbar, 2);
    sViewsWithIds.put(R.id.txttitle, 3);
    sViewsWithIds.put(R.id.imgsetting, 4);
    sViewsWithIds.put(R.id.imgpremium, 5);
    sViewsWithIds.put(R.id.imgdelete, 6);
    sViewsWithIds.put(R.id.bottom_navigation, 7);
  }

  /**
   * Starts at -1, with every bit set, so a new binding reports pending work before its first pass.
   */
  private long dirtyFlags = -1;

  public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each view is chosen by its slot from the table above, so a changed mapping that is not
    // matched here fails at the cast with ClassCastException.
    super(bindingComponent, root, 0
        , (BottomNavigationView) bindings[7]
        , (AppCompatCheckBox) bindings[6]
        , (ImageView) bindings[5]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[1]
        , (Toolbar) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (TextView) bindings[3]
        );
    // Clears the root container's layout tag now that the binding exists, and setRootTag then
    // records this binding on the root view.
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Writes and reads of the flag take this object's lock, so invalidateAll, hasPendingBindings
    // and executeBindings never see a half-updated value.
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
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
    synchronized(this) {
        // No view values are set, so a binding pass only clears the flag; afterwards
        // hasPendingBindings returns false until invalidateAll runs again.
        this.dirtyFlags = 0;
    }
  }
}
