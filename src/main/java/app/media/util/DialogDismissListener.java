/*
 * A shared click listener that only dismisses the dialog whose button was pressed;
 * DialogUtils.showAlert attaches its INSTANCE to the OK button.
 */
package app.media.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    DialogDismissListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
