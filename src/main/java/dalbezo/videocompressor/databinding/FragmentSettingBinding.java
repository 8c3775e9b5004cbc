/*
 * Keeps the settings screen's views in final fields so callers can reach them directly. The class
 * is abstract, so it is built through a subclass constructor that passes views in this parameter
 * order. ViewDataBinding receives the component, root and field count first, and then each view
 * goes into the field of the same name.
 */
package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_setting binding: the settings entries, the output folder row and the rating
 * button. All fields are set once in the constructor.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
  /**
   * debugOption, directoryButton and rateButton are typed only as View, so a caller that needs a
   * subtype must cast.
   */
  @NonNull
  public final View debugOption;

  @NonNull
  public final View directoryButton;

  @NonNull
  public final TextView feedbackOption;

  @NonNull
  public final TextView languageOption;

  @NonNull
  public final TextView privacyOption;

  @NonNull
  public final View rateButton;

  @NonNull
  public final TextView rateOption;

  @NonNull
  public final TextView shareOption;

  @NonNull
  public final TextView storagePathText;

  @NonNull
  public final TextView videoOutputOption;

  protected FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View debugOption, View directoryButton, TextView feedbackOption, TextView languageOption,
      TextView privacyOption, View rateButton, TextView rateOption, TextView shareOption,
      TextView storagePathText, TextView videoOutputOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.debugOption = debugOption;
    this.directoryButton = directoryButton;
    this.feedbackOption = feedbackOption;
    this.languageOption = languageOption;
    this.privacyOption = privacyOption;
    this.rateButton = rateButton;
    this.rateOption = rateOption;
    this.shareOption = shareOption;
    this.storagePathText = storagePathText;
    this.videoOutputOption = videoOutputOption;
  }
}
