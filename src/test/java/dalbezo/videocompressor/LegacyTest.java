/*
 * Checks the older activities and the older ffmpeg service, each started through its own static
 * start method from a plain Activity. The intent Robolectric records for that start is fed to
 * open, which builds the next activity and keeps its controller so close can destroy it
 * afterwards. The file browser's private loadDirectory method and items field are reached by
 * reflection to load a folder and find an entry's position. Handing off to HomeActivity is checked
 * through the intent and the static selected card. The service test queues tasks in TaskDatabase
 * and polls until the service stops itself.
 */
package dalbezo.videocompressor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import android.Manifest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.convert.state.OutputFileInfo;
import app.filepicker.FileBrowserFragment;
import dalbezo.videocompressor.Services.Ffmpeg_Service;
import dalbezo.videocompressor.activity.Library_Browse_Activity;
import dalbezo.videocompressor.activity.LocalGallary.GridviewSpann;
import dalbezo.videocompressor.adapter.TabPagerAdapter;
import dalbezo.videocompressor.database.TaskDatabase;
import dalbezo.videocompressor.model.TaskModel;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the older screens and service, each started by its own start method. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTest extends AppTestBase {
    /**
     * Every activity built in a test, destroyed in close.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity of the older layer (or the plain one they are started from). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) controller.destroy();
        HomeActivity.setSelectedTab(0); // as a destroyed HomeActivity leaves it
    }

    /** The activity the older layer is started from; returns the activity it starts in turn. */
    private static Intent next(Activity from) {
        // Idles first so a start triggered by the last action has been recorded before it is read.
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * An older screen hands off to HomeActivity with ACTION_VIEW, the file's uri and the card set
     * in the static selected tab.
     */
    private static void assertOpens(Intent intent, File video, int tab) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(video), intent.getData());
        assertEquals(tab, HomeActivity.getSelectedTab());
    }

    @Test
    public void libraryBrowsePicksForTrimmerOrConvert() throws Exception {
        File dir = tmp.newFolder("clips");
        File mp4 = HostMedia.makeVideo(dir, "clip.mp4", 1, "160x120");
        File mkv = HostMedia.makeVideo(dir, "clip.mkv", 1, "160x120");
        HostMedia.serve(dir);
        Activity from = open(Activity.class, null);
        Library_Browse_Activity.start(from);
        Library_Browse_Activity library = open(Library_Browse_Activity.class, next(from));
        TabLayout tabs = library.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(library.getString(R.string.video), tabs.getTabAt(0).getText().toString());
        assertEquals(library.getString(R.string.browse), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        FileBrowserFragment browse = (FileBrowserFragment) ((TabPagerAdapter) ((ViewPager) library.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        // The folder is loaded through the private method instead of browsing to it.
        Method load = FileBrowserFragment.class.getDeclaredMethod("loadDirectory", File.class);
        load.setAccessible(true);
        load.invoke(browse, dir);
        // An mp4 opens directly with card 1; the mkv below asks first, and the positive button
        // gives card 2.
        browse.onItemClick(null, indexOf(browse, "clip.mp4"));
        assertOpens(next(library), mp4, 1);
        browse.onItemClick(null, indexOf(browse, "clip.mkv"));
        idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(next(library), mkv, 2);
    }

    @SuppressWarnings("unchecked")
    private static int indexOf(FileBrowserFragment browse, String name) throws Exception {
        java.lang.reflect.Field f = FileBrowserFragment.class.getDeclaredField("items");
        f.setAccessible(true);
        List<OutputFileInfo> items = (List<OutputFileInfo>) f.get(browse);
        for (int i = 0; i < items.size(); i++) if (name.equals(items.get(i).getOutputPath())) return i;
        // Gives −1 when no item's path equals the name.
        return -1;
    }

    @Test
    public void galleryListsAlbumAndItsVideosByDay() throws Exception {
        File dir = tmp.newFolder("holiday");
        // One day in milliseconds.
        long day = 24 * 3600 * 1000L;
        // a is dated three days back while b and c are today, which gives two date groups.
        HostMedia.makeVideo(dir, "a.mp4", 1, "160x120").setLastModified(System.currentTimeMillis() - 3 * day);
        HostMedia.makeVideo(dir, "b.mp4", 1, "160x120");
        File newest = HostMedia.makeVideo(dir, "c.mp4", 1, "160x120");
        HostMedia.serve(dir);
        Activity from = open(Activity.class, null);
        Library_Browse_Activity.start(from);
        Library_Browse_Activity library = open(Library_Browse_Activity.class, next(from));
        // Advances the main looper by one second so the gallery finishes loading.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 Total Videos Found", ((TextView) library.findViewById(R.id.txtCount)).getText().toString());
        RecyclerView albums = library.findViewById(R.id.recycleView);
        // A single album, because every clip is in one folder.
        assertEquals(1, albums.getAdapter().getItemCount());
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        GridviewSpann grid = open(GridviewSpann.class, next(library));
        RecyclerView rows = grid.findViewById(R.id.recyclerView);
        // Newest first: header, c, b, header, a.
        assertEquals(5, rows.getAdapter().getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = rows.getAdapter().getItemViewType(i);
        // The headers at 0 and 3 share one view type, and the videos at 1, 2 and 4 share another.
        assertTrue(types[0] == types[3] && types[1] == types[2] && types[2] == types[4] && types[0] != types[1]);
        // The header shows the newest clip's date as dd MMM yyyy in the default locale.
        String today = new java.text.SimpleDateFormat("dd MMM yyyy").format(new java.util.Date(newest.lastModified()));
        assertEquals(today, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDateTaken)).getText().toString());
    }

    /** Four queued tasks, one of them with a missing input: each is run, ends finished, and the three good ones give outputs. */
    @Test
    public void ffmpegServiceRunsEveryQueuedTask() throws Exception {
        File in = HostMedia.makeVideo(tmp.newFolder("in"), "source.mp4", 1, "320x240");
        TaskDatabase database = TaskDatabase.getInstance(app());
        List<TaskModel> tasks = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            TaskModel task = new TaskModel();
            task.notificationKeyId = i;
            task.keyId = "task" + i;
            task.title = "small" + i;
            task.status = 1;
            task.type = "video";
            // Task 4 points at a file that is never made.
            String source = i == 4 ? new File(in.getParent(), "missing.mp4").getPath() : in.getPath();
            task.videoSourcePath = source;
            task.videoDestinationPath = new File(in.getParent(), "small" + i + ".mp4").getPath();
            // Arguments are joined with ",," to form the stored command; scale=160:-2 turns
            // 320x240 into 160x120, with -2 keeping the aspect ratio at an even height.
            task.command = String.join(",,", "-y", "-i", source, "-vf", "scale=160:-2", task.videoDestinationPath);
            database.insertTask(task);
            tasks.add(task);
        }
        Activity from = open(Activity.class, null);
        Ffmpeg_Service.start(from);
        ServiceController<Ffmpeg_Service> service = Robolectric.buildService(Ffmpeg_Service.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // At most 1200 rounds, each advancing looper time by 100 ms and sleeping 50 ms, so about
        // 60 s of waiting at most.
        for (int i = 0; i < 1200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        service.destroy();
        // No task may be left with status 1.
        assertTrue(database.getActiveTasks(1).isEmpty());
        for (TaskModel task : tasks) {
            // Every task ends with status 4, the one with the missing input included.
            assertEquals(task.keyId, 4, database.getTaskByKeyId(task).status);
            File out = new File(task.videoDestinationPath);
            if (task.notificationKeyId == 4) assertFalse(out.exists());
            else assertTrue(HostMedia.probe(out, "stream=width,height").contains("width=160\nheight=120"));
        }
    }
}
