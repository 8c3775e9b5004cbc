/*
 * Shows a dialog fragment with a price text and two buttons, and forwards their clicks to a
 * PremiumDialogListener before the dialog closes itself. onCreateView inflates the layout through
 * data binding and wires the buttons from the arguments bundle and the stored price. onViewCreated
 * then makes the window background transparent, and onResume sizes the window. A listener must be
 * set through setPremiumDialogListener or setListener before clicks do anything; it is also told
 * of every dismissal.
 */
package app.dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import app.binding.ButtonBarBaseBinding
import app.media.util.AppPrefs
import dalbezo.videocompressor.R
import dalbezo.videocompressor.view.ui.activity.BaseActivity

class PremiumDialog : AppCompatDialogFragment() {
    private var rootView: View? = null
    private var binding: ButtonBarBaseBinding? = null
    /**
     * Kept only in memory: it is null until a setter runs, and a recreated fragment starts without
     * it, so clicks then do nothing.
     */
    private var listener: PremiumDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned root itself; the views
        // are then reached as fields of binding.
        binding = DataBindingUtil.inflate<ButtonBarBaseBinding>(inflater, R.layout.premium_dialog, container, false)

        rootView = binding!!.root
        // Must run after binding is assigned, since setupButtons dereferences it with !!.
        setupButtons()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Runs on every dismissal, including those from the button handlers, so onDismiss follows
     * onBuyClick or onWatchAdClick.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (listener != null)
            listener!!.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        try {
            val window = dialog!!.window
            // Width is 80% of the screen, e.g. 1080 px gives 864 px. The host must be a
            // BaseActivity; otherwise the error is printed and the default size stays.
            window!!.setLayout((activity as BaseActivity).getScreenWidth() * 80 / 100, WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = getDialog()
        val window = dialog!!.window
        //Default window background (white) needs to be cleared
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    fun setupButtons() {
        val bundle = arguments
        // The caller must supply an arguments bundle or the !! throws; a bundle without the
        // adButtonArg key reads as false.
        val buttonArg = bundle!!.getBoolean(adButtonArg)
        if (buttonArg)
            try {
                binding!!.txtwatchad.setVisibility(View.GONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        else
            binding!!.txtwatchad.setVisibility(View.GONE)
        // The price text comes from AppPrefs; requireActivity throws if the fragment is not
        // attached.
        binding!!.textView.text = AppPrefs.getPrePremiumPrice(requireActivity())
        // Without a listener the click is ignored and the dialog stays open, because dismiss sits
        // inside the null check.
        binding!!.secondButton.setOnClickListener {
            if (listener != null) {
                listener!!.onBuyClick()
                dismiss()
            }
        }
        binding!!.txtwatchad.setOnClickListener {
            if (listener != null) {
                listener!!.onWatchAdClick()
                dismiss()
            }
        }
    }

    fun setPremiumDialogListener(premiumDialogListener: PremiumDialogListener) {
        listener = premiumDialogListener
    }

    fun setListener(premiumDialogListener: PremiumDialogListener) = setPremiumDialogListener(premiumDialogListener)

    interface PremiumDialogListener {
        fun onBuyClick()
        fun onWatchAdClick()
        fun onDismiss()
    }

    companion object {

        val adButtonArg = "adbutton"

        /**
         * Returns the same key as adButtonArg, so callers can build the arguments bundle through a
         * function.
         */
        fun dialogKey(): String = adButtonArg
    }
}
