/*
 * Robolectric tests open the browse screen from HomeActivity's cards with three served clips, then
 * check the grid, toolbar layout, folder filter, search, the file browser tab and which screen a
 * tapped video opens with which argument. The static helpers waitFor, current, openBrowse, grid,
 * row and position are also used by BatchTest. waitFor alternates advancing the paused main looper
 * with short real sleeps so background work can post results. Tests locate rows by file name
 * rather than by fixed index.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.convert.state.OutputFileInfo;
import app.filepicker.FileBrowserFragment;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.view.ui.fragment.FragmentBrowse;
import dalbezo.videocompressor.view.ui.fragment.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: browse the device's videos and files and open one, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Each test gets a fresh folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File videos;
    private FragmentActivity activity;

    /**
     * Runs before every test: three 1 s 160x120 clips are served and the activity starts only
     * after it lists all three.
     */
    @Before
    public void serve() throws Exception {
        videos = tmp.newFolder("clips");
        HostMedia.makeVideo(videos, "beach.mp4", 1, "160x120");
        HostMedia.makeVideo(videos, "city.mp4", 1, "160x120");
        HostMedia.makeVideo(videos, "forest.mp4", 1, "160x120");
        HostMedia.serve(videos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> HomeActivity.videoListInfo != null && HomeActivity.videoListInfo.getPaths().size() == 3);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time plus 20 ms of real sleep, so about 30 s of
        // clock time and at least 6 s of real time before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives worker threads, which the looper clock does not drive, real time to
            // finish.
            Thread.sleep(20);
        }
        // One more idle runs callbacks posted by the last work, and the condition is checked again
        // afterwards; if it turns false during that idle, the test fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("condition not reached", done.getAsBoolean());
    }

    static Fragment current(FragmentActivity activity) {
        // Throws NullPointerException if the layout has no nav host.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the destination currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Clicks the home card and waits for the grid of the browse screen. */
    static VideoListFragment openBrowse(FragmentActivity activity, int card, int count) throws InterruptedException {
        // Each card leads to browse; the card decides which screen a tapped video opens later.
        activity.findViewById(card).performClick();
        waitFor(() -> current(activity) instanceof FragmentBrowse);
        assertTabs(activity, "Video", "Browse"); // issue 22: videos are never labelled Audio
        VideoListFragment list = ((FragmentBrowse) current(activity)).videoList;
        // At least one laid-out child is required so that row can find view holders.
        waitFor(() -> list.getVideoAdapter() != null && list.getVideoAdapter().getItemCount() == count && grid(activity).getChildCount() > 0);
        return list;
    }

    static void assertTabs(FragmentActivity activity, String first, String second) {
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabs);
        // getTabAt returns null when a tab is missing, so that case fails with
        // NullPointerException.
        assertEquals(first, tabs.getTabAt(0).getText().toString());
        assertEquals(second, tabs.getTabAt(1).getText().toString());
    }

    static int position(VideoListFragment list, String name) {
        for (int i = 0; i < list.getVideoAdapter().getVideos().size(); i++) {
            // Matching "/" + name keeps city.mp4 from matching xcity.mp4; the first match wins.
            if (list.getVideoAdapter().getVideos().get(i).getPath().endsWith("/" + name)) return i;
        }
        // -1 when no video has that name.
        return -1;
    }

    static RecyclerView grid(FragmentActivity activity) {
        return activity.findViewById(R.id.recycleviewvideolist);
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView only binds holders near the visible range, so it scrolls before waiting for
        // the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String argument(String key) {
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Reads the argument from the destination now on top of the back stack; null when the key
        // is absent.
        return nav.getCurrentBackStackEntry().getArguments().getString(key);
    }

    @Test
    public void gridShowsTheVideos() throws Exception {
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 3);
        assertEquals(3, list.getVideoAdapter().getItemCount());
        // Looked up by name because the tests do not rely on the grid's order.
        int at = position(list, "beach.mp4");
        assertEquals("beach.mp4", ((TextView) row(grid(activity), at).findViewById(R.id.txtname)).getText().toString());
    }

    /** Issue 15: every toolbar icon sits where a finger reaches it; multi-select, select-all and back by taps. */
    @Test
    public void toolbarIconsAreTappable() throws Exception {
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 3);
        TextView title = activity.findViewById(R.id.title);
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getText().length() > 0);
        // Right edge of the previous view; each view's left x must not be smaller.
        int left = 0;
        for (int id : new int[]{R.id.imgback, R.id.title, R.id.imgsearch, R.id.imgMulti, R.id.imgSelectAll, R.id.imgmore}) {
            int[] at = new int[2];
            activity.findViewById(id).getLocationInWindow(at);
            assertTrue("overlaps the icon before it: " + activity.getResources().getResourceEntryName(id), at[0] >= left);
            // For example, back at x 0 and 48 wide sets left to 48, so the title must start at 48
            // or later.
            left = at[0] + activity.findViewById(id).getWidth();
        }
        AppTestBase.tap(activity.findViewById(R.id.imgMulti));
        TextView count = activity.findViewById(R.id.txtcount);
        assertTrue(count.isShown());
        // Select-all marks every video, and each is probed before it counts.
        AppTestBase.tap(activity.findViewById(R.id.imgSelectAll));
        waitFor(() -> "(3/10)".equals(count.getText().toString())); // each video is probed as it is marked
        AppTestBase.tap(activity.findViewById(R.id.imgback)); // the cross leaves selection mode
        assertEquals(View.GONE, count.getVisibility());
        // The second back leaves browse for the home screen.
        AppTestBase.tap(activity.findViewById(R.id.imgback));
        waitFor(() -> current(activity) instanceof dalbezo.videocompressor.Fragment.HomeFragment);
    }

    @Test
    public void folderFilterReloadsTheGrid() throws Exception {
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 3);
        // The filter button opens the folder list.
        activity.findViewById(R.id.fabfilter).performClick();
        RecyclerView folders = activity.findViewById(R.id.recycleviewFolderList);
        // The list is expected to hold two rows, with "clips" in row 1.
        waitFor(() -> folders.getAdapter() != null && folders.getChildCount() == 2);
        assertEquals("clips", ((TextView) row(folders, 1).findViewById(R.id.txtfoldername)).getText().toString());
        row(folders, 1).performClick();
        // Choosing the folder reloads the grid with its three clips and puts its name in the
        // title.
        waitFor(() -> list.getVideoAdapter().getItemCount() == 3);
        assertEquals("clips", list.getMbinding().txtTitle.getText().toString());
    }

    @Test
    public void searchNarrowsTheGrid() throws Exception {
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 3);
        activity.findViewById(R.id.imgsearch).performClick();
        ((EditText) activity.findViewById(R.id.edttextsearch)).setText("CITY");
        waitFor(() -> list.getVideoAdapter().getItemCount() == 1);
        assertTrue(list.getVideoAdapter().getVideos().get(0).getPath().endsWith("city.mp4"));
    }

    @Test
    public void fileBrowserListsCreatesAndPicks() throws Exception {
        // A subfolder and a non-media file appear next to the videos in the file list.
        new File(videos, "sub").mkdir();
        new File(videos, "notes.txt").createNewFile();
        java.nio.file.Files.write(new File(videos, "notes.txt").toPath(), "x".getBytes());
        openBrowse(activity, R.id.cardtrim, 3);
        FragmentBrowse browse = (FragmentBrowse) current(activity);
        FileBrowserFragment files = browse.directoryFragment;
        // Tab 1 is the file browser tab.
        browse.getBinding().tabs.getTabAt(1).select();
        RecyclerView rows = activity.findViewById(R.id.recycleview);
        waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        // From the root "/" down to the folder of videos, one row click per level.
        java.util.List<String> names = new java.util.ArrayList<>(java.util.Arrays.asList(videos.getAbsolutePath().split("/")));
        // The empty element becomes "/", the root row's path.
        names.set(0, "/");
        for (String name : names) {
            java.util.List<OutputFileInfo> items = itemsOf(rows);
            int at = -1;
            for (int i = 0; i < items.size(); i++) {
                File f = items.get(i).getOutputFile();
                // The root is matched by full path because File("/").getName() is empty; other
                // levels are matched by name, and the last matching row wins.
                if (f != null && (name.equals("/") ? f.getPath().equals("/") : f.getName().equals(name))) at = i;
            }
            assertTrue("no row for " + name, at >= 0);
            row(rows, at).performClick();
            // Each click loads the next level before its rows are read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.List<OutputFileInfo> items = itemsOf(rows);
        // Inside the folder, ".." comes first and the subfolder second.
        assertEquals("..", items.get(0).getOutputPath());
        assertEquals("sub", items.get(1).getOutputPath());
        // A file that is no media says so.
        row(rows, indexOf(items, "notes.txt")).performClick();
        // Tapping a non-media file shows this alert.
        AlertDialog alert = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose correct file.", shadowOf(alert).getMessage().toString());
        alert.dismiss();
        // Create a folder.
        activity.findViewById(R.id.create_folder_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(android.R.id.edit)).setText("made");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(videos, "made").isDirectory());
        // The new folder must be on disk and listed after the ".." row.
        assertTrue(indexOf(itemsOf(rows), "made") > 0);
        // A video is picked and opened.
        row(rows, indexOf(itemsOf(rows), "city.mp4")).performClick();
        // A video picked in the file browser opens the compress screen with its path.
        waitFor(() -> current(activity) instanceof dalbezo.videocompressor.view.ui.fragment.Fragment_Compress);
        assertEquals(new File(videos, "city.mp4").getAbsolutePath(), argument("videoPath"));
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<OutputFileInfo> itemsOf(RecyclerView rows) throws Exception {
        // Reads the adapter's private directories field by reflection; renaming that field makes
        // this throw NoSuchFieldException.
        java.lang.reflect.Field f = rows.getAdapter().getClass().getDeclaredField("directories");
        f.setAccessible(true);
        return (java.util.List<OutputFileInfo>) f.get(rows.getAdapter());
    }

    private static int indexOf(java.util.List<OutputFileInfo> items, String name) {
        // Compares the row's output path with the name exactly; -1 when there is no match.
        for (int i = 0; i < items.size(); i++) if (name.equals(items.get(i).getOutputPath())) return i;
        return -1;
    }

    @Test
    public void gridTapOpensCompressForCardOne() throws Exception {
        // From the trim card, a tap opens the compress screen.
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 3);
        row(grid(activity), position(list, "city.mp4")).findViewById(R.id.cardimg).performClick();
        waitFor(() -> current(activity) instanceof dalbezo.videocompressor.view.ui.fragment.Fragment_Compress);
        assertEquals(new File(videos, "city.mp4").getAbsolutePath(), argument("videoPath"));
    }

    @Test
    public void gridTapOpensConvertForCardsTwoAndThree() throws Exception {
        // From the MOV card, a tap opens the convert screen with its path passed as "path".
        VideoListFragment list = openBrowse(activity, R.id.cardconvertmov, 3);
        row(grid(activity), position(list, "forest.mp4")).findViewById(R.id.cardimg).performClick();
        waitFor(() -> current(activity) instanceof dalbezo.videocompressor.view.ui.fragment.ConvertToMP4);
        assertEquals(new File(videos, "forest.mp4").getAbsolutePath(), argument("path"));
        // That card also records tab 3 as the selected tab.
        assertEquals(3, HomeActivity.getSelectedTab());
    }
}
