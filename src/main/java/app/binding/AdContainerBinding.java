package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

/**
 * Base of the adview binding, a container holding one banner view. A parent layout includes it and
 * reaches the banner as includedLayout.adView.
 */
public abstract class AdContainerBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  protected AdContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
  }
}
