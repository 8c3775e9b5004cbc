package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentHomeBaseBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The activity_video_list binding under the name the video list casts to. It is
 * FragmentHomeBaseBinding with the filter button and the folder panel also reachable by the field
 * names their ids give.
 */
public abstract class ActivityVideoListBinding extends FragmentHomeBaseBinding {
  @NonNull
  public final FloatingActionButton fabfilter;

  @NonNull
  public final CardView rlfolderList;

  /**
   * Takes the views in FragmentHomeBaseBinding's parameter order.
   */
  protected ActivityVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, FloatingActionButton fabAdd, ImageView imageSetting,
      ImageView imagePremium, RecyclerView recyclerFolders, RecyclerView recyclerVideos,
      RelativeLayout rlContent, RelativeLayout rlToolbar, RelativeLayout rlBottom,
      CoordinatorLayout coordinatorLayout, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount, cardView, fabAdd, imageSetting, imagePremium,
        recyclerFolders, recyclerVideos, rlContent, rlToolbar, rlBottom, coordinatorLayout, txtTitle);
    this.fabfilter = fabAdd;
    this.rlfolderList = cardView;
  }
}
