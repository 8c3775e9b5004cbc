package app.core.view.ui.dialog

import app.dialogs.PremiumDialog
import dalbezo.videocompressor.view.ui.activity.BaseActivity

/** The premium offer as the compress screen asks for it: the premium dialog with its listener. */
class ProDialog(private val activity: BaseActivity) {

    fun show(listener: Listener) {
        activity.getPremiumDialog().setListener(object : PremiumDialog.PremiumDialogListener {
            override fun onBuyClick() = listener.onUpgrade()
            override fun onWatchAdClick() = listener.onCancel()
            override fun onDismiss() = listener.onDismiss()
        })
    }

    interface Listener {
        fun onUpgrade()
        fun onCancel()
        fun onDismiss()
    }
}
