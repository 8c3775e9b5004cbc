/*
 * Turns a layout resource id and an inflated view into the matching binding object for this app's
 * layouts. getDataBinder maps the resource id to a local number from 1 to 28. It then checks that
 * the view's tag is that layout's expected string and builds the binding class the switch names
 * for that number. getLayoutId goes the other way, from a tag string to a resource id, using a
 * lookup table loaded on first use. Adding a layout needs an entry in layoutIds, a case in the
 * switch and an entry in the tag table, all with the same name and number.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityMainBinding;
import app.binding.AdBannerBinding;
import app.binding.CompressBinding;
import app.binding.CompressProgressBinding;
import app.binding.DialogFileInfoVideoBinding;
import app.binding.DialogRenameBinding;
import app.binding.DialogSelectedVideoListBinding;
import app.binding.DocumentSelectLayoutBinding;
import app.binding.DocumentSelectLayoutDialogBinding;
import app.binding.EmptyStateBinding;
import app.binding.FileInfoBinding;
import app.binding.FolderBinding;
import app.binding.FragmentListBinding;
import app.binding.HomeBinding;
import app.binding.MainBinding;
import app.binding.PremiumDialogBinding;
import app.binding.RateDialogBinding;
import app.binding.RecyclerScreenBinding;
import app.binding.RowDirectoryBinding;
import app.binding.RowFlexBinding;
import app.binding.RowItemConvertBinding;
import app.binding.RowItemVideoBinding;
import app.binding.SettingsBinding;
import app.binding.TrimmerBinding;
import app.binding.VideoFolderBinding;
import app.binding.VideoItemBinding;
import app.binding.VideoRowBinding;
import app.binding.WebViewScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalbezo.videocompressor.R;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local index used in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(28);

  static {
    // The local numbers here are the case labels in getDataBinder, so each number must match its
    // case. A layout missing from this table reads back as 0 from SparseIntArray and is never
    // bound here.
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.activity_video_list, 2);
    layoutIds.put(R.layout.adview, 3);
    layoutIds.put(R.layout.convert_mp4, 4);
    layoutIds.put(R.layout.dialog_file_info, 5);
    layoutIds.put(R.layout.dialog_file_info_video, 6);
    layoutIds.put(R.layout.dialog_rename, 7);
    layoutIds.put(R.layout.dialog_selected_video_list, 8);
    layoutIds.put(R.layout.document_select_layout, 9);
    layoutIds.put(R.layout.document_select_layout_dialog, 10);
    layoutIds.put(R.layout.fragment_browse, 11);
    layoutIds.put(R.layout.fragment_compress, 12);
    layoutIds.put(R.layout.fragment_home, 13);
    layoutIds.put(R.layout.fragment_list, 14);
    layoutIds.put(R.layout.fragment_multi_converting, 15);
    layoutIds.put(R.layout.fragment_setting, 16);
    layoutIds.put(R.layout.fragment_videotoaudiolist, 17);
    layoutIds.put(R.layout.popup_privacy, 18);
    layoutIds.put(R.layout.premium_dialog, 19);
    layoutIds.put(R.layout.rate_dialog, 20);
    layoutIds.put(R.layout.row_directory, 21);
    layoutIds.put(R.layout.row_flex, 22);
    layoutIds.put(R.layout.row_item_convert, 23);
    layoutIds.put(R.layout.row_item_folder, 24);
    layoutIds.put(R.layout.row_item_folder_inner, 25);
    layoutIds.put(R.layout.row_item_selected, 26);
    layoutIds.put(R.layout.row_item_video, 27);
    layoutIds.put(R.layout.view_no_data_list, 28);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the library's base-adapters mapper as the one dependency, so layouts that mapper knows
    // are found through it rather than here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a layout this mapper knows, it either returns a new binding or throws; for any other
   * layout it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an unknown key, and every real entry is 1 or more, so the
    // check below separates known layouts from unknown ones.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with no tag on its view throws before the switch, so a view inflated
      // without its layout tag fails at once, whatever the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The class to build is set by the case, not by the layout's name. For example,
      // activity_video_list builds VideoFolderBinding and fragment_browse builds MainBinding.
      switch(localizedLayoutId) {
        case  1: {
          // Only an exact match gives a binding. A view from R.layout.activity_main that carries
          // another layout's tag string throws IllegalArgumentException, and the message shows the
          // tag it received.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_video_list_0".equals(tag)) {
            return new VideoFolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/adview_0".equals(tag)) {
            return new AdBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adview is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/convert_mp4_0".equals(tag)) {
            return new TrimmerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for convert_mp4 is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_file_info_0".equals(tag)) {
            return new FileInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_info is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_file_info_video_0".equals(tag)) {
            return new DialogFileInfoVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_info_video is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dialog_rename_0".equals(tag)) {
            return new DialogRenameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/dialog_selected_video_list_0".equals(tag)) {
            return new DialogSelectedVideoListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_selected_video_list is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/document_select_layout_0".equals(tag)) {
            return new DocumentSelectLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for document_select_layout is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/document_select_layout_dialog_0".equals(tag)) {
            return new DocumentSelectLayoutDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for document_select_layout_dialog is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_browse_0".equals(tag)) {
            return new MainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_browse is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_compress_0".equals(tag)) {
            return new CompressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compress is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  14: {
          // Example: R.layout.fragment_list maps to 14, and a view tagged "layout/fragment_list_0"
          // yields a FragmentListBinding from this package, built through its public two-argument
          // constructor.
          if ("layout/fragment_list_0".equals(tag)) {
            return new FragmentListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_multi_converting_0".equals(tag)) {
            return new CompressProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_converting is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_videotoaudiolist_0".equals(tag)) {
            return new RecyclerScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_videotoaudiolist is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/popup_privacy_0".equals(tag)) {
            return new WebViewScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_privacy is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/premium_dialog_0".equals(tag)) {
            return new PremiumDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for premium_dialog is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/rate_dialog_0".equals(tag)) {
            return new RateDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rate_dialog is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/row_directory_0".equals(tag)) {
            return new RowDirectoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_directory is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/row_flex_0".equals(tag)) {
            return new RowFlexBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_flex is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/row_item_convert_0".equals(tag)) {
            return new RowItemConvertBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_convert is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/row_item_folder_0".equals(tag)) {
            return new FolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_folder is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/row_item_folder_inner_0".equals(tag)) {
            return new VideoItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_folder_inner is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/row_item_selected_0".equals(tag)) {
            return new VideoRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_selected is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/row_item_video_0".equals(tag)) {
            return new RowItemVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_video is invalid. Received: " + tag);
        }
        case  28: {
          // The last case: 28 is view_no_data_list, which builds EmptyStateBinding. Any number
          // outside 1 to 28 falls past the switch.
          if ("layout/view_no_data_list_0".equals(tag)) {
            return new EmptyStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_no_data_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds.
    return null;
  }

  /**
   * Builds nothing from several root views. A null or empty array gives null. For a known layout,
   * only the first view's tag is checked, and a missing tag throws. Every other path also ends in
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers can treat 0 as "not a
    // layout of this mapper".
    if (tag == null) {
      return 0;
    }
    // Example: "layout/row_item_video_0" returns R.layout.row_item_video, which getDataBinder then
    // maps to local number 27. Unboxing is safe because a null lookup result becomes 0 first.
    Integer tmpVal = LayoutIdLookup.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No layout declares variables, so BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }

  // Maps view tags to layout resource ids.
  private static class LayoutIdLookup {

    /**
     * Keys are the exact tag strings that getDataBinder compares against, so a changed string here
     * must change in its switch case too. The table lives in a nested class, which Java
     * initializes on first access, so it is built only when getLayoutId first runs.
     */
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(28);

    static {
      layoutTags.put("layout/activity_main_0", R.layout.activity_main);
      layoutTags.put("layout/activity_video_list_0", R.layout.activity_video_list);
      layoutTags.put("layout/adview_0", R.layout.adview);
      layoutTags.put("layout/convert_mp4_0", R.layout.convert_mp4);
      layoutTags.put("layout/dialog_file_info_0", R.layout.dialog_file_info);
      layoutTags.put("layout/dialog_file_info_video_0", R.layout.dialog_file_info_video);
      layoutTags.put("layout/dialog_rename_0", R.layout.dialog_rename);
      layoutTags.put("layout/dialog_selected_video_list_0", R.layout.dialog_selected_video_list);
      layoutTags.put("layout/document_select_layout_0", R.layout.document_select_layout);
      layoutTags.put("layout/document_select_layout_dialog_0", R.layout.document_select_layout_dialog);
      layoutTags.put("layout/fragment_browse_0", R.layout.fragment_browse);
      layoutTags.put("layout/fragment_compress_0", R.layout.fragment_compress);
      layoutTags.put("layout/fragment_home_0", R.layout.fragment_home);
      layoutTags.put("layout/fragment_list_0", R.layout.fragment_list);
      layoutTags.put("layout/fragment_multi_converting_0", R.layout.fragment_multi_converting);
      layoutTags.put("layout/fragment_setting_0", R.layout.fragment_setting);
      layoutTags.put("layout/fragment_videotoaudiolist_0", R.layout.fragment_videotoaudiolist);
      layoutTags.put("layout/popup_privacy_0", R.layout.popup_privacy);
      layoutTags.put("layout/premium_dialog_0", R.layout.premium_dialog);
      layoutTags.put("layout/rate_dialog_0", R.layout.rate_dialog);
      layoutTags.put("layout/row_directory_0", R.layout.row_directory);
      layoutTags.put("layout/row_flex_0", R.layout.row_flex);
      layoutTags.put("layout/row_item_convert_0", R.layout.row_item_convert);
      layoutTags.put("layout/row_item_folder_0", R.layout.row_item_folder);
      layoutTags.put("layout/row_item_folder_inner_0", R.layout.row_item_folder_inner);
      layoutTags.put("layout/row_item_selected_0", R.layout.row_item_selected);
      layoutTags.put("layout/row_item_video_0", R.layout.row_item_video);
      layoutTags.put("layout/view_no_data_list_0", R.layout.view_no_data_list);
    }
  }
}
