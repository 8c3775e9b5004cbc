package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.FragmentListBaseBinding;

/**
 * The fragment_list binding under the name the list screen casts to. It is FragmentListBaseBinding
 * with three views also reachable by the field names their ids give.
 */
public abstract class FragmentListBinding extends FragmentListBaseBinding {
  @NonNull
  public final ImageView imgdelete;

  @NonNull
  public final RelativeLayout rlselectdelete;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Takes the views in FragmentListBaseBinding's parameter order.
   */
  protected FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkDelete, ImageView imageDelete, RelativeLayout rlSelectDelete,
      TextView txtSelectedCount, TextView txtSelectedSize, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount, checkDelete, imageDelete, rlSelectDelete,
        txtSelectedCount, txtSelectedSize, viewPager);
    this.imgdelete = imageDelete;
    this.rlselectdelete = rlSelectDelete;
    this.viewpager = viewPager;
  }
}
