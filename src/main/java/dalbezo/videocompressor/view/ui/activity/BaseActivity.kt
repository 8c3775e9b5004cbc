/*
 * Provides a base activity that other screens extend for shared setup, premium state, billing, ads
 * and media probing. onCreate applies the saved language, caches the screen size, opens the
 * database and loads the stored KingPojo. That record, with the rewarded flag in AppPrefs, decides
 * isPremium, and isPremium decides whether an AdHelper or banner is attached. onStart wires
 * billing once; its LiveData observers keep the price of one SKU and keep kingPojo in step with
 * the purchases list. Media probing runs through MediaHelper on an io thread and returns on the
 * main thread through MediaInfoObserver, while the companion holds process-wide state and builds
 * ffmpeg argument arrays in convertVideo.
 */
package dalbezo.videocompressor.view.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.compress.task.FfmpegCallback
import app.convert.model.ToggleState
import app.dialogs.PremiumDialog
import app.core.view.ui.dialog.ProDialog
import app.main.ads.AdHelper
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.DialogUtils
import app.media.util.LocaleHelper
import app.media.util.MediaUtils
import app.media.util2.MediaHelper
import java.io.File
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.database.VideoConverterDatabase
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.KingPojo
import dalbezo.videocompressor.model.pojo.CommandResult
import dalbezo.videocompressor.model.utility.billing.BillingClientLifecycle
import dalbezo.videocompressor.view.application.ApplicationLoader

open class BaseActivity : AppCompatActivity() {
    /**
     * Stays null until setupBilling runs; onStart checks it, so each activity instance sets up
     * billing once.
     */
    private var billingClientLifecycle: BillingClientLifecycle? = null
    /**
     * Starts at 0; onCreate fills it and screenHeight only while it is still 0.
     */
    private var screenWidth = 0
    /**
     * Assigned only when attachAdView runs for a non-premium user.
     */
    private var adView: AdView? = null
    /**
     * Set by showPremiumDialog; getPremiumDialog reads it right after that call, so it is always
     * initialized there.
     */
    private lateinit var premiumDialog: PremiumDialog
    var adHelper: AdHelper? = null
        private set
    /**
     * Holds one listener; a new call to setActivityResultListener replaces it, and null detaches
     * it.
     */
    private var resultListener: ActivityResultListener? = null
    var database: VideoConverterDatabase? = null
        private set
    var screenHeight = 0
        private set
    /**
     * Loaded in onCreate through findKing(true), refreshed or cleared by the purchases observer,
     * or replaced through saveKingPojo.
     */
    var kingPojo: KingPojo? = null
    /**
     * Either source is enough: a rewarded flag of false with a non-null kingPojo still gives true.
     */
    val isPremium: Boolean
        get() {
            return AppPrefs.isRewarded(this) || kingPojo != null
        }

    /**
     * Closes whatever progress dialog DialogUtils is showing, pairing with showLoading.
     */
    fun hideLoading() {
        DialogUtils.dismissDialog()
    }

    /**
     * Reads the media information of a video and passes it to the callback.
     *
     * @param videopath path of the video to read
     * @param executeCallback receives the return code, the output and the media information
     */
    fun loadMediaInformation(videopath:String , executeCallback: FfmpegCallback){
        try {
            // A shared holder, so the value stored in onNext can be read later in onComplete.
            val mediaInfoPojo = Ref.ObjectRef<CommandResult?>()
            mediaInfoPojo.element = null
            // The probe runs on an io thread, and results are delivered on the main thread, so
            // executeCallback may touch views.
            MediaHelper.runCommandForResult(videopath, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                    .mainThread())
                .subscribe(MediaInfoObserver(mediaInfoPojo,executeCallback))
        }catch (e: Exception){
            // An exception while building the chain is only printed, and executeCallback is not
            // called in that case.
            e.printStackTrace()
        }

    }

    /**
     * Maps modes 1, 2 and 3 to 0 and every other value to 1; for example 2 gives 0, and 0 or 4
     * gives 1.
     */
    fun normalizeMode(selectedMode: Int): Int {
        if (selectedMode == 1 || selectedMode == 3 || selectedMode == 2) {
            return 0
        }
        return 1
    }

