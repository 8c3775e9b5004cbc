/*
 * Holds typed references to the six views of a list screen: a delete checkbox and image, a
 * selection bar with count and size texts, and a ViewPager2. The constructor passes the component,
 * root and local field count to ViewDataBinding, then stores each view once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class FragmentListBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkDelete;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final RelativeLayout rlSelectDelete;

  @NonNull
  public final TextView txtSelectedCount;

  @NonNull
  public final TextView txtSelectedSize;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * txtSelectedCount and txtSelectedSize are adjacent TextView parameters, so a caller that swaps
   * them still compiles but shows each value in the other field.
   */
  protected FragmentListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkDelete, ImageView imageDelete, RelativeLayout rlSelectDelete,
      TextView txtSelectedCount, TextView txtSelectedSize, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkDelete = checkDelete;
    this.imageDelete = imageDelete;
    this.rlSelectDelete = rlSelectDelete;
    this.txtSelectedCount = txtSelectedCount;
    this.txtSelectedSize = txtSelectedSize;
    this.viewPager = viewPager;
  }
}
