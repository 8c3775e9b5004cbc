package dalbezo.videocompressor.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.media.util.AppPaths;
import app.media.util.AppPrefs;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The app's folder under the chosen video folder, or under DCIM while none is chosen.
     */
    public static String getAppFolder(Context context) {
        String base = AppPrefs.getVideoPath(context);
        if (TextUtils.isEmpty(base)) {
            base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }
        return new File(base, AppPaths.appFolder).getPath();
    }
}
