package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.binding.HomeBaseBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The fragment_home binding under the name the home screen casts to. It is HomeBaseBinding with
 * the collapsing toolbar also reachable as collapsetoolbar, the field name its id gives.
 */
public abstract class FragmentHomeBinding extends HomeBaseBinding {
  @NonNull
  public final CollapsingToolbarLayout collapsetoolbar;

  /**
   * Takes the views in HomeBaseBinding's parameter order.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton cardConvertVideo, MaterialButton cardConvertTomov, MaterialButton cardTrim,
      CollapsingToolbarLayout collapseToolbar, ImageView imgHomeBackground,
      MaterialCardView rlHomeMain, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount, cardConvertVideo, cardConvertTomov, cardTrim,
        collapseToolbar, imgHomeBackground, rlHomeMain, root);
    this.collapsetoolbar = collapseToolbar;
  }
}
