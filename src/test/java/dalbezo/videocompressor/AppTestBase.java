package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dalbezo.videocompressor.view.ui.activity.HomeActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the real HomeActivity the way a user would, with storage access granted. */
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<HomeActivity> controller;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected HomeActivity start(Intent intent) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (intent == null) intent = new Intent(app(), HomeActivity.class).setAction(Intent.ACTION_MAIN);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The app's statics and EventBus outlive a test: end it as the system would. */
    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Off-main-thread work (Rx io, ffmpeg) goes on: idles the main looper until done (90 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1800 && !done.getAsBoolean(); i++) {
            idle();
            new CountDownLatch(1).await(50, TimeUnit.MILLISECONDS); // a real wait: Thread.sleep moves Robolectric's clock
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A finger drag across a view, from one x to another. */
    static void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A finger tap at the middle of the view's place on screen, delivered through the window as a touch is. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static NavController nav(HomeActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }
}
