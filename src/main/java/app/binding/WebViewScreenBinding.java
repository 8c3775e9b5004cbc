package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.R;

/**
 * Binding for popup_privacy, a toolbar above a web view. It binds no expressions, so it only
 * exposes views and tracks a single dirty flag.
 */
public class WebViewScreenBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Values are slots in the mapBindings array. Slot 0 is the root, so view slots start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.webview, 2);
  }

  @NonNull
  public final RelativeLayout rlmainpopup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private long dirtyFlags = -1;

  public WebViewScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: the root plus the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private WebViewScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rlmainpopup = (RelativeLayout) bindings[0];
    this.toolbar = (Toolbar) bindings[1];
    this.webview = (WebView) bindings[2];
    // The root is held in rlmainpopup; its layout tag is cleared once the views are mapped.
    this.rlmainpopup.setTag(null);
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
