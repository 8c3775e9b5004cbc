package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the row_flex binding, one resolution choice. The field is set once in the constructor.
 */
public abstract class RowFlexBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtOption;

  protected RowFlexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtOption = txtOption;
  }
}
