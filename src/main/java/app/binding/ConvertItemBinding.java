package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the row_item_convert binding: one converted or converting file with its thumbnail, name,
 * status, progress and actions. All fields are set once in the constructor.
 */
public abstract class ConvertItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkdelete;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView imgfirstimage;

  @NonNull
  public final ImageView imgmore;

  @NonNull
  public final View itemRoot;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View thumbnailFrame;

  /**
   * Parameters are in id order: the root is itemRoot, progressbar is progress and txtsizebitrate is
   * statusText, the ids other screens look up in the same row.
   */
  protected ConvertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkdelete, TextView fileName, ImageView imgfirstimage, ImageView imgmore,
      View itemRoot, ProgressBar progress, View thumbnailFrame, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkdelete = checkdelete;
    this.fileName = fileName;
    this.imgfirstimage = imgfirstimage;
    this.imgmore = imgmore;
    this.itemRoot = itemRoot;
    this.progress = progress;
    this.statusText = statusText;
    this.thumbnailFrame = thumbnailFrame;
  }
}
