/*
 * Drives the convert screen end to end under Robolectric, on a real clip that ffmpeg writes into a
 * temporary folder. Each test starts HomeActivity with storage permissions granted. The helpers
 * run in order: open picks a home card and navigates with the clip's path, trim and chip change
 * the screen's choices, convert clicks the convert card and reads the one saved task from the
 * database, and runService runs the service the app asked for until the output file is written.
 * The output is then checked with ffprobe through HostMedia.
 * BackgroundProcessingService.converting is static state shared by the service and the tests, and
 * it is reset after every test.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.media.util.AppPrefs;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService;
import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.view.ui.fragment.ConvertToMP4;

import static dalbezo.videocompressor.AppTestBase.drag;
import static dalbezo.videocompressor.AppTestBase.idle;
import static dalbezo.videocompressor.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: cards 2 (MP4) and 3 (MOV) open the convert screen with a real 4 s 640x360 video. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    /**
     * A fresh directory for each test, deleted afterwards, so clips never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private File video;

    @Before
    public void start() throws Exception {
        // The 4 s length and 640x360 size are what later checks rely on: the "00:04" duration, the
        // 640-wide cover, and the trim positions of 1000 and 2000 ms.
        video = HostMedia.makeVideo(tmp.newFolder("in"), "clip.mp4", 4, "640x360");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its setup already finds both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Runs pending main-looper work so the home screen is settled before a test navigates.
        idle();
    }

    @After
    public void stop() {
        // The flag is static and outlives the test, so a run left unfinished would otherwise hold
        // it true and stall the next runService wait.
        BackgroundProcessingService.converting = false;
    }

    /** The host's media scanner, which reports a scan only when the test says so. */
    @Implements(MediaScannerConnection.class)
    public static class LateScanner {
        /**
         * Keyed by scanned path and static, so entries persist across tests until removed; the
         * concurrent map lets the test thread poll while other threads add entries.
         */
        static final Map<String, MediaScannerConnection.OnScanCompletedListener> scans = new ConcurrentHashMap<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Stores each path's callback instead of calling it, so completion is reported only
            // when a test invokes it; a call with a null callback records nothing.
            for (String path : paths) if (callback != null) scans.put(path, callback);
        }
    }

    /** J21: the details, the resolution chips and the cover frame, which is gone with the screen, whose scan may report later. */
    @Test
    @Config(shadows = LateScanner.class)
    public void loadsDetailsAndCover() throws Exception {
        open(2);
        assertTrue(text(R.id.txt_resolution).contains("640x360"));
        assertTrue(text(R.id.txt_duration).contains("00:04"));
        // Three resolution chips are expected for this 360-line source.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.flexbox)).getChildCount());
        File cover = new File(AppPrefs.getVideoPath(activity) + "/cover/cover.png");
        // The cover is decoded only after its scan has been requested, so the test does not read
        // the file before the screen has written it.
        waitFor(() -> LateScanner.scans.containsKey(cover.getPath()));
        assertEquals(640, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        for (int id : new int[]{R.id.card_image, R.id.fab_play}) {
            View shown = activity.findViewById(id);
            assertTrue(shown.isShown() && shown.getHeight() > 0);
        }
        // Leaving the screen must delete the cover while its scan is still pending.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        idle();
        assertFalse(cover.exists());
        // Delivers the late scan report for the deleted cover, which must not fail; remove also
        // clears the shared map entry.
        LateScanner.scans.remove(cover.getPath()).onScanCompleted(cover.getPath(), null);
    }

    /** J22: dragging the bar's thumbs sets the trim range; a chip sets the resolution. */
    @Test
    public void picksTrimAndResolution() throws Exception {
        ConvertToMP4 screen = open(2);
        // The start thumb goes to 25 % and the end thumb to 50 % of the 4 s bar, which is 1000 ms
        // and 2000 ms, shown as 00:01 and 00:02.
        trim();
        assertEquals("00:01", text(R.id.txt_start_time));
        assertEquals("00:02", text(R.id.txt_end_time));
        assertEquals(1000, screen.getStartPosition());
        assertEquals(2000, screen.getEndPosition());
        chip("240P").performClick();
        assertEquals("240P", screen.getSelectedResolution());
        // The 240P chip sits at index 0 of the choices.
        assertEquals(0, screen.getSelectedIndex());
    }

    /** J23: the play button sends the input to an external player. */
    @Test
    public void previewSendsViewIntent() throws Exception {
        open(2);
        activity.findViewById(R.id.fab_play).performClick();
        // Robolectric only records the started intent, so no real player runs; this pops that
        // recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals(video.getPath(), intent.getData().getPath());
    }

    /** J24 on card 2: trimmed to 1-2 s at 240P, an H.264 .mp4. */
    @Test
    public void convertsToMp4() throws Exception {
        open(2);
        trim();
        chip("240P").performClick();
        ConvertPojo row = convert();
        assertTrue(row.getOutputPath().endsWith(".mp4"));
        assertEquals(2, row.getQuality());
        // The filter keeps 240 lines and gives an even width from the aspect ratio: for 640x360,
        // 240·640/360 = 426.67, halved and truncated to 213, doubled to 426.
        assertTrue(row.getMetadata().contains("scale=trunc(oh*a/2)*2:240"));
        File out = runService(row);
        // With noprint_wrappers each value prints as key=value on its own line, so the codec and
        // height lines come out adjacent.
        assertTrue(HostMedia.probe(out, "stream=codec_name,height").contains("codec_name=h264\nheight=240"));
        assertEquals("TAG:major_brand=isom", HostMedia.probe(out, "format_tags=major_brand"));
        double seconds = Double.parseDouble(HostMedia.probe(out, "format=duration").replace("duration=", ""));
        // The trim keeps 1 s; the 0.5 to 1.6 bounds allow for drift at the cut points.
        assertTrue("duration " + seconds, seconds > 0.5 && seconds < 1.6);
    }

    /** J24 on card 3: the whole file, an H.264 .mov in the mov container. */
    @Test
    public void convertsToMov() throws Exception {
        // Neither trim nor chip is used, so the task covers the whole clip.
        open(3);
        ConvertPojo row = convert();
        assertTrue(row.getOutputPath().endsWith(".mov"));
        assertTrue(row.getMetadata().contains("mov"));
        File out = runService(row);
        assertTrue(HostMedia.probe(out, "stream=codec_name").contains("codec_name=h264"));
        // The major brand tells the containers apart: qt here, isom for the MP4 output.
        assertEquals("TAG:major_brand=qt", HostMedia.probe(out, "format_tags=major_brand"));
    }

    /**
     * The selected card is static on HomeActivity and is set before navigating, so the opened
     * screen sees it. The screen counts as loaded once its chips exist, and waitFor polls for that
     * because they may appear after navigation returns.
     */
    private ConvertToMP4 open(int tab) throws Exception {
        HomeActivity.setSelectedTab(tab);
        Bundle bundle = new Bundle();
        bundle.putString(BaseActivity.Companion.getPathKey(), video.getPath());
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.toConvert, bundle);
        idle();
        waitFor(() -> activity.findViewById(R.id.flexbox) != null
                && ((ViewGroup) activity.findViewById(R.id.flexbox)).getChildCount() > 0);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The navigation host fragment holds the shown destination as its child fragment; index 0
        // assumes it is the only one.
        return (ConvertToMP4) host.getChildFragmentManager().getFragments().get(0);
    }

    /** Drags the end thumb to 50 % and the start thumb to 25 % of the 4 s bar. */
    private void trim() {
        View bar = activity.findViewById(R.id.range_seek_bar);
        // A thumb's centre ranges from paddingLeft + radius to width − paddingRight − radius, with
        // radius half the bar height. For width 1000, no padding and height 40, left is 20 and
        // span is 960, so the end thumb moves from 980 to 500 and the start thumb from 20 to 260.
        float radius = bar.getHeight() / 2f;
        float left = bar.getPaddingLeft() + radius;
        float span = bar.getWidth() - bar.getPaddingRight() - radius - left;
        drag(bar, left + span, left + span * 0.5f);
        drag(bar, left, left + span * 0.25f);
    }

    private View chip(String label) {
        ViewGroup flexbox = activity.findViewById(R.id.flexbox);
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            TextView option = flexbox.getChildAt(i).findViewById(R.id.txt_option);
            // contentEquals compares with the CharSequence from getText, which need not be a
            // String.
            if (label.contentEquals(option.getText())) return option;
        }
        throw new AssertionError("no chip " + label);
    }

    /** Clicks convert and returns the saved task. */
    private ConvertPojo convert() throws Exception {
        activity.findViewById(R.id.card_compress).performClick();
        idle();
        // Status 0 lists waiting tasks; the click must have queued exactly one.
        List<ConvertPojo> rows = VideoConverterDatabase.getInstance(activity).videoTaskDao().getTasks(0);
        assertEquals(1, rows.size());
        ConvertPojo row = rows.get(0);
        assertEquals(video.getPath(), row.getSourcePath());
        // Both cards encode with libx264, so the stored command must name it.
        assertTrue(row.getMetadata().contains("libx264"));
        return row;
    }

    /** The host's part: runs the service the app started and waits for the output and the service's end. */
    private File runService(ConvertPojo row) throws Exception {
        // Robolectric records the app's startService without running it, so the test builds the
        // service from that intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the service was not started", started);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        BackgroundProcessingService service = Robolectric.buildService(BackgroundProcessingService.class, started).create().startCommand(0, 1).get();
        File out = new File(row.getOutputPath());
        // A non-empty file alone is not enough because the encoder may still be writing, so the
        // wait also needs the flag to be cleared.
        waitFor(() -> out.length() > 0 && !BackgroundProcessingService.converting);
        assertTrue(out.length() > 0);
        waitFor(() -> shadowOf(service).isStoppedBySelf()); // the foreground run ends with its last task
        return out;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
