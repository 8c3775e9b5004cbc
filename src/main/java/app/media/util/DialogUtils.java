/*
 * Shows one app dialog at a time from a single static slot: a confirm box with OK and Cancel
 * handlers, an OK-only alert, or a borderless spinner dialog. Each show method first closes
 * whatever dialog in the slot is still showing, then builds the new one, stores it, hooks
 * clearOnDismiss and shows it. dismissDialog closes the current one, and the dismiss listener then
 * empties the slot. Errors while building or showing are caught, so no call throws: confirm passes
 * the message to AppLogger, and the others print a stack trace.
 */
package app.media.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import dalbezo.videocompressor.R;

public final class DialogUtils {
    public static final DialogUtils INSTANCE = new DialogUtils();

    private static AlertDialog dialog;

    // Drops the slot's reference once its dialog is gone, so a closed screen is not kept alive.
    private static final DialogInterface.OnDismissListener clearOnDismiss = d -> { if (dialog == d) dialog = null; };

    private DialogUtils() {
    }

    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        try {
            // A dialog that is stored but no longer showing is simply replaced by the new one
            // below.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back presses and outside touches do nothing, and the user can
            // close it only through the two buttons.
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.labl_ok), yesClickListener);
            builder.setNegativeButton(context.getString(R.string.labl_cancel), noClickListener);
            dialog = builder.create();
            dialog.setOnDismissListener(clearOnDismiss);
            dialog.show();
        } catch (Exception ex) {
            AppLogger.INSTANCE.logDebug(TAG, ex.getMessage());
        }
    }

    public static void showAlert(Context context, String strTitle, String strMessage) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(strTitle);
            builder.setMessage(strMessage);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.labl_ok, DialogDismissListener.INSTANCE);

            dialog =  builder.create();
            dialog.setOnDismissListener(clearOnDismiss);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Context context, String message) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The progress layout is the whole content, with no title or buttons; since it is not
            // cancelable, it stays up until dismissDialog or another show call closes it.
            builder.setView(R.layout.progress);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.setOnDismissListener(clearOnDismiss);
            Window window = dialog.getWindow();
            // A transparent window background leaves only the layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is dropped by clearOnDismiss once the dialog is dismissed.
     */
    public static void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String TAG = DialogUtils.class.getSimpleName();
}
