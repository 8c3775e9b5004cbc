package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dalbezo.videocompressor.R;

/**
 * Base of the fragment_browse binding: the toolbar with its actions, the search bar, the tabs and
 * the pager. Fields carry the id names; the browse screen also reaches some views by other names,
 * set here from the same views. All fields are set once in the constructor.
 */
public abstract class FragmentBrowseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText edttextsearch;

  @NonNull
  public final ImageView imgMulti;

  @NonNull
  public final ImageView imgback;

  @NonNull
  public final ImageView imgbackSearch;

  @NonNull
  public final ImageView imgcross;

  @NonNull
  public final ImageView imgdone;

  @NonNull
  public final ImageView imgmore;

  @NonNull
  public final ImageView imgmoresearch;

  @NonNull
  public final ImageView imgsearch;

  @NonNull
  public final LinearLayout llmore;

  @NonNull
  public final RelativeLayout rlsearch;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtcount;

  @NonNull
  public final ViewPager2 viewpager;

  /** Same view as imgback. */
  @NonNull
  public final ImageView imgBack;

  /** Same view as imgdone. */
  @NonNull
  public final ImageView imgDone;

  /** Same view as imgbackSearch, the back icon inside the search bar. */
  @NonNull
  public final ImageView btnSearch;

  /** The select-all icon of the toolbar, beside imgmore; the first binding's id table has no slot for it. */
  @NonNull
  public final ImageView imgSelectAll;

  /** Same view as tabs. */
  @NonNull
  public final TabLayout tabLayout;

  /** Same view as title. */
  @NonNull
  public final TextView txtTitle;

  /** Same view as viewpager, the area the pages fill; its height is handed to the video list. */
  @NonNull
  public final View contentView;

  /**
   * Parameters are in id order.
   */
  protected FragmentBrowseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText edttextsearch, ImageView imgMulti, ImageView imgback, ImageView imgbackSearch,
      ImageView imgcross, ImageView imgdone, ImageView imgmore, ImageView imgmoresearch,
      ImageView imgsearch, LinearLayout llmore, RelativeLayout rlsearch, TabLayout tabs,
      TextView title, Toolbar toolbar, TextView txtcount, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edttextsearch = edttextsearch;
    this.imgMulti = imgMulti;
    this.imgback = imgback;
    this.imgbackSearch = imgbackSearch;
    this.imgcross = imgcross;
    this.imgdone = imgdone;
    this.imgmore = imgmore;
    this.imgmoresearch = imgmoresearch;
    this.imgsearch = imgsearch;
    this.llmore = llmore;
    this.rlsearch = rlsearch;
    this.tabs = tabs;
    this.title = title;
    this.toolbar = toolbar;
    this.txtcount = txtcount;
    this.viewpager = viewpager;
    this.imgBack = imgback;
    this.imgDone = imgdone;
    this.btnSearch = imgbackSearch;
    this.imgSelectAll = _root.findViewById(R.id.imgSelectAll);
    this.tabLayout = tabs;
    this.txtTitle = title;
    this.contentView = viewpager;
  }
}
