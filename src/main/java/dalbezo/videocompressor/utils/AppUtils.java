package dalbezo.videocompressor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.media.util.AppPaths;
import app.media.util.AppPrefs;
import app.media.util.DialogUtils;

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

    /**
     * Asks to confirm: cancelListener is the Cancel button's, okListener the OK button's.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
            DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        DialogUtils.showConfirm(activity, title, message, okListener, cancelListener);
    }
}
