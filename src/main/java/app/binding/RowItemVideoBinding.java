/*
 * Binds one video row layout: a selection image, a card with a thumbnail and error image, a
 * duration text, and a bottom bar with a name and checkbox. A static table numbers eight views,
 * the library collects them with the root into a nine-slot array, and the private constructor
 * passes them to the superclass by slot. There are no variables or observed fields. A dirty flag
 * alone tracks whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import dalbezo.videocompressor.R;

public class RowItemVideoBinding extends RowItemVideoBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots start at 1 because slot 0 is the root RelativeLayout, which makes nine slots in all,
    // the count given to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imgchk, 1);
    sViewsWithIds.put(R.id.cardimg, 2);
    sViewsWithIds.put(R.id.imgfirstimage, 3);
    sViewsWithIds.put(R.id.imgerror, 4);
    sViewsWithIds.put(R.id.txtduratione, 5);
    sViewsWithIds.put(R.id.rlbottom, 6);
    sViewsWithIds.put(R.id.txtname, 7);
    sViewsWithIds.put(R.id.chkbox, 8);
  }

  private final RelativeLayout rootLayout;

  /**
   * Begins as -1, so hasPendingBindings is true from the start. The constructor's invalidateAll
   * call then sets it to 1 and schedules the first pass.
   */
  private long dirtyFlags = -1;

  public RowItemVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private RowItemVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, not the slot order: for example, the card
    // comes from slot 2 and the checkbox from slot 8. Each index must agree with the table or the
    // cast fails.
    super(bindingComponent, root, 0
        , (MaterialCardView) bindings[2]
        , (CheckBox) bindings[8]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        );
    // The root is held privately. Its layout tag is cleared, and setRootTag records this binding
    // on it.
    this.rootLayout = (RelativeLayout) bindings[0];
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
        // The pass sets no view values, so clearing the flag under the lock is all it does.
        this.dirtyFlags = 0;
    }
  }
}
