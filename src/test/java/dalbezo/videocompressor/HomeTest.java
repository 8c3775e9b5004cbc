/*
 * Checks the app shell under Robolectric through AppTestBase's start, nav and idle helpers. It
 * covers the destination shown at start and its cards, the bottom tabs and settings icon and their
 * effect on the back stack, the media scan that HostMedia answers from a real folder, and a shared
 * video intent that lands on the compress screen. Static state on HomeActivity, the selected card
 * and the scanned video list, is reset or read directly.
 */
package dalbezo.videocompressor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.media.util.AppPrefs;
import dalbezo.videocompressor.view.ui.activity.BaseActivity;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shell of the app: start, tabs, the media scan and shared videos. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void startsToTheHomeScreenWithItsCards() {
        HomeActivity activity = start(null);
        assertEquals(R.id.HomeFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardtrim).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardconvert).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardconvertmov).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgpremium).getVisibility());
    }

    @Test
    public void tabsAndSettingsIconNavigate() {
        HomeActivity activity = start(null);
        activity.findViewById(R.id.action_list).performClick();
        idle();
        assertEquals(R.id.listFileFragment, nav(activity).getCurrentDestination().getId());
        activity.findViewById(R.id.imgsetting).performClick();
        idle();
        assertEquals(R.id.settingFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.imgsetting).getVisibility());
        TextView title = activity.findViewById(R.id.txttitle);
        assertEquals(activity.getString(R.string.tab_setting), title.getText().toString());
        int[] premium = new int[2], titleAt = new int[2]; // the premium icon stays at the right, clear of the title
        activity.findViewById(R.id.imgpremium).getLocationInWindow(premium);
        title.getLocationInWindow(titleAt);
        // The premium icon's right edge must meet the window's right edge.
        assertEquals(activity.getWindow().getDecorView().getWidth(), premium[0] + activity.findViewById(R.id.imgpremium).getWidth());
        assertTrue(premium[0] >= titleAt[0] + title.getWidth());
        activity.findViewById(R.id.action_home).performClick();
        idle();
        assertEquals(R.id.HomeFragment, nav(activity).getCurrentDestination().getId());
        // A second tap on the tab shown changes nothing.
        int entries = nav(activity).getBackStack().size();
        activity.findViewById(R.id.action_home).performClick();
        idle();
        assertEquals(entries, nav(activity).getBackStack().size());
    }

    @Test
    public void scanGroupsTheDevicesVideosByFolderAndMakesTheOutputFolder() throws Exception {
        File folder = tmp.newFolder("Movies");
        HostMedia.makeVideo(folder, "a.mp4", 1, "160x120");
        HostMedia.makeVideo(folder, "b.mp4", 1, "160x120");
        // The folder is served before start, so the scan run at start queries HostMedia.
        HostMedia.serve(folder);
        start(null);
        assertEquals(2, HomeActivity.videoListInfo.getPaths().size());
        // Videos are grouped by the folder's absolute path, which serves as the map key.
        List<String> grouped = HomeActivity.videoListInfo.getGroupedByAlbum().get(folder.getAbsolutePath());
        assertEquals(2, grouped.size());
        File output = new File(AppPrefs.getVideoPath(app()));
        // The output folder is VideoCompressor under the public DCIM directory, and start must
        // create it.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VideoCompressor"), output);
        assertTrue(output.isDirectory());
    }

    @Test
    public void sharedVideoOpensTheCompressScreen() throws Exception {
        File video = HostMedia.makeVideo(tmp.newFolder("in"), "shared.mp4", 1, "160x120");
        HomeActivity.setSelectedTab(1); // the card last used outlives a test
        // Uri.fromFile gives a file: uri whose path must come back as the argument under the video
        // path key.
        Intent share = new Intent(app(), HomeActivity.class).setAction(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
        HomeActivity activity = start(share);
        assertEquals(R.id.compressFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(video.getAbsolutePath(), nav(activity).getCurrentBackStackEntry().getArguments()
                .getString(BaseActivity.getVideoPathKey()));
    }
}
