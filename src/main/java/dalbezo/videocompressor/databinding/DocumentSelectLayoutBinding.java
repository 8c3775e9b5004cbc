package dalbezo.videocompressor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the document_select_layout binding: the file browser list, its empty text and the create-
 * folder button. All fields are set once in the constructor.
 */
public abstract class DocumentSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View createFolderButton;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final TextView searchEmptyView;

  protected DocumentSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View createFolderButton, RecyclerView recycleview, TextView searchEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createFolderButton = createFolderButton;
    this.recycleview = recycleview;
    this.searchEmptyView = searchEmptyView;
  }
}
