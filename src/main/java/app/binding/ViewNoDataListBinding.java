package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * Base of the view_no_data_list binding. It is the empty-state panel, so it adds nothing to
 * ButtonPanelBaseBinding.
 */
public abstract class ViewNoDataListBinding extends ButtonPanelBaseBinding {
  protected ViewNoDataListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ConstraintLayout constraintContainer, RelativeLayout rlContainer,
      MaterialButton buttonOk) {
    super(_bindingComponent, _root, _localFieldCount, imageClose, constraintContainer,
        rlContainer, buttonOk);
  }
}
