/*
 * Holds typed references to the eleven views of a home screen layout, including a card, a floating
 * add button, settings and premium images, and two lists of folders and videos. Subclasses build
 * it. Each subclass finds the views and passes them in, and the constructor stores each one once
 * in a public final field after ViewDataBinding has taken the component, root and local field
 * count.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentHomeBaseBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageView imagePremium;

  @NonNull
  public final ImageView imageSetting;

  @NonNull
  public final RecyclerView recyclerFolders;

  @NonNull
  public final RecyclerView recyclerVideos;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView txtTitle;

  /**
   * Views are matched by position, not by type. The ImageView, RecyclerView and RelativeLayout
   * parameters sit in adjacent groups, so swapping two of them in a subclass still compiles but
   * binds the wrong view to the field.
   */
  protected FragmentHomeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, FloatingActionButton fabAdd, ImageView imageSetting,
      ImageView imagePremium, RecyclerView recyclerFolders, RecyclerView recyclerVideos,
      RelativeLayout rlContent, RelativeLayout rlToolbar, RelativeLayout rlBottom,
      CoordinatorLayout coordinatorLayout, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.fabAdd = fabAdd;
    this.imageSetting = imageSetting;
    this.imagePremium = imagePremium;
    this.recyclerFolders = recyclerFolders;
    this.recyclerVideos = recyclerVideos;
    this.rlContent = rlContent;
    this.rlToolbar = rlToolbar;
    this.rlBottom = rlBottom;
    this.coordinatorLayout = coordinatorLayout;
    this.txtTitle = txtTitle;
  }
}
