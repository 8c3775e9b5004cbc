/*
 * Exercises the home screen's file list end to end in Robolectric, using video files created in a
 * folder under the app's external files directory. Before each test, start makes two videos,
 * points the stored video path at that folder and grants storage permissions. Each test then calls
 * openList, which builds HomeActivity and switches to the list tab. The helpers find rows by file
 * path rather than by position, run row menu actions directly and confirm dialogs. idle follows
 * each UI step so that queued main-looper work and background threads can finish before the
 * assertions. Some tests also insert conversion jobs into the database to check how waiting jobs
 * appear in the list.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import app.convert.list.ConvertListAdapter;
import app.convert.model.ConvertRequest;
import app.media.util.AppPrefs;
import dalbezo.videocompressor.model.database.VideoConverterDatabase;
import dalbezo.videocompressor.model.pojo.ConvertPojo;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.view.ui.fragment.ListFileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the my-files list and its actions, on two real output videos. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    /**
     * Robolectric's application for the current test, used for storage paths, preferences, the
     * database and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private File a;
    private File b;
    private HomeActivity activity;

    @Before
    public void start() throws Exception {
        // The folder every test writes into; the same absolute path is stored by
        // AppPrefs.setVideoPath below, so the list reads exactly these files.
        dir = new File(app.getExternalFilesDir(null), "VideoCompressor");
        // Both videos are made the same way, so tests tell them apart only by path through row();
        // showsInfoAndSetsRingtone later expects the "160" from this call's "160x120" argument to
        // appear in the info dialog.
        a = HostMedia.makeVideo(dir, "first.mp4", 1, "160x120");
        b = HostMedia.makeVideo(dir, "second.mp4", 1, "160x120");
        AppPrefs.setVideoPath(app, dir.getAbsolutePath());
        HostMedia.serve(dir);
        // Sets the shadow environment's legacy-storage flag before any test builds the activity.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Granted here, before openList builds the activity, so both permissions are already held
        // when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds and sets up HomeActivity with a main intent, switches to the list tab, then polls
     * until the recycler view has an adapter with at least one row. The polling stops after 100
     * rounds of idle, each about 50 ms of real sleep plus 400 ms of looper time, so the returned
     * adapter can still be null or empty; the callers' size assertions catch that. The activity is
     * kept in the field for the other helpers.
     */
    private ConvertListAdapter openList() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        activity.findViewById(R.id.action_list).performClick();
        for (int i = 0; i < 100 && (adapter() == null || adapter().getModelList().isEmpty()); i++) idle();
        return adapter();
    }

    /**
     * Returns null while the recycler view is not yet in the activity's hierarchy, which lets
     * openList keep polling instead of failing.
     */
    private ConvertListAdapter adapter() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list == null ? null : (ConvertListAdapter) list.getAdapter();
    }

    /**
     * Works only for rows that currently have a bound view holder;
     * findViewHolderForAdapterPosition returns null for rows scrolled out of sight, and this line
     * would then throw a NullPointerException.
     */
    private android.view.View item(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The real sleep gives background threads time to run; then the main looper's clock advances
     * 400 ms, running every task that falls due in that window.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Confirms the latest dialog, whichever AlertDialog class built it: the appcompat and
     * framework classes are unrelated, so each needs its own cast to reach the positive button. It
     * throws a ClassCastException if the latest dialog is neither.
     */
    private static void clickPositive() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /**
     * Runs a row's popup-menu action synchronously: a RoboMenuItem carries the action id, and the
     * runnable gets the row's model, its position and a File built from the model's path.
     */
    private void menu(ConvertListAdapter adapter, int row, int action) throws InterruptedException {
        // The media scanner's callback (not run under Robolectric) hands the action on to this runnable.
        adapter.new MenuActionRunnable(new RoboMenuItem(action), adapter.getModelList().get(row), row,
                new File(adapter.getModelList().get(row).getPath())).run();
        idle();
    }

    /**
     * Linear search by absolute path; returns -1 when no row matches, which would make item() or
     * the model lookups fail.
     */
    private int row(ConvertListAdapter adapter, File f) {
        for (int i = 0; i < adapter.getModelList().size(); i++) {
            if (adapter.getModelList().get(i).getPath().equals(f.getAbsolutePath())) return i;
        }
        return -1;
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by "|"; hidden views
     * are included. For a layout holding TextViews "a" and "b", the result is "a|b|".
     */
    private static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void listsOpensAndSharesTheOutputs() throws Exception {
        ConvertListAdapter adapter = openList();
        assertEquals(2, adapter.getModelList().size());
        TextView name = item(0).findViewById(R.id.file_name);
        assertTrue(name.getText().toString().endsWith(".mp4"));

        item(row(adapter, a)).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call reads only the
        // share chooser.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertNotNull(view.getData());

        menu(adapter, row(adapter, b), R.id.actionshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * A waiting job (attempts 0) shows up as an extra row. Cancelling it from the row's more
     * button removes its output file, its row and its database record.
     */
    @Test
    public void cancelsAWaitingJob() throws Exception {
        // The output exists before the cancel, so the later exists() check shows that the cancel
        // deleted it.
        File out = HostMedia.makeVideo(dir, "queued.mp4", 1, "160x120");
        ConvertPojo job = new ConvertPojo();
        job.setSourcePath(a.getAbsolutePath());
        job.setOutputPath(out.getAbsolutePath());
        // The job's key is stored through setAudioFilter; getByKeyId("job-1") below looks up the
        // record by that same value.
        job.setAudioFilter("job-1");
        job.setAttempts(0);
        job.setStartMillis(System.currentTimeMillis());
        VideoConverterDatabase.getInstance(app).convertPojoDao().insert(job);
        ConvertListAdapter adapter = openList();
        assertEquals(3, adapter.getModelList().size());
        // The job is expected first, ahead of both files, with status 0.
        assertEquals(0, adapter.getModelList().get(0).getStatus());

        AppTestBase.tap(item(0).findViewById(R.id.imgmore));
        clickPositive();
        assertFalse(out.exists());
        assertEquals(2, adapter.getModelList().size());
        assertEquals(null, VideoConverterDatabase.getInstance(app).convertPojoDao().getByKeyId("job-1"));
    }

    /** A job's progress reaches its row while the row is scrolled out of sight. */
    @Test
    public void progressReachesARowOutOfSight() throws Exception {
        // Eight more files make the list longer than the visible area, so scrolling to the end
        // unbinds row 0.
        for (int i = 0; i < 8; i++) HostMedia.makeVideo(dir, "more" + i + ".mp4", 1, "64x48");
        ConvertPojo job = new ConvertPojo();
        job.setSourcePath(a.getAbsolutePath());
        // No key is set here; the finally block deletes by whatever getAudioFilter returns after
        // the insert.
        job.setOutputPath(new File(dir, "queued.mp4").getAbsolutePath());
        job.setAttempts(0);
        VideoConverterDatabase.getInstance(app).convertPojoDao().insert(job);
        try {
            ConvertListAdapter adapter = openList();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // Scrolls to the last adapter position; the null view holder below confirms that row 0
            // is out of sight before the update is posted.
            list.scrollToPosition(adapter.getItemCount() - 1);
            idle();
            assertNull(list.findViewHolderForAdapterPosition(0));
            // The same job object, now with one attempt, is posted on the default EventBus; the
            // row's model must reach status 1 without a bound view.
            job.setAttempts(1);
            EventBus.getDefault().post(new ConvertRequest(job));
            idle();
            assertEquals(1, adapter.getModelList().get(0).getStatus());
        } finally {
            // Runs even when an assertion above fails.
            VideoConverterDatabase.getInstance(app).convertPojoDao().deleteByKeyId(job.getAudioFilter());
        }
    }

    /** Leaving My files and coming back leaves as many observers of the service's updates as before. */
    @Test
    public void returningKeepsOneObserver() throws Exception {
        // Counts the observers of the progress LiveData after the first visit, then leaves for the
        // home tab and comes back. An observer added on each visit, without the old one being
        // removed, would raise the count.
        openList();
        LiveData<Object> updates = HomeActivity.Companion.getMainViewModel().getProgressData();
        int before = observers(updates);
        activity.findViewById(R.id.action_home).performClick();
        idle();
        activity.findViewById(R.id.action_list).performClick();
        idle();
        assertEquals(before, observers(updates));
    }

    /**
     * Reads the size of LiveData's private mObservers map by reflection; getDeclaredField throws
     * NoSuchFieldException if the lifecycle library has no field of that name.
     */
    private static int observers(LiveData<?> data) throws Exception {
        java.lang.reflect.Field f = LiveData.class.getDeclaredField("mObservers");
        f.setAccessible(true);
        return ((androidx.arch.core.internal.SafeIterableMap<?, ?>) f.get(data)).size();
    }

    /**
     * Deletes a through its row menu, then turns on selection, selects the one remaining row and
     * deletes the selection.
     */
    @Test
    public void deletesOneThenSelectedFiles() throws Exception {
        ConvertListAdapter adapter = openList();
        menu(adapter, row(adapter, a), R.id.actiondelete);
        clickPositive();
        assertFalse(a.exists());
        assertEquals(1, adapter.getModelList().size());

        // Checking the activity's imgdelete toggle is what makes the row's checkdelete box
        // available to click next.
        activity.getBinding().imgdelete.setChecked(true);
        idle();
        item(0).findViewById(R.id.checkdelete).performClick();
        idle();
        TextView count = activity.findViewById(R.id.txtselectedcount);
        // Selected over total: one of one row.
        assertEquals("1/1", count.getText().toString());
        // The delete button is looked up inside the list fragment's own view, the first child of
        // the primary navigation fragment. This keeps it apart from the activity's imgdelete
        // toggle used above.
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
        ((ListFileFragment) host).getView().findViewById(R.id.imgdelete).performClick();
        clickPositive();
        // The deletion may finish after the confirm, so this polls up to 20 idle rounds for b to
        // disappear.
        for (int i = 0; i < 20 && b.exists(); i++) idle();
        assertFalse(b.exists());
        assertTrue(adapter.getModelList().isEmpty());
    }

    @Test
    public void renamesKeepingTheExtension() throws Exception {
        // An empty name disables OK. "holiday" gets the original .mp4 extension, the old file is
        // gone, and the row at the same position now holds the new path.
        ConvertListAdapter adapter = openList();
        int row = row(adapter, a);
        menu(adapter, row, R.id.actionrename);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.edtname);
        name.setText("");
        assertFalse(d.findViewById(R.id.txtok).isEnabled());
        name.setText("holiday");
        d.findViewById(R.id.txtok).performClick();
        idle();
        assertFalse(a.exists());
        File renamed = new File(dir, "holiday.mp4");
        assertTrue(renamed.exists());
        assertEquals(renamed.getAbsolutePath(), adapter.getModelList().get(row).getPath());
    }

    @Test
    public void showsInfoAndSetsRingtone() throws Exception {
        ConvertListAdapter adapter = openList();
        menu(adapter, row(adapter, a), R.id.actioninfo);
        // The info dialog may appear only after asynchronous work, so this polls up to 40 rounds
        // until the latest dialog is an appcompat AlertDialog.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) idle();
        Dialog info = ShadowDialog.getLatestDialog();
        String texts = texts(info.getWindow().getDecorView());
        assertTrue(texts, texts.contains("first.mp4"));
        assertTrue(texts, texts.contains("160"));

        menu(adapter, row(adapter, b), R.id.actionsetas);
        clickPositive();
        // Confirming the set-as action makes b's file URI the default ringtone.
        assertEquals(Uri.fromFile(b), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }
}
