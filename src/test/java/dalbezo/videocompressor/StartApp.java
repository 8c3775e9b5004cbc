/*
 * Launches HomeActivity once as a JUnit test so the app can be started from the build. Two
 * optional system properties choose how it launches, and storage permissions are granted first.
 * After the main looper runs its queued work, the window is drawn to a bitmap and its texts are
 * printed. With share set, the intent is an ACTION_SEND of type video/mp4 whose stream is a file
 * URI; otherwise it is ACTION_MAIN.
 */
package dalbezo.videocompressor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the launcher activity in Robolectric with storage access granted,
 * saves what the screen shows as target/screen.png and prints its visible texts.
 * -Dvideos=DIR serves DIR's videos as the device's videos; -Dshare=FILE shares FILE to the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        String share = System.getProperty("share");
        // Only when the videos property is given; its value is read as a directory path.
        if (videos != null) HostMedia.serve(new File(videos));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (share != null) {
            intent.setAction(Intent.ACTION_SEND).setType("video/mp4")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(share)));
        } else {
            intent.setAction(Intent.ACTION_MAIN);
        }
        Activity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs every task already queued on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup(); createBitmap throws
        // IllegalArgumentException if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png; visible texts:");
        printTexts(root);
    }

    /**
     * Walks the tree depth first. A view that isn't VISIBLE is skipped along with all its
     * children, and only non-empty TextView texts are printed, each indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
