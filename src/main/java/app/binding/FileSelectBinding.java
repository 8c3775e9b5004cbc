package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base of the document_select_layout_dialog binding: the folder picker with its path, list, empty
 * text and buttons. All fields are set once in the constructor.
 */
public abstract class FileSelectBinding extends ViewDataBinding {
  @NonNull
  public final View backButton;

  @NonNull
  public final View cancelButton;

  @NonNull
  public final FloatingActionButton fabRight;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final View rootLayout;

  @NonNull
  public final TextView searchEmptyView;

  @NonNull
  public final View selectButton;

  @NonNull
  public final TextView txtPath;

  /**
   * Parameters are in id order; rootLayout is the layout root.
   */
  protected FileSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backButton, View cancelButton, FloatingActionButton fabRight, RecyclerView recycleview,
      View rootLayout, TextView searchEmptyView, View selectButton, TextView txtPath) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.fabRight = fabRight;
    this.recycleview = recycleview;
    this.rootLayout = rootLayout;
    this.searchEmptyView = searchEmptyView;
    this.selectButton = selectButton;
    this.txtPath = txtPath;
  }
}
