package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the premium_dialog binding: the price text and the buy and watch-ad buttons. All fields
 * are set once in the constructor.
 */
public abstract class ButtonBarBaseBinding extends ViewDataBinding {
  @NonNull
  public final View secondButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View txtwatchad;

  protected ButtonBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View secondButton, TextView textView, View txtwatchad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondButton = secondButton;
    this.textView = textView;
    this.txtwatchad = txtwatchad;
  }
}
