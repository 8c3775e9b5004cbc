package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import dalbezo.videocompressor.R;

/**
 * Binding for fragment_multi_converting. It binds no expressions; the included adview layout gets
 * its own binding, which the base registers as a child.
 */
public class CompressProgressBinding extends ToolbarListBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The <include> of adview must be a direct child of slot 0. Its root is matched by its layout
    // tag, bound by the mapper and stored in the slot given here.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(0, new String[] {"adview"}, new int[] {16}, new int[] {R.layout.adview});
    // Values are slots in the mapBindings array. Slot 0 is the root, so view slots start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.image_first, 2);
    sViewsWithIds.put(R.id.txt_title, 3);
    sViewsWithIds.put(R.id.txt_subtitle, 4);
    sViewsWithIds.put(R.id.image_second, 5);
    sViewsWithIds.put(R.id.guideline_start, 6);
    sViewsWithIds.put(R.id.guideline_end, 7);
    sViewsWithIds.put(R.id.rl_content, 8);
    sViewsWithIds.put(R.id.animation_first, 9);
    sViewsWithIds.put(R.id.animation_second, 10);
    sViewsWithIds.put(R.id.animation_third, 11);
    sViewsWithIds.put(R.id.animation_fourth, 12);
    sViewsWithIds.put(R.id.progress_bar, 13);
    sViewsWithIds.put(R.id.recycler_view, 14);
    sViewsWithIds.put(R.id.action_button, 15);
  }

  private long dirtyFlags = -1;

  public CompressProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 slots: the root plus the ids and the include above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private CompressProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Guideline) bindings[6]
        , (Guideline) bindings[7]
        , (MaterialButton) bindings[15]
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (LottieAnimationView) bindings[9]
        , (LottieAnimationView) bindings[10]
        , (LottieAnimationView) bindings[11]
        , (LottieAnimationView) bindings[12]
        , (ProgressBar) bindings[13]
        , (RecyclerView) bindings[14]
        , (AdContainerBinding) bindings[16]
        , (RelativeLayout) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (Toolbar) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    // The root is held in constraintRoot; its layout tag is cleared once the views are mapped.
    this.constraintRoot.setTag(null);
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
