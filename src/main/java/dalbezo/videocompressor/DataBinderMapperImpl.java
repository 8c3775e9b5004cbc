package dalbezo.videocompressor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import dalbezo.videocompressor.databinding.GridviewSpannBinding;
import dalbezo.videocompressor.databinding.LibraryBrowseBinding;
import dalbezo.videocompressor.databinding.LocalMainBinding;
import dalbezo.videocompressor.databinding.RowFolderListStackBinding;
import dalbezo.videocompressor.databinding.RowGridListBinding;
import dalbezo.videocompressor.databinding.RowGridListHeaderBinding;

/**
 * Resolves the layouts of the older screens (library browse, gallery) to their binding classes,
 * the same way app.databinding.DataBinderMapperImpl does for the current screens. A layout is
 * handled only when its root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local index used in getDataBinder; 0 means unlisted.
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  // Maps root tags to layout resource ids.
  private static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(6);

  static {
    layoutIds.put(R.layout.gridviewspann, 1);
    layoutIds.put(R.layout.library_browse, 2);
    layoutIds.put(R.layout.localmain, 3);
    layoutIds.put(R.layout.rowfolderliststack, 4);
    layoutIds.put(R.layout.rowgridlist, 5);
    layoutIds.put(R.layout.rowgridlistheader, 6);
    layoutTags.put("layout/gridviewspann_0", R.layout.gridviewspann);
    layoutTags.put("layout/library_browse_0", R.layout.library_browse);
    layoutTags.put("layout/localmain_0", R.layout.localmain);
    layoutTags.put("layout/rowfolderliststack_0", R.layout.rowfolderliststack);
    layoutTags.put("layout/rowgridlist_0", R.layout.rowgridlist);
    layoutTags.put("layout/rowgridlistheader_0", R.layout.rowgridlistheader);
  }

  /**
   * Builds the binding for a listed layout. An unlisted layout id returns null so another mapper
   * can try it; a listed layout whose root has no tag, or the wrong tag, throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId == 0) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!Integer.valueOf(layoutId).equals(layoutTags.get(tag))) {
      throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
    }
    switch (localizedLayoutId) {
      case 1: return new GridviewSpannBinding(bindingComponent, view);
      case 2: return new LibraryBrowseBinding(bindingComponent, view);
      case 3: return new LocalMainBinding(bindingComponent, view);
      case 4: return new RowFolderListStackBinding(bindingComponent, view);
      case 5: return new RowGridListBinding(bindingComponent, view);
      default: return new RowGridListHeaderBinding(bindingComponent, view);
    }
  }

  /**
   * None of these layouts has several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = tag == null ? null : layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // The layouts declare no variables.
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
