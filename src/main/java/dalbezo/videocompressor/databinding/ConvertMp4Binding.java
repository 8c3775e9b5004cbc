/*
 * Holds the convert screen's views in final fields so callers can reach them without lookups. The
 * class is abstract, so it is built only through a subclass constructor, which passes its views in
 * this parameter order. ViewDataBinding first receives the component, the root and the field
 * count, and then each view is stored in the field of the same name.
 */
package dalbezo.videocompressor.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBar;

/**
 * Base of the convert_mp4 binding: the file details, trim range, resolution choices, cover preview
 * and the convert button. All fields are set once in the constructor.
 */
public abstract class ConvertMp4Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardCompress;

  /**
   * Typed only as View, like fabPlay, so a caller that needs a subtype's methods must cast.
   */
  @NonNull
  public final View cardImage;

  @NonNull
  public final View fabPlay;

  @NonNull
  public final ViewGroup flexbox;

  @NonNull
  public final ImageView imgcover;

  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final ViewGroup relmain;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtFormate;

  @NonNull
  public final TextView txtResolution;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtStartTime;

  protected ConvertMp4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardCompress, View cardImage, View fabPlay, ViewGroup flexbox, ImageView imgcover,
      RangeSeekBar rangeSeekBar, ViewGroup relmain, Toolbar toolbar, TextView txtDuration,
      TextView txtEndTime, TextView txtFormate, TextView txtResolution, TextView txtSize,
      TextView txtStartTime) {
    // Java requires this call to come first. The base keeps the component, the root view and the
    // count of observed fields before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCompress = cardCompress;
    this.cardImage = cardImage;
    this.fabPlay = fabPlay;
    this.flexbox = flexbox;
    this.imgcover = imgcover;
    this.rangeSeekBar = rangeSeekBar;
    this.relmain = relmain;
    this.toolbar = toolbar;
    this.txtDuration = txtDuration;
    this.txtEndTime = txtEndTime;
    this.txtFormate = txtFormate;
    this.txtResolution = txtResolution;
    this.txtSize = txtSize;
    this.txtStartTime = txtStartTime;
  }
}
