/*
 * Connects the convert_mp4 view tree to fourteen views held by its parent class, among them a
 * toolbar, a cover image, seven TextViews, two ViewGroups and a RangeSeekBar. mapBindings fills
 * fifteen slots, the root in slot 0 and the ids in slots 1 to 14, and the private constructor
 * passes them on in the parent's parameter order. dirtyFlags, guarded by the object's lock, is the
 * only state: invalidateAll sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.databinding.ConvertMp4Binding;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBar;

/**
 * Binding for convert_mp4. It binds no expressions, so it only exposes views and tracks a single
 * dirty flag.
 */
public class TrimmerBinding extends ConvertMp4Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The order here fixes each slot number; the casts in the private constructor depend on it, so
    // any reordering must be mirrored there.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.relmain, 2);
    sViewsWithIds.put(R.id.card_image, 3);
    sViewsWithIds.put(R.id.imgcover, 4);
    sViewsWithIds.put(R.id.fab_play, 5);
    sViewsWithIds.put(R.id.txt_formate, 6);
    sViewsWithIds.put(R.id.txt_size, 7);
    sViewsWithIds.put(R.id.txt_resolution, 8);
    sViewsWithIds.put(R.id.txt_duration, 9);
    sViewsWithIds.put(R.id.txt_start_time, 10);
    sViewsWithIds.put(R.id.txt_end_time, 11);
    sViewsWithIds.put(R.id.range_seek_bar, 12);
    sViewsWithIds.put(R.id.flexbox, 13);
    sViewsWithIds.put(R.id.card_compress, 14);
  }

  private final View rootLayout;

  private long dirtyFlags = -1;

  public TrimmerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private TrimmerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // card_compress in slot 14 is passed first and must be a TextView; range_seek_bar in slot 12
    // must be a RangeSeekBar. A view whose type differs from its cast throws ClassCastException
    // here.
    super(bindingComponent, root, 0
        , (TextView) bindings[14]
        , (View) bindings[3]
        , (View) bindings[5]
        , (ViewGroup) bindings[13]
        , (ImageView) bindings[4]
        , (RangeSeekBar) bindings[12]
        , (ViewGroup) bindings[2]
        , (Toolbar) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[11]
        , (TextView) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        );
    // Slot 0 holds the root, since mapBindings places the root there.
    this.rootLayout = (View) bindings[0];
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
    // The lock pairs with the one in invalidateAll, so setting and clearing the flag never
    // interleave.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
