/*
 * Connects the activity_video_list view tree to eleven views held by its parent class, including
 * two RecyclerViews, three RelativeLayouts and a CardView. mapBindings fills eleven slots, and the
 * private constructor passes them in the parent's parameter order. The root in slot 0 is handed to
 * the parent as a CoordinatorLayout instead of being kept in a local field. dirtyFlags, read and
 * written under the object's lock, is the only state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.databinding.ActivityVideoListBinding;

/**
 * Binding for activity_video_list. It binds no expressions, so it only exposes views and tracks a
 * single dirty flag.
 */
public class VideoFolderBinding extends ActivityVideoListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten ids in slots 1 to 10; together with the root that gives the 11 slots passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_toolbar, 1);
    sViewsWithIds.put(R.id.txt_title, 2);
    sViewsWithIds.put(R.id.image_setting, 3);
    sViewsWithIds.put(R.id.image_premium, 4);
    sViewsWithIds.put(R.id.rl_content, 5);
    sViewsWithIds.put(R.id.recycleviewvideolist, 6);
    sViewsWithIds.put(R.id.rlfolderList, 7);
    sViewsWithIds.put(R.id.recycleviewFolderList, 8);
    sViewsWithIds.put(R.id.rl_bottom, 9);
    sViewsWithIds.put(R.id.fabfilter, 10);
  }

  private long dirtyFlags = -1;

  public VideoFolderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private VideoFolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root in slot 0 is cast to CoordinatorLayout, so the layout's root element must be one;
    // rl_content, rl_toolbar and rl_bottom in slots 5, 1 and 9 must be RelativeLayouts, and
    // rlfolderList in slot 7 a CardView.
    super(bindingComponent, root, 0
        , (CardView) bindings[7]
        , (FloatingActionButton) bindings[10]
        , (ImageView) bindings[3]
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[8]
        , (RecyclerView) bindings[6]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[9]
        , (CoordinatorLayout) bindings[0]
        , (TextView) bindings[2]
        );
    // The root is held in coordinatorLayout; its layout tag is cleared once the views are mapped.
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    // Called after the fields and root tag are set, so the first scheduled pass sees a complete
    // binding and then clears dirtyFlags to 0.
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
        // Any non-zero value counts as pending; the flag only ever holds -1, 1 or 0.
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
