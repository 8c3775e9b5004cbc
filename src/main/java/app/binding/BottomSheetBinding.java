package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the dialog_selected_video_list binding: the list of selected videos with a count, a
 * convert (merge) button and a cancel button. All fields are set once in the constructor.
 */
public abstract class BottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final View cancelButton;

  @NonNull
  public final TextView filesText;

  @NonNull
  public final TextView mergeButton;

  @NonNull
  public final RecyclerView recycleviewvideolist;

  @NonNull
  public final View rldialogroot;

  @NonNull
  public final View txtconvert;

  /**
   * Parameters are in id order. rldialogroot must sit in a RelativeLayout, since callers cast its
   * layout params.
   */
  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cancelButton, TextView filesText, TextView mergeButton,
      RecyclerView recycleviewvideolist, View rldialogroot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.filesText = filesText;
    this.mergeButton = mergeButton;
    this.recycleviewvideolist = recycleviewvideolist;
    this.rldialogroot = rldialogroot;
    // The convert action is the merge button; callers that disable it use this name.
    this.txtconvert = mergeButton;
  }
}
