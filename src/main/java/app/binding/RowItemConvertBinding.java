package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;

/**
 * Binding for row_item_convert. It binds no expressions, so it only exposes views and tracks a
 * single dirty flag.
 */
public class RowItemConvertBinding extends ConvertItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Values are slots in the mapBindings array. Slot 0 is the root, so view slots start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnail_frame, 1);
    sViewsWithIds.put(R.id.imgfirstimage, 2);
    sViewsWithIds.put(R.id.file_name, 3);
    sViewsWithIds.put(R.id.txtsizebitrate, 4);
    sViewsWithIds.put(R.id.progressbar, 5);
    sViewsWithIds.put(R.id.imgmore, 6);
    sViewsWithIds.put(R.id.checkdelete, 7);
  }

  private long dirtyFlags = -1;

  public RowItemConvertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RowItemConvertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[7]
        , (TextView) bindings[3]
        , (ImageView) bindings[2]
        , (ImageView) bindings[6]
        , (View) bindings[0]
        , (ProgressBar) bindings[5]
        , (View) bindings[1]
        , (TextView) bindings[4]
        );
    // The root is held in itemRoot; its layout tag is cleared once the views are mapped.
    this.itemRoot.setTag(null);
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
        // There is nothing to bind, so this only clears the flag.
        this.dirtyFlags = 0;
    }
  }
}
