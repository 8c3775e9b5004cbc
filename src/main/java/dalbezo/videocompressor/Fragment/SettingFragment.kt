/*
 * Builds the settings screen. initBinding assigns the binding and fills in labels, background
 * colour, the current language and the saved storage path. onViewCreated wires each option to its
 * action: email, store and share intents, the language chooser, a privacy popup, or a directory
 * picker. Picking a language saves and applies it, then restarts HomeActivity and finishes the
 * current activity. Picking a directory saves the first chosen path, refreshes the path label and
 * posts ResultCode(0) on the default EventBus.
 */
package dalbezo.videocompressor.Fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import dalbezo.videocompressor.R
import app.convert.model.ResultCode
import app.filepicker.DirectoryPickerFragment
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.LocaleHelper
import app.media.util.RateDialogHelper
import dalbezo.videocompressor.databinding.FragmentSettingBinding
import dalbezo.videocompressor.view.application.ApplicationLoader
import dalbezo.videocompressor.view.ui.activity.HomeActivity

open class SettingFragment : BaseFragment() {

    /**
     * A new picker is created on each tap of the directory button, replacing the previous
     * reference.
     */
    var directoryFragment: DirectoryPickerFragment? = null

    private var binding: FragmentSettingBinding? = null
    /**
     * Position in the supported-locale list, kept in step with the saved language and used as the
     * preselected item in the language dialog; stays 0 when no saved language matches.
     */
    private var selectedLanguageIndex: Int = 0

    /**
     * ACTION_SENDTO with a mailto URI matches only email apps. When no app can handle it,
     * resolveActivity returns null and nothing happens.
     */
    fun sendEmail(addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    fun applyUiSettings() {

        if (HomeFragment.isActive) {
            binding!!.rateButton.visibility = View.GONE
        }
        if (AppPrefs.isDarkTheme(activity)) {
            rootView!!.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.black))
        } else {
            rootView!!.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }



        // When no language is saved, the loop below is skipped, so the language label keeps its
        // layout text and the index stays 0.
        val activeLanguage = AppPrefs.getLanguage(activity)

        updateStoragePath()

        if (!TextUtils.isEmpty(activeLanguage)) {
            // Linear search in which the first locale whose language code matches wins. The names
            // array is read at the same index, so the two lists must stay aligned: a match at
            // index 2 labels the option with the name at index 2.
            for (i in 0 until ApplicationLoader.getSupportedLocales().size) {
                if (ApplicationLoader.getSupportedLocales()[i].language == activeLanguage) {
                    selectedLanguageIndex = i
                    binding!!.languageOption.text = "${getString(R.string.labl_setting_language)} " +
                            "(${ApplicationLoader.getSupportedLanguageNames()[i]})"
                    break
                }
            }
        }


