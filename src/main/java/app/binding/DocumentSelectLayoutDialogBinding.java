package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dalbezo.videocompressor.R;

/**
 * Binding for document_select_layout_dialog. It binds no expressions, so it only exposes views and
 * tracks a single dirty flag.
 */
public class DocumentSelectLayoutDialogBinding extends FileSelectBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Values are slots in the mapBindings array. Slot 0 is the root, so view slots start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_button, 1);
    sViewsWithIds.put(R.id.txt_path, 2);
    sViewsWithIds.put(R.id.recycleview, 3);
    sViewsWithIds.put(R.id.search_empty_view, 4);
    sViewsWithIds.put(R.id.fab_right, 5);
    sViewsWithIds.put(R.id.cancel_button, 6);
    sViewsWithIds.put(R.id.select_button, 7);
  }

  private long dirtyFlags = -1;

  public DocumentSelectLayoutDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private DocumentSelectLayoutDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (View) bindings[6]
        , (FloatingActionButton) bindings[5]
        , (RecyclerView) bindings[3]
        , (View) bindings[0]
        , (TextView) bindings[4]
        , (View) bindings[7]
        , (TextView) bindings[2]
        );
    // The root is held in rootLayout; its layout tag is cleared once the views are mapped.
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
        // There is nothing to bind, so this only clears the flag.
        this.dirtyFlags = 0;
    }
  }
}
