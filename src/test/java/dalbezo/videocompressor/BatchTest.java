/*
 * Robolectric tests drive HomeActivity through multi-selection in the browse grid, the bottom
 * sheet of selected videos and the system picker, then check the job table and the converted
 * files. start writes real clips into a temporary folder, serves them as device media, grants
 * storage permissions, launches the activity, waits until its video list holds every clip, and
 * then empties the job table. select and sheet use BrowseTest's static helpers to reach the grid,
 * mark videos and wait for the sheet. Every database call goes through off, which runs it on a
 * worker thread and blocks until it returns.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.dialogs.PremiumDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import dalbezo.videocompressor.model.utility.billing.BillingClientLifecycle;
import java.util.ArrayList;
import app.dialogs.SelectedVideoBottomSheet;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.view.ui.fragment.VideoListFragment;

import static dalbezo.videocompressor.BrowseTest.grid;
import static dalbezo.videocompressor.BrowseTest.openBrowse;
import static dalbezo.videocompressor.BrowseTest.row;
import static dalbezo.videocompressor.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: batch-convert videos picked in the grid or in the system picker. */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {
    /**
     * A fresh folder for each test, deleted afterwards, so clips made by one test never appear in
     * the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The folder served as the device's videos; tests overwrite or address its files by name.
     */
    private File videos;
    private FragmentActivity activity;
    /**
     * Kept so finish can take the activity through its lifecycle.
     */
    private ActivityController<HomeActivity> controller;

    /** The app's statics and EventBus outlive a test: end it as the system would. */
    @After
    public void finish() {
        // Null when a test failed before start built the activity; pause, stop and destroy run in
        // the system's order.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Must run at most once per test, because TemporaryFolder.newFolder throws if "clips" already
     * exists; it makes v0.mp4 to v(count-1).mp4, each 1 s at 64x48.
     */
    private void start(int count) throws Exception {
        videos = tmp.newFolder("clips");
        for (int i = 0; i < count; i++) HostMedia.makeVideo(videos, "v" + i + ".mp4", 1, "64x48");
        HostMedia.serve(videos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Fails the test after waitFor's 300 rounds if the activity never lists exactly count
        // paths.
        waitFor(() -> HomeActivity.videoListInfo != null && HomeActivity.videoListInfo.getPaths().size() == count);
        // The database instance outlives a test: start from an empty job table.
        off(() -> {
            // Runs on a worker thread through off instead of on the test's main looper thread.
            VideoConverterDatabase.getInstance(activity).convertPojoDao().deleteAll();
            // A Callable must return a value, so the deletion returns null.
            return null;
        });
    }

    /** Enters selection mode and marks the first n videos of the grid, each after its probe. */
    private VideoListFragment select(int card, int total, int n) throws Exception {
        // Waits until the grid's adapter holds total items before any tap.
        VideoListFragment list = openBrowse(activity, card, total);
        // Once selection mode is on, a tap on a card marks the video instead of opening it.
        activity.findViewById(R.id.imgMulti).performClick();
        for (int i = 0; i < n; i++) {
            // An effectively final copy of i for the lambdas below.
            int at = i;
            row(grid(activity), at).findViewById(R.id.cardimg).performClick();
            // Only the first ten marks wait for the adapter to become clickable again and for the
            // video's probe result; from the eleventh on, the tap is expected to be refused and no
            // probe follows, so the loop only advances the clock by 1 s. With n = 11, i = 0..9
            // wait and i = 10 idles.
            if (at < 10) waitFor(() -> list.getVideoAdapter().getClickable() && list.getVideoAdapter().getVideos().get(at).getMediaJson() != null);
            else shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        return list;
    }

    /**
     * Callers use the binding right away, so the wait covers the binding as well as the sheet.
     */
    private SelectedVideoBottomSheet sheet(VideoListFragment list) throws Exception {
        waitFor(() -> list.getBottomSheet() != null && list.getBottomSheet().getBinding() != null);
        return list.getBottomSheet();
    }

    /**
     * Each call creates a new single-thread executor; get blocks, and any exception thrown by work
     * arrives wrapped in ExecutionException.
     */
    private static <T> T off(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private List<ConvertPojo> rows() throws Exception {
        // The tests treat this result as every row in the job table.
        return off(() -> VideoConverterDatabase.getInstance(activity).convertPojoDao().getByStatus(Integer.MAX_VALUE));
    }

    @Test
    public void selectionCountsUpToTenAndRefusesTheEleventh() throws Exception {
        start(11);
        VideoListFragment list = select(R.id.cardtrim, 11, 11);
        TextView count = activity.findViewById(R.id.txtcount);
        // Eleven taps but a cap of ten: the counter stops at (10/10).
        assertEquals("(10/10)", count.getText().toString());
        // The eleventh video was never probed, so it was not accepted.
        assertTrue(list.getVideoAdapter().getVideos().get(10).getMediaJson() == null);
        activity.findViewById(R.id.imgback).performClick();
        // Runs the work the back click posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving selection mode clears every mark.
        assertEquals(0, list.updateSelectedCount());
    }

    /** A video whose probe fails leaves the grid answering the next tap. */
    @Test
    public void failedProbeKeepsTheGridTappable() throws Exception {
        start(2);
        VideoListFragment list = openBrowse(activity, R.id.cardtrim, 2);
        activity.findViewById(R.id.imgMulti).performClick();
        // Three bytes overwrite the first clip after the grid has loaded it, so its probe fails.
        java.nio.file.Files.write(new File(videos, "v0.mp4").toPath(), new byte[]{1, 2, 3});
        // Positions are looked up by name because the tests do not rely on the grid's order.
        row(grid(activity), BrowseTest.position(list, "v0.mp4")).findViewById(R.id.cardimg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the mark's animation
        AppTestBase.waitFor(() -> list.getVideoAdapter().getClickable()); // in real time: ffprobe, then ffmpeg, try the file
        // Looked up again for the second, intact clip.
        int good = BrowseTest.position(list, "v1.mp4");
        row(grid(activity), good).findViewById(R.id.cardimg).performClick();
        // A probe result for the good clip shows that the tap after the failure was handled.
        waitFor(() -> list.getVideoAdapter().getVideos().get(good).getMediaJson() != null);
    }

    @Test
    public void sheetListsRemovesAndCancels() throws Exception {
        start(3);
        VideoListFragment list = select(R.id.cardtrim, 3, 3);
        activity.findViewById(R.id.imgdone).performClick();
        SelectedVideoBottomSheet sheet = sheet(list);
        RecyclerView jobs = sheet.getBinding().recycleviewvideolist;
        waitFor(() -> jobs.getChildCount() == 3);
        // Read before removal, because the sheet's list shrinks and index 0 changes.
        String removed = sheet.getVideos().get(0).getSourcePath();
        // The row's imgmore button removes that video from the sheet.
        row(jobs, 0).findViewById(R.id.imgmore).performClick();
        waitFor(() -> sheet.getVideos().size() == 2);
        // findFirst().get() throws if the path is missing from the grid; the grid's entry for the
        // removed video must report not enabled.
        assertTrue(!list.getVideoAdapter().getVideos().stream().filter(v -> v.getPath().equals(removed)).findFirst().get().isEnabled());
        sheet.getBinding().cancelButton.performClick();
        // Cancel must detach the sheet from its fragment manager.
        waitFor(() -> !sheet.isAdded());
    }

    /**
     * Selects both clips from the given card and merges them, then plays the host's part by
     * running the started service. It waits until both rows read 2 and each output has the
     * expected codec.
     */
    private void convertTwo(int card, String codec) throws Exception {
        start(2);
        VideoListFragment list = select(card, 2, 2);
        activity.findViewById(R.id.imgdone).performClick();
        sheet(list).getBinding().mergeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both jobs are queued before the service runs.
        assertEquals(2, rows().size());
        // The app only asks for the service, and Robolectric records the intent, so the test
        // starts it itself with flags 0 and start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(BackgroundProcessingService.class, started).create().startCommand(0, 1);
        BrowseTest.waitFor(() -> {
            try {
                List<ConvertPojo> done = rows();
                // Both rows must reach 2, which these tests read from getAttempts as the finished
                // state.
                return done.size() == 2 && done.get(0).getAttempts() == 2 && done.get(1).getAttempts() == 2;
            } catch (Exception e) {
                // A failed read counts as not done yet, so polling continues.
                return false;
            }
        });
        List<File> outputs = new java.util.ArrayList<>();
        for (ConvertPojo job : rows()) {
            outputs.add(new File(job.getOutputPath()));
            // probe returns "key=value"; for the hevc case the expected text is codec_name=hevc.
            assertEquals("codec_name=" + codec, HostMedia.probe(outputs.get(outputs.size() - 1), "stream=codec_name"));
        }
        // The fourth animation becomes visible when the converting screen finishes.
        BrowseTest.waitFor(() -> activity.findViewById(R.id.animation_fourth).getVisibility() == View.VISIBLE);
        CompressTest.assertRowsDone((HomeActivity) activity, outputs.toArray(new File[0]));
    }

    @Test
    public void twoVideosGiveTwoH265OutputsForCardOne() throws Exception {
        convertTwo(R.id.cardtrim, "hevc");
    }

    @Test
    public void twoVideosGiveTwoH264OutputsForCardTwo() throws Exception {
        convertTwo(R.id.cardconvert, "h264");
    }

    @Test
    public void threeVideosWithoutPremiumBringThePremiumDialog() throws Exception {
        start(3);
        // Three selected videos go beyond what the app queues without premium.
        VideoListFragment list = select(R.id.cardtrim, 3, 3);
        activity.findViewById(R.id.imgdone).performClick();
        sheet(list).getBinding().mergeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The premium dialog is shown as a child of the list fragment.
        assertTrue(list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PremiumDialog));
        // Nothing may be queued while the dialog blocks the merge.
        assertEquals(0, rows().size());
    }

    @Test
    public void threeVideosStartOnceTheStoreReportsThePurchase() throws Exception {
        // Test code alone makes the billing stand-in report the premium purchase.
        BillingClient.testPurchases.add(new Purchase(
                "{\"productId\":\"example.vidcompressor.preitem\",\"purchaseToken\":\"t\",\"purchaseState\":0}", ""));
        // finally resets the shared purchase list, live data and king row even when an assertion
        // fails, so later tests start without premium.
        try {
            start(3);
            // The premium icon hides once the activity has handled the reported purchase.
            waitFor(() -> activity.findViewById(R.id.imgpremium).getVisibility() == View.GONE);
            // Processing the purchase must leave a king row in the database.
            assertNotNull(off(() -> VideoConverterDatabase.getInstance(activity).kingDao().findKing(true)));
            VideoListFragment list = select(R.id.cardtrim, 3, 3);
            activity.findViewById(R.id.imgdone).performClick();
            sheet(list).getBinding().mergeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With premium, all three jobs are queued.
            assertEquals(3, rows().size());
        } finally {
            BillingClient.testPurchases.clear();
            // Emptying the live data prevents the singleton from carrying this purchase into the
            // next test.
            BillingClientLifecycle.Companion.getInstance(RuntimeEnvironment.getApplication()).getPurchasesLiveData().setValue(new ArrayList<>());
            off(() -> {
                VideoConverterDatabase.getInstance(activity).kingDao().clearKing();
                return null;
            });
        }
    }

    /** The system picker's part: resolves picked URIs to files. */
    public static class Picked extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }
        /**
         * Every URI reports the same MIME type.
         */
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * The picker flow only reads, so writes change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickerResultOfTwoOpensTheSheetWithBoth() throws Exception {
        start(2);
        // Registers the provider under the authority "picked" used in the URIs below.
        Robolectric.setupContentProvider(Picked.class, "picked");
        VideoListFragment list = openBrowse(activity, R.id.cardconvert, 2);
        // In this screen imgmore launches the system picker for a result.
        activity.findViewById(R.id.imgmore).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker must permit selecting several videos.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        // The file's absolute path follows the authority, so Picked's query hands that path back.
        ClipData clip = ClipData.newRawUri("videos", Uri.parse("content://picked" + new File(videos, "v0.mp4").getAbsolutePath()));
        clip.addItem(new ClipData.Item(Uri.parse("content://picked" + new File(videos, "v1.mp4").getAbsolutePath())));
        result.setClipData(clip);
        // Delivers the picker's answer as if the system returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        SelectedVideoBottomSheet sheet = sheet(list);
        assertEquals(2, sheet.getVideos().size());
        // The sheet keeps the order of the clip items.
        assertEquals(new File(videos, "v0.mp4").getAbsolutePath(), sheet.getVideos().get(0).getSourcePath());
        assertEquals(new File(videos, "v1.mp4").getAbsolutePath(), sheet.getVideos().get(1).getSourcePath());
    }
}
