package dalbezo.videocompressor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dalbezo.videocompressor.view.ui.activity.HomeActivity;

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

    protected static NavController nav(HomeActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }
}
