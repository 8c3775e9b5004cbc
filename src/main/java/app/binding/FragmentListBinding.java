/*
 * Binds the list screen layout. A static table numbers six identified views, the library collects
 * them with the root into a seven-slot array, and the private constructor passes them on by slot.
 * The layout has no variables or observable fields. The only state is a dirty flag that
 * invalidateAll sets to 1, executeBindings clears to 0 and hasPendingBindings tests.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import dalbezo.videocompressor.R;

/**
 * The superclass is written with its full package name because it shares its simple name with this
 * class.
 */
public class FragmentListBinding extends dalbezo.videocompressor.databinding.FragmentListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 belongs to the root ConstraintLayout, so the six ids use slots 1 to 6 and mapBindings
    // needs 7 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlselectdelete, 1);
    sViewsWithIds.put(R.id.txtselectedcount, 2);
    sViewsWithIds.put(R.id.txtselectedsize, 3);
    sViewsWithIds.put(R.id.imgdelete, 4);
    sViewsWithIds.put(R.id.checkdelete, 5);
    sViewsWithIds.put(R.id.viewpager, 6);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  public FragmentListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed in the superclass's parameter order, each taken from its slot in the table
    // above. A slot that holds a different view type fails here with ClassCastException.
    super(bindingComponent, root, 0
        , (AppCompatCheckBox) bindings[5]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (ViewPager2) bindings[6]
        );
    // The root is kept in a private field. Its layout tag is cleared once the binding is built,
    // and setRootTag records this binding on the root view.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
        // No view values are written, so a binding pass only marks the binding clean.
        this.dirtyFlags = 0;
    }
  }
}
