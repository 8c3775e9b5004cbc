/*
 * Holds the eight views of a video grid cell as public final fields. A concrete subclass finds
 * them in the inflated layout and passes them to the constructor, which hands the root and local
 * field count on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Base of the row_item_video binding: a video grid cell with thumbnail card, name, duration and
 * selection marks. All fields are set once in the constructor.
 */
public abstract class RowItemVideoBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardimg;

  @NonNull
  public final CheckBox chkbox;

  @NonNull
  public final ImageView imgchk;

  @NonNull
  public final ImageView imgerror;

  @NonNull
  public final ImageView imgfirstimage;

  @NonNull
  public final RelativeLayout rlbottom;

  @NonNull
  public final TextView txtduratione;

  @NonNull
  public final TextView txtname;

  /**
   * View arguments come in alphabetical order of field name. A subclass passing them by position
   * must keep this order, since swapping two views of one type still compiles but stores the wrong
   * view.
   */
  protected RowItemVideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardimg, CheckBox chkbox, ImageView imgchk, ImageView imgerror,
      ImageView imgfirstimage, RelativeLayout rlbottom, TextView txtduratione, TextView txtname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardimg = cardimg;
    this.chkbox = chkbox;
    this.imgchk = imgchk;
    this.imgerror = imgerror;
    this.imgfirstimage = imgfirstimage;
    this.rlbottom = rlbottom;
    this.txtduratione = txtduratione;
    // The @NonNull marks are not checked here, so a null argument is stored as is.
    this.txtname = txtname;
  }
}
