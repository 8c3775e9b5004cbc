package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.util.AppPrefs;
import app.media.util.MediaUtils;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView;
import dalbezo.videocompressor.model.utility.common.trimmerui.views.Thumb;
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService;
import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.view.ui.fragment.MultiConvertingFragment;

import static dalbezo.videocompressor.AppTestBase.drag;
import static dalbezo.videocompressor.AppTestBase.idle;
import static dalbezo.videocompressor.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: card 1 compresses a real 4 s 640x360 video with libx265 through the converting screen and the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompressTest.CallingBackScanner.class)
public class CompressTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's media scanner: records each scan and calls back at once, as Android's does when done. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        static final List<String> scanned = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scanned.add(path);
                if (callback != null) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private ServiceController<BackgroundProcessingService> service;

    @Before
    public void start() {
        CallingBackScanner.scanned.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity.setSelectedTab(1);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        idle();
        db().convertDao().deleteAll(); // the database instance outlives a test
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        controller.destroy(); // the converting screen leaves EventBus with it
        BackgroundProcessingService.converting = false;
    }

    /** J18-J20, J25, J28: trimmed to 1-2 s at 240P from a folder with a dot; an HEVC file 240 high, its row at status 2, the screen done. */
    @Test
    public void compressesTrimmedAt240() throws Exception {
        File video = HostMedia.makeVideo(tmp.newFolder("in.2024"), "clip.mp4", 4, "640x360");
        open(video);
        for (int id : new int[]{R.id.relimageview, R.id.fabplay}) {
            View shown = activity.findViewById(id);
            assertTrue(shown.isShown() && shown.getHeight() > 0);
        }
        Spinner resolutions = activity.findViewById(R.id.spinnerresolution);
        assertEquals(2, resolutions.getCount()); // 240P and 320P below the 360 source
        resolutions.setSelection(0);
        trim();
        ConvertPojo row = compress(video);
        assertTrue(row.getMetadata().contains("libx265"));
        assertTrue(row.getMetadata().contains("scale=trunc(oh*a/2)*2:240"));
        File out = new File(row.getOutputPath());
        assertTrue(out.getPath(), out.getPath().endsWith("DCIM/VideoCompressor/clip.mp4"));
        runService();
        waitFor(() -> out.length() > 0 && !BackgroundProcessingService.converting);
        waitFor(() -> status(row) != 0 && status(row) != 1);
        assertEquals(2, status(row));
        assertTrue(CallingBackScanner.scanned.toString(), CallingBackScanner.scanned.contains(out.getPath()));
        assertTrue(HostMedia.probe(out, "stream=codec_name,height").contains("codec_name=hevc\nheight=240"));
        double seconds = Double.parseDouble(HostMedia.probe(out, "format=duration").replace("duration=", ""));
        assertTrue("duration " + seconds, seconds > 0.5 && seconds < 1.6);
        waitFor(() -> converting().isFinished());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_fourth).getVisibility());
        assertRowsDone(activity, out);
    }

    /**
     * COMPRESS waits for the video's information: while another conversion runs, none is loaded and a tap queues
     * nothing; a source of 240 px or less gets the low-resolution alert. Each alert's OK leaves the screen.
     */
    @Test
    public void compressWaitsForTheVideosInformation() throws Exception {
        File in = tmp.newFolder("in");
        BackgroundProcessingService.converting = true;
        navigate(HostMedia.makeVideo(in, "second.mp4", 2, "640x360"));
        View compress = activity.findViewById(R.id.txtcompress);
        leaveThroughAlert(R.string.please_wait_until, () -> {
            assertFalse(compress.isEnabled());
            AppTestBase.tap(compress);
        });
        BackgroundProcessingService.converting = false;
        navigate(HostMedia.makeVideo(in, "tiny.mp4", 2, "176x144"));
        leaveThroughAlert(R.string.low_resolution, () -> { });
        assertTrue(db().taskDao().getTasks(0).isEmpty());
    }

    /** Waits for the alert with that message, does what is given while it shows, then presses its OK. */
    private void leaveThroughAlert(int message, Runnable meanwhile) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        meanwhile.run();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotEquals(R.id.compressFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    /** Dots in folder names stay out of the output's name: a name already in a dotted output folder gets a suffix. */
    @Test
    public void outputNameIgnoresDotsInFolderNames() throws Exception {
        File folder = tmp.newFolder("My.Videos");
        HostMedia.makeVideo(folder, "clip.mp4", 1, "160x120");
        AppPrefs.setVideoPath(activity, folder.getPath());
        HostMedia.serve(folder);
        HomeActivity.Companion.getMainViewModel().storageTask();
        File video = HostMedia.makeVideo(tmp.newFolder("in.v2"), "clip.mp4", 1, "640x360");
        open(video);
        File out = new File(compress(video).getOutputPath());
        assertEquals(folder, out.getParentFile());
        assertTrue(out.getName(), out.getName().matches("clip_\\d+\\.mp4")); // scoped storage: a time suffix
        ShadowEnvironment.setIsExternalStorageLegacy(true); // legacy storage: a count, past a "clip(2)" left after "clip(1)" went
        assertTrue(new File(folder, "clip(2).mp4").createNewFile());
        stop();
        start();
        open(video);
        assertEquals(new File(folder, "clip(3).mp4").getPath(), compress(video).getOutputPath());
    }

    /** J28: a source that ffmpeg cannot read any more when the job runs: the row and the output are removed. */
    @Test
    public void failedCommandRemovesJob() throws Exception {
        File video = HostMedia.makeVideo(tmp.newFolder("in"), "broken.mp4", 2, "480x320");
        open(video);
        ConvertPojo row = compress(video);
        try (FileOutputStream damage = new FileOutputStream(video)) {
            damage.write(new byte[]{1, 2, 3});
        }
        runService();
        waitFor(() -> status(row) == -1 && !BackgroundProcessingService.converting);
        assertFalse(new File(row.getOutputPath()).exists());
    }

    /** J26: stop all while the job runs leaves no output and no pending row, and stops the service. */
    @Test
    public void stopAllDuringRun() throws Exception {
        File video = HostMedia.makeVideo(tmp.newFolder("in"), "long.mp4", 30, "640x360");
        open(video);
        ConvertPojo row = compress(video);
        runService();
        waitFor(() -> status(row) == 1);
        activity.findViewById(R.id.action_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File out = new File(row.getOutputPath());
        waitFor(() -> !BackgroundProcessingService.converting && status(row) == -1 && !out.exists());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy(); // the host ends the service the app stopped
        service = null;
        waitFor(() -> !out.exists());
        assertTrue(db().convertDao().getConvertListByStatus(2).isEmpty());
    }

    /** The converting screen's rows show their outputs' sizes, as My files does, not "Waiting…". */
    static void assertRowsDone(HomeActivity activity, File... outputs) {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        assertEquals(outputs.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < outputs.length; i++) {
            rows.scrollToPosition(i);
            idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String name = ((TextView) row.findViewById(R.id.file_name)).getText().toString();
            File out = java.util.Arrays.stream(outputs).filter(f -> f.getName().equals(name)).findFirst().get();
            String text = ((TextView) row.findViewById(R.id.txtsizebitrate)).getText().toString();
            assertTrue(text, text.startsWith(MediaUtils.INSTANCE.formatFileSize(out.length()) + " \u2022"));
            assertEquals(View.GONE, row.findViewById(R.id.progressbar).getVisibility());
        }
    }

    private void navigate(File video) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseActivity.getVideoPathKey(), video.getPath());
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.toCompress, bundle);
        idle();
    }

    private void open(File video) throws Exception {
        navigate(video);
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinnerresolution)).getCount() > 0);
        assertTrue(activity.findViewById(R.id.txtcompress).isEnabled());
    }

    /** Drags the end thumb to 50 % and the start thumb to 25 % of the range bar. */
    private void trim() {
        View bar = activity.findViewById(R.id.rangeSeekBarView);
        int tw = Thumb.Companion.getThumbWidth(((RangeSeekBarView) bar).getThumbs());
        float span = bar.getWidth() - 2f * tw;
        drag(bar, tw + span + tw / 2f, tw + span * 0.5f);
        drag(bar, tw / 2f, tw + span * 0.25f);
    }

    /** Clicks compress: one waiting row, and the converting screen opens. */
    private ConvertPojo compress(File video) throws Exception {
        activity.findViewById(R.id.txtcompress).performClick();
        idle();
        List<ConvertPojo> rows = db().taskDao().getTasks(0);
        assertEquals(1, rows.size());
        assertEquals(video.getPath(), rows.get(0).getSourcePath());
        assertNotNull(converting());
        return rows.get(0);
    }

    /** The host's part: runs the service the app started. */
    private void runService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the service was not started", started);
        service = Robolectric.buildService(BackgroundProcessingService.class, started).create().startCommand(0, 1);
    }

    private MultiConvertingFragment converting() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (MultiConvertingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The row's status, or -1 when the row is gone. */
    private int status(ConvertPojo row) {
        for (ConvertPojo r : db().convertDao().getConvertListByStatus(10)) {
            if (r.getAudioFilter().equals(row.getAudioFilter())) return r.getAttempts();
        }
        return -1;
    }

    private VideoConverterDatabase db() {
        return VideoConverterDatabase.getInstance(activity);
    }
}
