/*
 * Holds typed references to four views of a button panel: a close image, a constraint container, a
 * relative container and an OK button. The constructor passes the binding component, root and
 * local field count to ViewDataBinding, then stores each view once in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonPanelBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final RelativeLayout rlContainer;

  protected ButtonPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ConstraintLayout constraintContainer, RelativeLayout rlContainer,
      MaterialButton buttonOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClose = imageClose;
    this.constraintContainer = constraintContainer;
    this.rlContainer = rlContainer;
    this.buttonOk = buttonOk;
  }
}
