package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of MainBinding. The fields are those of the fragment_browse binding the browse screen casts
 * to, which this class extends without adding any.
 */
public abstract class FragmentBrowseBinding
    extends dalbezo.videocompressor.databinding.FragmentBrowseBinding {

  /**
   * Parameters are in id order.
   */
  protected FragmentBrowseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText edttextsearch, ImageView imgMulti, ImageView imgback, ImageView imgbackSearch,
      ImageView imgcross, ImageView imgdone, ImageView imgmore, ImageView imgmoresearch,
      ImageView imgsearch, LinearLayout llmore, RelativeLayout rlsearch, TabLayout tabs,
      TextView title, Toolbar toolbar, TextView txtcount, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount, edttextsearch, imgMulti, imgback,
        imgbackSearch, imgcross, imgdone, imgmore, imgmoresearch, imgsearch, llmore, rlsearch, tabs,
        title, toolbar, txtcount, viewpager);
  }
}
