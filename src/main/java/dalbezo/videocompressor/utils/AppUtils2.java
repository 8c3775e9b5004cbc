package dalbezo.videocompressor.utils;

import android.app.Activity;
import android.content.DialogInterface;

import app.media.util.DialogUtils;

public final class AppUtils2 {
    private AppUtils2() {
    }

    /**
     * Asks to confirm: cancelListener is the Cancel button's, okListener the OK button's.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
            DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        DialogUtils.showConfirm(activity, title, message, okListener, cancelListener);
    }
}
