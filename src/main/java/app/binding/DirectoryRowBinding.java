package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the row_directory binding: a folder or file row with its icon circle, type badge, title,
 * subtitle and count. All fields are set once in the constructor.
 */
public abstract class DirectoryRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final View relFolder;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtType;

  /**
   * relFolder must have a shape drawable as background, since callers tint it as a
   * GradientDrawable.
   */
  protected DirectoryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFolder, ImageView imgIcon, View relFolder, TextView txtCount,
      TextView txtSubTitle, TextView txtTitle, TextView txtType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFolder = imgFolder;
    this.imgIcon = imgIcon;
    this.relFolder = relFolder;
    this.txtCount = txtCount;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.txtType = txtType;
  }
}
