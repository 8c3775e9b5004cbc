/*
 * Connects the fragment_setting view tree to ten views held by its parent class: seven TextViews
 * and three plain Views. mapBindings fills eleven slots, the root in slot 0 and slots 1 to 10 by
 * the id table, and the private constructor passes them to the parent in that class's parameter
 * order. No values are bound, so dirtyFlags alone records whether a pass is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.databinding.FragmentSettingBinding;

/**
 * Binding for fragment_setting. It binds no expressions, so it only exposes views and tracks a
 * single dirty flag.
 */
public class SettingsBinding extends FragmentSettingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_output_option, 1);
    sViewsWithIds.put(R.id.storage_path_text, 2);
    sViewsWithIds.put(R.id.directory_button, 3);
    sViewsWithIds.put(R.id.language_option, 4);
    sViewsWithIds.put(R.id.feedback_option, 5);
    sViewsWithIds.put(R.id.privacy_option, 6);
    sViewsWithIds.put(R.id.rate_option, 7);
    sViewsWithIds.put(R.id.share_option, 8);
    sViewsWithIds.put(R.id.rate_button, 9);
    sViewsWithIds.put(R.id.debug_option, 10);
  }

  private final View rootLayout;

  private long dirtyFlags = -1;

  public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order is the parent's, not the id table's: debug_option in slot 10 is first and
    // video_output_option in slot 1 last. Moving an id to a new slot means updating both the table
    // and this list.
    super(bindingComponent, root, 0
        , (View) bindings[10]
        , (View) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        , (View) bindings[9]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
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
    // requestRebind schedules the pass that calls executeBindings rather than running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True right after construction, since invalidateAll leaves dirtyFlags at 1, and false once
    // executeBindings has run.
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
        this.dirtyFlags = 0;
    }
  }
}
