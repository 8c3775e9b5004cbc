/*
 * Makes a bottom sheet dialog open fully expanded when it is shown, by finding its sheet container
 * and setting that container's behavior state.
 */
package app.dialogs

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dalbezo.videocompressor.R

object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // This is the Material library's sheet container id; if the view is absent, the !! below
        // throws.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