        binding!!.videoOutputOption.text = "●   ${getString(R.string.video_output)}"
        binding!!.languageOption.text = "●   ${binding!!.languageOption.text}"
        binding!!.feedbackOption.text = "●   ${getString(R.string.labl_setting_feedback)}"
        binding!!.privacyOption.text = "●   ${getString(R.string.labl_setting_privacy)}"
        binding!!.rateOption.text = "●   ${getString(R.string.labl_setting_Rate)}"
        binding!!.shareOption.text = "●   ${getString(R.string.labl_setting_share)}"
    }

    fun sendFeedback() {
        sendEmail(arrayOf("feedback@mail.example"), "Feedback for Video Compressor")
    }


    /**
     * The chosen index selects a locale, which is saved to prefs before being applied. A fresh
     * HomeActivity is then started with tab 1 and type 2 and no transition animation, and the
     * current activity is finished.
     */
    fun showLanguageDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.labl_select_language))
        builder.setSingleChoiceItems(
            ApplicationLoader.getSupportedLanguageNames(),
            selectedLanguageIndex
        ) { dialog, which ->
            val supportedLocales = ApplicationLoader.getSupportedLocales()
            val selected = supportedLocales[which]
            AppPrefs.setLanguage(getActivity()!!, selected.language)
            LocaleHelper.setLocale(getActivity()!!, selected.language)

            // Restart the home screen so the new locale is applied
            val intent = Intent(getActivity(), HomeActivity::class.java)
            intent.putExtra(HomeActivity.TAB_EXTRA_KEY, 1)
            intent.putExtra(HomeActivity.TYPE_EXTRA_KEY, 2)
            getActivity()!!.startActivity(intent)
            getActivity()!!.overridePendingTransition(0, 0)
            dialog.dismiss()
            getActivity()!!.finish()
        }

        builder.show();
    }


    fun showPrivacyPolicy() {
        showPrivacyPopup()
    }

    /**
     * Tries the market: scheme first and, if no app handles it (ActivityNotFoundException), opens
     * the store page as a web URL. NO_HISTORY keeps the store screen off this app's back stack
     * once the user leaves it.
     */
    fun rateApp() {
        val uri = Uri.parse("market://details?id=" + requireActivity().packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + requireActivity().packageName)
                )
            )
        }

    }


    /**
     * Opens a system chooser with a plain-text message that includes this app's package name.
     */
    fun shareApp() {
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setText("Thanks for sharing App:  https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
            .setChooserTitle("Share application")
            .startChooser()
    }

    /**
     * Opens a full-screen, focusable popup holding a WebView. The popup's toolbar is installed as
     * the activity's support action bar. The page is loaded and the popup shown only when an
     * action bar is then available. Otherwise the NullPointerExceptions thrown here fall into the
     * outer catch, which only prints the trace, so nothing is shown.
     */
    fun showPrivacyPopup() {
        try {
            val window = PopupWindow(activity)
            window.isFocusable = true
            window.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.height = ViewGroup.LayoutParams.MATCH_PARENT
            val view = LayoutInflater.from(activity).inflate(R.layout.popup_privacy, null, false)
            window.contentView = view

            val webview = view.findViewById<WebView>(R.id.webview)
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            val rlmainpopup = view.findViewById<RelativeLayout>(R.id.rlmainpopup)


            // A black background is set only in dark theme; otherwise the layout's own background
            // stays.
            if (ApplicationLoader.isDarkTheme()) {
                rlmainpopup.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.black
                    )
                )
            }

            webview.settings.javaScriptEnabled = true

            (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
            val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                val supportActionBar =
                    (requireActivity() as AppCompatActivity).supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.setTitle(getString(R.string.labl_privacy))
                    webview.loadUrl("http://policy.example/privacy-policy.html")
                    // Tapping the toolbar's navigation icon dismisses the popup.
                    toolbar.setNavigationOnClickListener(PopupCloseListener(window))
                    window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    window.animationStyle =
                        R.style.popupwindowanimation
                    window.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                } else {
                    throw NullPointerException()
                }
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Does nothing if the binding is not yet set or no path is saved. It is called from
     * applyUiSettings and again after a directory is picked.
     */
    fun updateStoragePath() {
        if (binding != null && binding!!.root != null) {
            val path = AppPrefs.getVideoPath(activity)
            if (path != null) {
                binding!!.storagePathText.setText("" + path)
            }
        }
    }

    /**
     * The flag is fixed to false, so the debug option is always hidden and only the value is
     * logged.
     */
    fun hideDebugOption() {
        val isDebuggable = false
        AppLogger.logDebug("isDebuggable", "$isDebuggable")
        binding!!.debugOption.visibility = View.GONE
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_setting

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            rootView
        }
    }

    /**
     * Uses binding!!, so it assumes initBinding has already assigned the binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideDebugOption()

        binding!!.directoryButton.setOnClickListener {
            directoryFragment = DirectoryPickerFragment()
            directoryFragment!!.setOnDirectorySelectedListener(object :
                DirectoryPickerFragment.OnDirectorySelectedListener {
                override fun onPathSelected(
                    picker: DirectoryPickerFragment?,
                    list: ArrayList<String>?
                ) {
                    // Only the first selected path is used. A null list throws so that it shares
                    // the catch below. An empty list fails on get(0) and is caught the same way,
                    // leaving the saved path unchanged.
                    try {
                        if (list != null) {
                            AppLogger.logDebug("File Path", list.get(0))
                            AppPrefs.setVideoPath(requireActivity(), list.get(0))
                            updateStoragePath()
                            // Posted after the new path is saved and the label refreshed.
                            EventBus.getDefault().post(ResultCode(0))
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            directoryFragment!!.show(
                getActivity()!!.getSupportFragmentManager(),
                "mDirectoryFragment"
            )
        }

        binding!!.languageOption.setOnClickListener {
            showLanguageDialog()
        }

        binding!!.feedbackOption.setOnClickListener {
            sendFeedback()
        }

        binding!!.rateOption.setOnClickListener {
            rateApp()
        }

        binding!!.shareOption.setOnClickListener {
            shareApp()
        }

        binding!!.privacyOption.setOnClickListener {
            showPrivacyPolicy()
        }

        binding!!.rateButton.setOnClickListener {
            RateDialogHelper.showRateDialog(activity as AppCompatActivity)
        }
    }

    /**
     * Nested rather than inner, so it holds only the popup and no reference to the fragment.
     */
    class PopupCloseListener(val window: PopupWindow) : View.OnClickListener {
        override fun onClick(view: View) {
            window.dismiss()
        }
    }

    /**
     * The binding must be assigned before applyUiSettings, which dereferences it throughout.
     */
    override fun initBinding() {
        binding = dataBinding as FragmentSettingBinding
        applyUiSettings()
    }
}