    /**
     * onNext stores the value and onComplete delivers it. If the chain ends in error,
     * executeCallback gets return code 1 and no media information. inputDescriptor is closed on
     * both end paths.
     */
    class MediaInfoObserver(
        private val mediaInfoPojo: Ref.ObjectRef<CommandResult?>,
        private val executeCallback: FfmpegCallback
    ) :
        io.reactivex.Observer<CommandResult> {
        /**
         * The Disposable is not kept, so the probe cannot be cancelled from here.
         */
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(mediaInfo: CommandResult) {
            // If more than one item arrives, only the last one reaches onComplete.
            mediaInfoPojo.element = mediaInfo
        }

        override fun onError(e: Throwable) {
            AppLogger.logDebug(TAG,"mediaInformation Error" +e.toString())
            // inputDescriptor lives in the companion, so this closes the descriptor shared by the
            // whole process.
            if (inputDescriptor != null) {
                inputDescriptor!!.close()
            }
            try {
                // Exceptions thrown by the callback itself are caught here and do not leave
                // onError.
                executeCallback.onFinished(1, e.toString(), null)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun onComplete() {
            try {
                // If the stream completes without any item, executeCallback is not called at all.
                if (mediaInfoPojo.element != null) {
                    val result =
                        (mediaInfoPojo.element as CommandResult).returnCode
                    executeCallback.onFinished(
                        result!!,
                        (mediaInfoPojo.element as CommandResult).output,
                        (mediaInfoPojo.element as CommandResult).mediaInformation
                    )
                }
                if (inputDescriptor != null) {
                    inputDescriptor!!.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources resolve in LocaleHelper's locale before the activity
        // inflates anything.
        super.attachBaseContext(LocaleHelper.getDefaultLocalizedContext(newBase))
    }

    fun setupBilling() {
        // The billing client comes from the application object and is shared by all activities;
        // each one adds it as an observer of its own lifecycle.
        billingClientLifecycle = (application as ApplicationLoader).billingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle!!)
        // Observing with this activity as owner stops updates once the activity is destroyed.
        billingClientLifecycle!!.skuDetailsLiveData.observe(this, object: Observer<Map<String, SkuDetails>> {
            override fun onChanged(skuDetailsMap: Map<String, SkuDetails>?) {
                try {
                    if (skuDetailsMap != null && skuDetailsMap.containsKey("example.vidcompressor.preitem")) {
                        // Kept in the companion so launchBillingFlow in any activity can use it;
                        // the price is also stored in AppPrefs.
                        skuDetails = skuDetailsMap["example.vidcompressor.preitem"]
                        val sku = skuDetails!!.sku
                        val price = skuDetails!!.price
                        val mPrice2 = skuDetails!!.priceCurrencyCode
                        AppPrefs.setPrePremiumPrice(this@BaseActivity, price)
                        AppLogger.logDebug(
                            "sku",
                            "$sku Price: $price CurrencyCode: $mPrice2"
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // A null list changes nothing; a non-null list is scanned for the same SKU id as above.
        billingClientLifecycle!!.purchasesLiveData.observe(this, object : Observer<List<Purchase>>{
            override fun onChanged(purchases: List<Purchase>?){
            if (purchases != null) {
                AppLogger.logDebug("purchases", "" + purchases.size)
                var purchaseFound: Purchase? = null
                for (i in purchases.indices) {
                    if (purchases[i]
                            .sku == "example.vidcompressor.preitem"
                    ) {
                        purchaseFound = purchases[i]
                        // On a match, the premium record is reloaded from the database, and if
                        // none is stored yet, ToggleState(true) is posted on the default EventBus.
                        kingPojo = database!!.kingDao().findKing(true)
                        if (kingPojo == null) EventBus.getDefault().post(
                            ToggleState(true)
                        )
                    }
                }
                try {
                    // An empty list or one without the SKU clears a loaded record from memory and
                    // the database; with no record loaded, nothing is written.
                    if (purchaseFound == null && kingPojo != null) {
                        kingPojo = null
                        database!!.kingDao().clearKing()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        })

    }

    fun launchBillingFlow() {
        try {
            // Before SKU details arrive, a buy request returns silently.
            if (skuDetails == null) return
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails!!)
                .build()
            billingClientLifecycle!!.launchBillingFlow(this, flowParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showPremiumDialog(showAdButton: Boolean) {
        // Each call builds a fresh dialog and replaces the previous reference.
        premiumDialog = PremiumDialog()
        val args = Bundle()
        args.putBoolean(PremiumDialog.Companion.adButtonArg, showAdButton)
        premiumDialog.setArguments(args)
        premiumDialog.setListener(object :
            PremiumDialog.PremiumDialogListener {
            override fun onDismiss() {

            }

            override fun onBuyClick() {
                launchBillingFlow()
                // The billing flow is launched before the dialog is dismissed.
                premiumDialog.dismiss()
            }

            // This listener only dismisses the dialog, with no other action.
            override fun onWatchAdClick() {
                premiumDialog.dismiss()
            }
        })
        premiumDialog.show(supportFragmentManager, premiumDialog.getTag())
    }

    fun setupSystemUi() {
        // The flag needs API 26; assigning it replaces any other system UI flags on the decor
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decor = window.decorView
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        }
    }

    fun setActivityResultListener(listener: ActivityResultListener?) {
        resultListener = listener
    }

    fun attachAdView(viewGroup: ViewGroup) {
        val isPremium = isPremium
        // The group must be an AdView, or the cast throws; premium users get it hidden instead of
        // loaded.
        val view = viewGroup as AdView
        if (isPremium) {
            view.visibility = View.GONE
        } else {
            adView = view
            loadAd(view)
        }
    }

    fun loadAd(mAdView: AdView) {
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    fun showLoading(context: Context, message: String) {
        DialogUtils.showProgress(context, message)
    }

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_PERMISSION reaches the listener. Every other code goes only to super.
        if (requestCode == REQUEST_PERMISSION && resultListener != null) resultListener!!.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the most recently created activity in a static field, until it is destroyed.
        instance = this
        // True on API 29 and up when legacy external storage is not in effect; on older versions
        // it stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scopedStorage = !Environment.isExternalStorageLegacy()
        }
        val lang = AppPrefs.getLanguage(this)
        if (!TextUtils.isEmpty(lang)) {
            // A stored language is applied only if it matches a supported locale; any other code
            // is ignored.
            for (locale in ApplicationLoader.getSupportedLocales()) {
                if (locale.language == lang) {
                    LocaleHelper.setLocale(this, lang)
                    break
                }
            }
        }
        if (screenWidth == 0) {
            screenWidth = MediaUtils.getScreenWidth(this)
            screenHeight = MediaUtils.getScreenHeight(this)
        }
        // The database must be open before findKing, and kingPojo must be loaded before isPremium
        // decides on the AdHelper.
        database = VideoConverterDatabase.getInstance(this)
        kingPojo = database!!.kingDao().findKing(true)
        if (!isPremium) {
            adHelper = AdHelper.getInstance()
            adHelper!!.attach(this)
        }
        // System UI styling is skipped while ApplicationLoader.ready is true.
        if (!ApplicationLoader.ready) setupSystemUi()
    }

    override fun onStart() {
        super.onStart()
        if (billingClientLifecycle == null) setupBilling()
    }

    override fun onDestroy() {
        // The identity check keeps an older activity's destroy from clearing the reference to a
        // newer one.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * Same value as isPremium, under another name.
     */
    val premium: Boolean
        get() = isPremium

    /** No interstitial to wait for when no AdHelper is attached (premium users). */
    val isAdLoaded: Boolean
        get() = adHelper == null

    /**
     * Null when the activity was premium at onCreate.
     */
    val interstitialAd: AdHelper?
        get() = adHelper

    fun getScreenWidth(): Int = screenWidth

    /** Opens the premium dialog and hands it to the caller, who sets its listener. */
    fun getPremiumDialog(): PremiumDialog {
        showPremiumDialog(false)
        return premiumDialog
    }

    /**
     * Returns a new ProDialog on every call.
     */
    fun getProDialog(): ProDialog = ProDialog(this)

    /**
     * Same as launchBillingFlow, so it does nothing before SKU details are loaded.
     */
    fun openProPurchase() = launchBillingFlow()

    /**
     * Reads the media information and hands it on as the probe's JSON; a failed
     * read, or a file that does not fit in the free space of the output folder, goes to the
     * other two callbacks.
     */
    fun loadMediaInformation(path: String, callback: MediaInfoCallback) {
        loadMediaInformation(path, object : FfmpegCallback {
            override fun onFinished(returnCode: Int, output: String?, mediaInformation: com.arthenica.mobileffmpeg.MediaInformation?) {
                // Failure is checked first, so a failed probe never reaches the space check.
                if (returnCode != 0 || mediaInformation == null) {
                    callback.onFailure()
                } else if (File(AppPrefs.getVideoPath(this@BaseActivity)).let { it.exists() && it.usableSpace < File(path).length() }) {
                    callback.onInsufficientSpace()
                } else {
                    // A null output becomes an empty string.
                    callback.onPopulate(path, output ?: "")
                }
            }
        })
    }

    interface MediaInfoCallback {
        fun onPopulate(filePath: String?, jsonArgs: String)
        fun onInsufficientSpace()
        fun onFailure()
    }

    /**
     * The view is handed to attachAdView, so it must be an AdView.
     */
    fun loadBanner(view: View) = attachAdView(view as ViewGroup)

    /** Keeps the premium record; the caller flags it and stores it in the database. */
    fun saveKingPojo(pojo: KingPojo) {
        kingPojo = pojo
    }

    companion object {
        /**
         * Set only in onCreate; readable from Java through isScopedStorage.
         */
        var scopedStorage = false
            private set
        /**
         * Only onCreate and onDestroy write it.
         */
        private var instance: AppCompatActivity? = null
        /**
         * Shared by all activities; written by the SKU details observer and read by
         * launchBillingFlow.
         */
        private var skuDetails: SkuDetails? = null
        var inputDescriptor: ParcelFileDescriptor? = null
            private set
        var outputDescriptor: ParcelFileDescriptor? = null
            private set
        val descriptors = ArrayList<ParcelFileDescriptor>()


        val pathKey :String = "path"

        const val TAG = "BaseActivityKt"
        const val REQUEST_PERMISSION = 15475

        @JvmStatic
        val videoPathKey: String = "videoPath"

        @JvmStatic
        fun isScopedStorage(): Boolean = scopedStorage

        /**
         * Overwritten by each convertVideo call that reaches the end of building the list.
         */
        lateinit var command: Array<String>

        fun convertVideo(video: ConvertPojo): ConvertPojo {
            try {
                val list: ArrayList<String?> = ArrayList()
                list.clear()
                var extension = ".mp4"
                // Tab 3 gives a .mov output; every other tab keeps .mp4.
                when (HomeActivity.selectedTab) {
                    3 -> {
                        extension = ".mov"
                    }
                }
                val sourceFile = File(video.sourcePath)
                // A missing source shows an alert and returns the pojo with no output path or
                // command set.
                if(!sourceFile.exists()){
                    MediaUtils.showAlertDialog(
                        ApplicationLoader.instance!!,"",ApplicationLoader.instance!!.getString(R.string.no_media_file_available),false)
                    return video
                }

                val convertPath =
                    AppPrefs.getVideoPath(ApplicationLoader.instance!!)
                val fileName = sourceFile.name
                var sourceFileName = fileName
                try {
                    // Keeps the name up to the first dot, so clip.final.mp4 gives clip; a name
                    // with no dot throws here, and the full name is kept.
                    sourceFileName = sourceFile.name.substring(0, sourceFile.name.indexOf(".", 0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Sources with the same base name map to the same output file, which -y below
                // overwrites.
                val outputPath = "$convertPath/$sourceFileName$extension"
                val file = File(outputPath)
                list.add("-y")
                list.add("-i")
                list.add(video.sourcePath!!)
                when (HomeActivity.selectedTab) {
                    // Tab 1 encodes with libx265 at CRF 28; other tabs use libx264 with no CRF
                    // given.
                    1 -> {
                        list.add("-preset")
                        list.add("ultrafast")
                        list.add("-strict")
                        list.add("-2")
                        list.add("-c:v")
                        list.add("libx265")
                        list.add("-crf")
                        list.add("28")
                        list.add("-pix_fmt")
                        list.add("yuv420p")
                        list.add("-max_muxing_queue_size")
                        list.add("9999")
                        list.add("-c:a")
                        list.add("aac")
                    }
                    else -> {
                        list.add("-preset")
                        list.add("ultrafast")
                        list.add("-strict")
                        list.add("-2")
                        list.add("-c:v")
                        list.add("libx264")
                        list.add("-c:a")
                        list.add("aac")
                        list.add("-pix_fmt")
                        list.add("yuv420p")
                        list.add("-max_muxing_queue_size")
                        list.add("9999")
                    }
                }
                // The output path goes last in the argument list.
                list.add(file.absolutePath)
                // The array is created empty, and the loop below fills each slot from the list.
                command = arrayOfNulls<String>(list.size) as Array<String>
                for (s in list.indices) {
                    command[s] = list[s].toString()
                    AppLogger.logDebug("command", "" + command[s])
                }
                // These fields are set only when the whole build succeeds; on an exception, the
                // pojo comes back unchanged.
                video.outputPath =file.path
                video.metadata = MediaUtils.joinWithSeparator(command)
                return video
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return video
        }
    }
}
