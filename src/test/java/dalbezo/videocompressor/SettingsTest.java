/*
 * Checks the settings screen opened from the home screen's settings icon: the output-folder
 * picker, language switching with an activity restart, the feedback, rate and share intents, and
 * the privacy popup. Before each test, storage permissions are granted, HomeActivity is built with
 * a main intent and the settings icon is clicked, so every test starts on the settings screen of
 * the activity field. Each UI step is followed by idle. Tests read started intents, the latest
 * dialog and the latest popup through Robolectric's shadows.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.media.util.AppPrefs;
import dalbezo.videocompressor.view.application.ApplicationLoader;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the settings screen's jobs, from the settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by changesTheLanguageAndRestarts, because chooseLanguage always clicks in the
     * activity held here.
     */
    private HomeActivity activity;

    @Before
    public void openSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        activity.findViewById(R.id.imgsetting).performClick();
        idle();
    }

    /**
     * Sleeps 50 ms for background threads, then advances the main looper 400 ms and runs every
     * task that falls due.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void choosesTheOutputFolder() throws Exception {
        // The path from before is kept to show that the choice changes it.
        String before = AppPrefs.getVideoPath(app);
        activity.findViewById(R.id.directory_button).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView roots = picker.findViewById(R.id.recycleview);
        // Row 0 is the first storage root; clicking it opens that folder, and select then stores
        // it as the video path.
        roots.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        picker.findViewById(R.id.select_button).performClick();
        idle();
        String chosen = AppPrefs.getVideoPath(app);
        assertNotEquals(before, chosen);
        assertTrue(chosen, new File(chosen).isDirectory());
        // The settings row must show the newly stored path.
        assertEquals(chosen, ((TextView) activity.findViewById(R.id.storage_path_text)).getText().toString());
    }

    /** The ".." row goes back to the storage roots, where select reports no folder; closing drops the media receiver. */
    @Test
    public void pickerGoesUpToTheRootsWhereSelectKeepsTheFolder() throws Exception {
        // A known starting path, so the final assertion shows that select at the roots left it
        // unchanged; the receiver count is taken before the picker opens.
        AppPrefs.setVideoPath(app, app.getFilesDir().getAbsolutePath());
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        activity.findViewById(R.id.directory_button).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.recycleview);
        // The title of the first root, compared with row 0 again after going back up.
        String root = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title)).getText().toString();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // ".."
        idle();
        assertEquals(root, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title)).getText().toString());
        // At the roots level, select closes the picker without changing the stored path, and the
        // registered receivers return to the count taken before opening.
        picker.findViewById(R.id.select_button).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals(app.getFilesDir().getAbsolutePath(), AppPrefs.getVideoPath(app));
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    /** Issue 19: the chosen language is stored, the home screen restarts in it, and its texts follow. */
    @Test
    public void changesTheLanguageAndRestarts() throws Exception {
        // Switches to German, then Arabic, then English; each step restarts the home screen.
        // Before each next choice the test moves the activity field to the new instance, so
        // chooseLanguage clicks in the screen that is showing.
        HomeActivity german = chooseLanguage("Deutsch");
        assertEquals("de", AppPrefs.getLanguage(app));
        assertEquals("Video komprimieren", ((TextView) german.findViewById(R.id.cardtrim)).getText().toString());
        Menu tabs = ((BottomNavigationView) german.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals("Startseite", tabs.findItem(R.id.action_home).getTitle().toString());
        assertEquals("Meine Dateien", tabs.findItem(R.id.action_list).getTitle().toString());
        german.findViewById(R.id.cardtrim).performClick();
        idle();
        // The screen opened by cardtrim must show these German tab titles.
        BrowseTest.assertTabs(german, "Video", "Durchsuchen");
        // Goes back to the home screen, where the settings icon can be clicked again.
        german.getOnBackPressedDispatcher().onBackPressed();
        idle();
        german.findViewById(R.id.imgsetting).performClick();
        idle();
        // The language row's text starts with a bullet and three spaces before the localized
        // label, and the match is exact.
        assertEquals("●   Sprache (Deutsch)", ((TextView) german.findViewById(R.id.language_option)).getText().toString());
        assertEquals("Einstellungen", ((TextView) german.findViewById(R.id.txttitle)).getText().toString());

        activity = german;
        HomeActivity arabic = chooseLanguage("العربية");
        assertEquals("ضغط الفيديو", ((TextView) arabic.findViewById(R.id.cardtrim)).getText().toString());
        // Arabic lays the window out right to left; English below switches it back to left to
        // right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        // The Arabic activity comes from chooseLanguage on the home tab, so settings must be
        // opened in it before the next choice.
        arabic.findViewById(R.id.imgsetting).performClick();
        idle();
        activity = arabic;
        HomeActivity english = chooseLanguage("English");
        assertEquals("Compress video", ((TextView) english.findViewById(R.id.cardtrim)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    /** Picks a language in the settings dialog and starts the home screen the app restarts with. */
    private HomeActivity chooseLanguage(String name) throws Exception {
        // Assumes the settings screen is showing in activity. The list position is the index of
        // name in getSupportedLanguageNames, so names must match that array exactly.
        activity.findViewById(R.id.language_option).performClick();
        idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d.getListView()).performItemClick(Arrays.asList(ApplicationLoader.getSupportedLanguageNames()).indexOf(name));
        idle();
        // The old activity finishes, and its restart intent must carry tab 1 under TAB_EXTRA_KEY;
        // the default of 0 makes a missing extra fail.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra(HomeActivity.TAB_EXTRA_KEY, 0));
        // Robolectric records started activities without launching them, so the new instance is
        // built here from the recorded intent.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        idle();
        // The restart opens tab 1, so the home tab is selected before the new activity is
        // returned.
        next.findViewById(R.id.action_home).performClick();
        idle();
        return next;
    }

    @Test
    public void sendsFeedbackRatesAndShares() throws Exception {
        // Registers an activity in the shadow package manager that resolves ACTION_SENDTO for
        // mailto:, before feedback is clicked.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        activity.findViewById(R.id.feedback_option).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());

        activity.findViewById(R.id.rate_option).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rate intent's data is the market details URI for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        activity.findViewById(R.id.share_option).performClick();
        // Share goes through a chooser; the wrapped intent is plain text that mentions the package
        // name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    @Test
    public void opensAndClosesThePrivacyPopup() throws Exception {
        activity.findViewById(R.id.privacy_option).performClick();
        idle();
        // The privacy option shows a PopupWindow, which is read back through the application
        // shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup toolbar = popup.getContentView().findViewById(R.id.toolbar);
        // The toolbar's buttons are found by type, not by id; clicking each ImageButton child must
        // close the popup.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertFalse(popup.isShowing());
    }
}
