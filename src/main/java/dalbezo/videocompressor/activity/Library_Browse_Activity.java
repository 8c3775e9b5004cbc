/*
 * Lets the user pick a video from a gallery tab or a file-browser tab, then sends the pick to
 * compression or to MP4 conversion. onCreate reads the album list from the launching intent, and
 * setupViewPager puts that list into VideoGalleryFragment's arguments, so the intent must be read
 * before the pager is set up. The order in which tabs are added fixes their indexes: the gallery
 * is page 0 and the browser is page 1, which onBackPressed relies on. The browser's listener sets
 * the toolbar title and runs the format check on the first selected path.
 */
package dalbezo.videocompressor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.R;
import dalbezo.videocompressor.adapter.TabPagerAdapter;
import dalbezo.videocompressor.databinding.LibraryBrowseBinding;
import app.filepicker.FileBrowserFragment;
import dalbezo.videocompressor.model.GalleryPhotoAlbum;
import dalbezo.videocompressor.utils.AppUtils;
import dalbezo.videocompressor.view.ui.fragment.ConvertToMP4;
import dalbezo.videocompressor.view.ui.fragment.Fragment_Compress;

public class Library_Browse_Activity extends BaseActivity {
    private LibraryBrowseBinding binding;
    private FileBrowserFragment browseFragment;
    /**
     * Index of the tab shown when the screen opens, read once in setupViewPager: 0 is the gallery
     * and 1 the browser. It is static, so a value set before start() applies to the next launch.
     */
    public static int startPage=0;
    private VideoGalleryFragment videoFragment;
    private ArrayList<GalleryPhotoAlbum> albums=new ArrayList<>();
    public static void start(Activity context) {
        Intent intent = new Intent(context, Library_Browse_Activity.class);
        context.startActivity(intent);
    }

    private void setupViewPager(ViewPager viewPager) {
        browseFragment = new FileBrowserFragment();
        videoFragment = new VideoGalleryFragment();
        Bundle bundle = new Bundle();
        // Stored under "data", the same key onCreate used to read the list from the intent.
        bundle.putParcelableArrayList("data", albums);
        videoFragment.setArguments(bundle);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(videoFragment, getResources().getString(R.string.video));
        adapter.addFragment(browseFragment, getResources().getString(R.string.browse));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPage);

        browseFragment.setPathSelectListener(new FileBrowserFragment.PathSelectListener() {
            @Override
            public void onPathChanged(String path) {
                // The toolbar title follows the browser's current directory path.
                binding.toolbar.setTitle(path);
            }

            @Override
            public void onFilesSelected(FileBrowserFragment fragment, ArrayList<String> paths) {
                try {

                    String[] formats = {".mp4", ".3gp"};
                    // Only the first selected path is checked, and the extension keeps its dot, so
                    // "/sdcard/clip.MP4" gives ".MP4". A path with no dot makes lastIndexOf return
                    // -1 and substring throw, and an empty paths list makes get(0) throw; in both
                    // cases the outer catch ends the call.
                    String extension = paths.get(0).substring(paths.get(0).lastIndexOf("."));

                    File file = new File(paths.get(0));

                    // Empty files are ignored
                    if (file.length() == 0) {
                        return;
                    }
                    // The extension is lowercased and matched against the list's entries, so
                    // ".MP4" is accepted.
                    if (Arrays.asList(formats).contains(extension.toLowerCase())) {
                        // The file is registered with the media scanner as video before
                        // compression starts.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, new String[]{"video/*"}, null);
                        Fragment_Compress.launch(Library_Browse_Activity.this, file.getPath());

                    } else {
                        // Unsupported format: offer conversion to MP4
                        try {
                            String absolutePath = file.getAbsolutePath();
                            // Unlike extension above, this drops the dot: "/sdcard/clip.mkv" gives
                            // "mkv", which the dialog message shows as "MKV".
                            String format = absolutePath.substring(absolutePath.lastIndexOf(".") + 1);
                            String message = String.format(getResources().getString(R.string.selected_file_is_not), format.toUpperCase());
                            // The first listener only closes the dialog; the second logs the path
                            // and starts ConvertToMP4 with it.
                            AppUtils.showConfirmDialog(Library_Browse_Activity.this, getResources().getString(R.string.convert_to), message, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {


                                    dialogInterface.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.e("selectedImagePath", "" + file.getPath());
                                    ConvertToMP4.launch(Library_Browse_Activity.this, file.getPath());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // On the browse tab, back first goes to the fragment. The activity closes only when
        // navigateUp returns true.
        if (binding.viewPager.getCurrentItem() == 1) {
            if (browseFragment.navigateUp()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.library_browse);
        // This must run before setupViewPager, which places this list in the gallery fragment's
        // arguments.
        albums=getIntent().getParcelableArrayListExtra("data");
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViewPager(binding.viewPager);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow reuses onBackPressed, so on the browse tab it also walks up
            // directories first; super's result is returned either way.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
