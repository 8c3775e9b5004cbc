package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Base of the activity_main binding: the header with title and icons, the content area and the
 * bottom navigation. All fields are set once in the constructor.
 */
public abstract class ActivityMainBaseBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar headerLayout;

  @NonNull
  public final AppCompatCheckBox imgdelete;

  @NonNull
  public final ImageView imgpremium;

  @NonNull
  public final ImageView imgsetting;

  @NonNull
  public final TextView txttitle;

  /**
   * Parameters are in id order. rlcontent is kept as contentLayout, rltoolbar as headerLayout and
   * the root as coordinatorLayout.
   */
  protected ActivityMainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, AppCompatCheckBox imgdelete, ImageView imgpremium,
      ImageView imgsetting, RelativeLayout rlcontent, Toolbar rltoolbar, CoordinatorLayout root,
      TextView txttitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.contentLayout = rlcontent;
    this.coordinatorLayout = root;
    this.headerLayout = rltoolbar;
    this.imgdelete = imgdelete;
    this.imgpremium = imgpremium;
    this.imgsetting = imgsetting;
    this.txttitle = txttitle;
  }
}
