/*
 * Hosts the app's navigation graph under a shared header and bottom bar, and restyles that header
 * whenever the current destination changes. It sends share and view intents carrying video or
 * audio to the compress or convert screens, and sends launch extras to a tab. It also runs the
 * Play Core in-app update flow and forwards permission results to the shared StorageTaskHandler.
 * Two kinds of state steer navigation: instance fields such as bundle and homePosition, and
 * companion fields such as posPagerStatic, selectedTab and finishOnBackPress. The companion fields
 * outlive the activity, so onDestroy resets some of them.
 */
package dalbezo.videocompressor.view.ui.activity

import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors

import app.binding.ActivityMainBaseBinding
import app.media.util.AppLogger
import app.media.util.MediaUtils
import app.convert.model.ToggleState

import app.media.StorageTaskHandler

import java.util.concurrent.Executor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dalbezo.videocompressor.R
import dalbezo.videocompressor.Fragment.HomeFragment
import dalbezo.videocompressor.model.pojo.AudioListInfo
import dalbezo.videocompressor.model.pojo.KingPojo
import dalbezo.videocompressor.model.pojo.VideoListInfo
import dalbezo.videocompressor.view.application.ApplicationLoader

class HomeActivity : BaseActivity() {
    var appUpdateManager: AppUpdateManager? = null
    var installStateListener: InstallStateUpdatedListener? = null
    private var updateExecutor: Executor? = null
    var binding: ActivityMainBaseBinding? = null
    /**
     * Index of the tab the header was last styled for, written only by updateTabUi. The starting
     * value of -1 matches no tab, so the first navigateToTab call is never skipped by its "already
     * there" check.
     */
    private var homePosition = -1


    /**
     * Home position read from the launch extras. Bundle.getInt gives 0 when the key is missing, so
     * such extras lead to tab 0.
     */
    private var pos = -1
    private var posPager = 0
    /**
     * Holds either the launch extras or a bundle that handleSharedUri builds with the shared
     * file's path. navigateToTab(1) clears it after use, and quickLoad reads the path from it.
     */
    private var bundle: Bundle? = null
    /**
     * Stays false unless the extras carry the fromNotification key. While it is true,
     * handleAppIntent does not navigate.
     */
    private var isFromNotification = false
    private var tab = 0
    /**
     * Length of the header title animations, in milliseconds, as ViewPropertyAnimator.setDuration
     * expects.
     */
    private val DURATION = 300.toLong()


    companion object {
        @JvmField
        var videoListInfo: VideoListInfo? = null
        @JvmField
        var audioListInfo: AudioListInfo? = null


        // Pager position shared across instances. navigateToPage and handleSharedUri set it, and
        // onDestroy puts it back to 1, so a new activity does not inherit the last list page.
        private var posPagerStatic = 1
        // Read by onBackPressed. The destination listener sets it to true only on HomeFragment, so
        // back closes the app from home and pops the back stack elsewhere.
        private var finishOnBackPress = true
        private var homeposition = "homeposition"
        private var positionPager = "positionPager"
        private var fromNotification = "fromNotification"
        // Kept static so the permission callback and other code can reach the same handler that
        // onCreate gets from StorageTaskHandler.getInstance.
        var mainViewModel: StorageTaskHandler? = null

        const val TAB_EXTRA_KEY = "tab"
        const val TYPE_EXTRA_KEY = "type"

        /** 0 video, else audio. */
        @JvmStatic
        var mediaType = 0

        var quality = 0

        // quickLoad reads it: the values 2 and 3 send a shared video to the convert screen, and
        // any other value sends it to compress. onDestroy resets it to 0.
        @JvmStatic
        var selectedTab = 0


        fun getFromNotificationKey(): String {
            return fromNotification
        }

        fun getHomePositionKey(): String {
            return homeposition
        }

        fun setPagerPosition(position: Int) {
            posPagerStatic = position
        }



        fun setFinishOnBack(prefFinishActivityBack: Boolean) {
            finishOnBackPress = prefFinishActivityBack
        }

        fun getPagerPositionKey(): String {
            return positionPager
        }

        fun getPagerPosition(): Int {
            return posPagerStatic
        }



        // Static entry point that other code can call with any activity holding nav_host_fragment.
        // A destination of 0 goes home. Any other value opens the list screen with both positions
        // in the arguments and also stores the pager position in the companion field. For example,
        // (activity, 1, 3) navigates to toListFile with homeposition=1 and positionPager=3 and
        // sets posPagerStatic to 3.
        fun navigateToPage(activity: Activity, destination: Int, posPagerStatic: Int) {

            // Pops the back stack down to HomeFragment while keeping it, so home always stays the
            // base entry and repeated tab switches do not stack up.
            val navOptions: NavOptions = NavOptions.Builder()
                .setPopUpTo(R.id.HomeFragment, false)
                .build()

            if (destination == 0) {
                val navController: NavController = Navigation.findNavController(
                    activity,
                    R.id.nav_host_fragment
                )

                navController.navigate(
                    R.id.toHome,
                    null,
                    navOptions
                )
            } else {
                val mBundle = Bundle()
                mBundle.putInt(getHomePositionKey(), destination)
                mBundle.putInt(getPagerPositionKey(), posPagerStatic)
                // The parameter shadows the companion field of the same name, so the setter is
                // what writes the shared value.
                setPagerPosition(posPagerStatic)

                val navController: NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)

                navController.navigate(
                    R.id.toListFile,
                    mBundle,
                    navOptions
                )
            }
        }





    }



    fun setUiEnabled(isEnable: Boolean) {
    }

    /**
     * Called by the destination listener with 0 for home, 1 for the list and 2 for settings. It
     * syncs the bottom bar and the settings icon, resets any title animation left by settings, and
     * then applies per-tab colours.
     */
    fun updateTabUi(pos: Int) {


        homePosition = pos
        AppLogger.logDebug("homeposition", "" + homePosition)


        if (pos == 2) {
            binding!!.imgsetting.visibility = View.GONE
        } else {
            binding!!.imgsetting.visibility = View.VISIBLE
            // Marks the bottom bar item for the destination. This keeps the highlight right when
            // the screen was reached some way other than tapping the bar.
            if (pos == 0) {
                val menuItem = binding!!.bottomNavigation.menu.findItem(R.id.action_home)
                menuItem.isChecked = true
            } else if (pos == 1) {
                val menuItem = binding!!.bottomNavigation.menu.findItem(R.id.action_list)
                menuItem.isChecked = true
            }


        }






        // The settings branch below leaves the title scaled to 1.5, so a scaleX other than 1 means
        // the user is leaving settings. The title jumps to x=110 at scale 1.3 and slides back to
        // x=30 at scale 1. When arriving from home or the list, the scale is already 1 and nothing
        // animates.
        if (binding!!.txttitle.scaleX != 1f) {
            binding!!.txttitle.text = getString(R.string.app_name)
            binding!!.txttitle.x = 110f
            binding!!.txttitle.scaleX = 1.3f
            binding!!.txttitle.scaleY = 1.3f
            binding!!.txttitle.animate().x(30f).scaleX(1f).scaleY(1f).setDuration(DURATION)
                .setListener(
                    TitleEndListener()
                )
        }

        // Transparent is the default header background, and only the settings branch below
        // replaces it.
        binding!!.headerLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )




        when (pos) {
            0 -> {
                binding!!.txttitle.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
            1 -> {
                binding!!.txttitle.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
            }
            2 -> {

                // Enlarges the title to 1.5 and moves it to x=70. This is the scaled state that
                // the check above undoes on the next tab change.
                binding!!.txttitle.animate().x(70f).scaleX(1.5f).scaleY(1.5f).setDuration(DURATION)

                    .setListener(
                        SettingEndListener()
                    )
                // Premium users get white text on a dark header, and other users get black text on
                // a white header. The same premium split sets the content background in onCreate.
                if (ApplicationLoader.isPremium) {
                    binding!!.txttitle.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                } else {
                    binding!!.txttitle.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                }

                binding!!.txttitle.text = getString(R.string.tab_setting)
                if (ApplicationLoader.isPremium) {
                    binding!!.headerLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.background_dark
                        )
                    )
                } else {
                    binding!!.headerLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                }
            }


        }
    }

    /**
     * Slides the view up from y=100 to 0 while fading it from half to full opacity over 200 ms.
     * The decelerating interpolator makes it settle gently.
     */
    fun animateView(rootView: View) {


        try {
            rootView.y = 100f
            rootView.alpha = 0.5f
            rootView.animate().y(0f)
                .alpha(1f).setDuration(200)
                .setInterpolator(LinearOutSlowInInterpolator())

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homePosition = -1


        // The layout must be inflated and bound before any binding access below, because every
        // later use of binding!! depends on it.
        binding = DataBindingUtil.setContentView(this,
            R.layout.activity_main
        )

        if(!HomeFragment.isActive){
            quickLoad()
        }

        if (ApplicationLoader.isPremium) {
            binding!!.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        } else {
            binding!!.contentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        }

        // kingPojo comes from BaseActivity. When it holds a record, the premium button is hidden
        // from the start.
        if (kingPojo != null) {
            binding!!.imgpremium.visibility = View.GONE
        }


        // The tab screens restyle the header as they show, whichever way they were reached.
        Navigation.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener { _, destination, _ ->
            // Back closes the app from the home screen and goes back from every other screen.
            setFinishOnBack(destination.id == R.id.HomeFragment)
            // Destinations not listed here leave the header as it was.
            when (destination.id) {
                R.id.HomeFragment -> updateTabUi(0)
                R.id.listFileFragment -> updateTabUi(1)
                R.id.settingFragment -> updateTabUi(2)
            }
        }

        try {
            // Stored in the field so that handleAppIntent and navigateToTab(1) can read the launch
            // extras later.
            bundle = intent.extras
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The handler is kept in the companion so that mainViewModel and the permission
        // callback can reach it.
        mainViewModel = StorageTaskHandler.getInstance()
        // The context is set before storageTask runs, so the handler has an activity to work with.
        mainViewModel!!.setContext(this)
        mainViewModel!!.storageTask()


        // Each observer is bound to this activity's lifecycle, so it stops getting updates once
        // the activity is destroyed. Responses and errors share ResponseObserver, which only logs
        // the sizes of media lists.
        mainViewModel!!.loadingState()!!.observe(
            this,
            LoadingObserver()
        )
        mainViewModel!!.responseData()!!.observe(
            this,
            ResponseObserver()
        )
        mainViewModel!!.errorData()!!.observe(
            this,
            ResponseObserver()
        )


        // An intent with no action, or an action other than SEND or VIEW, is treated as an in-app
        // launch. SEND takes the file from EXTRA_STREAM, while VIEW takes it from the intent data.
        // The MIME prefix picks type 0 for video and 1 for audio. For example, VIEW with
        // "video/mp4" calls handleSharedUri(data, 0), and other MIME types do nothing. A missing
        // stream or null data throws, and the catch below logs it.
        try {
            val action = intent?.action
            if (action == null) {
                handleAppIntent()
            } else if (Intent.ACTION_SEND == action) {
                if (intent.type != null && intent.type!!.startsWith("video/")) { // Handle Single Video
                    val receivedUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri

                    handleSharedUri(receivedUri, 0)
                } else if (intent.type != null && intent.type!!.startsWith("audio/")) { // Handle Single Audio
                    val receivedUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                    handleSharedUri(receivedUri, 1)
                }
            } else if (Intent.ACTION_VIEW == action) {
                if (intent.type != null && intent.type!!.startsWith("video/")) {
                    val receivedUri = intent.data!!
                    handleSharedUri(receivedUri, 0)
                } else if (intent.type != null && intent.type!!.startsWith("audio/")) { // Handle Single Audio
                    val receivedUri = intent.data!!
                    handleSharedUri(receivedUri, 1)

                }
            } else {
                handleAppIntent()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The settings icon has no bottom bar item, so it navigates directly to tab 2.
        binding!!.imgsetting.setOnClickListener {
            navigateToTab(2)
        }

        binding!!.imgpremium.setOnClickListener {
            openPremiumScreen(false)
        }

        // Returning true lets the bar show the tapped item as selected. navigateToTab ignores a
        // tap on the tab already shown.
        binding!!.bottomNavigation.setOnNavigationItemSelectedListener { it ->


            when (it.itemId) {
                R.id.action_home -> {
                    tab = 0
                    navigateToTab(tab)
                }
                R.id.action_list -> {
                    tab = 1
                    navigateToTab(tab)
                }
            }

            return@setOnNavigationItemSelectedListener true
        }

        // Runs last, after the UI and the navigation listener are in place.
        setupAppUpdate()
    }



    /**
     * Turns a shared content URI into a file path and puts it in bundle under videoPathKey, with
     * isreturn set to false. It does nothing while the handler is not ready or when the path is
     * empty. A null path fails the !! check, and the catch absorbs that. Only video (type 0)
     * navigates at once, through quickLoad. For audio, the bundle stays in the field until a later
     * navigateToTab(1) reuses it.
     */
    private fun handleSharedUri(fileUri: Uri, type: Int) {
        try {


            if (!mainViewModel!!.isReady) return



            val sourcePath =
                MediaUtils.getFilePathFromUri(
                    this@HomeActivity,
                    fileUri
                )!!

            if (TextUtils.isEmpty(sourcePath)) return




            bundle = Bundle()
            bundle!!.putString(
                BaseActivity.videoPathKey,
                sourcePath
            )
            bundle!!.putBoolean("isreturn", false)


            if (type == 0) {
                // Puts the shared pager position back on the videos page before navigating.
                posPagerStatic = 1//videos
                quickLoad()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var logTag = "HomeActivity"


    /**
     * Creates the update manager and registers the install listener before asking for update info,
     * so no install state reported after the request is missed. Callbacks run on the main thread
     * executor because the DOWNLOADED case shows a snackbar.
     */
    private fun setupAppUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(this)
            updateExecutor = TaskExecutors.MAIN_THREAD
            installStateListener =
                InstallStateUpdatedListener { installState ->
                    when (installState.installStatus()) {
                        // INSTALLED is logged. The listener removes itself because no
                        // further install states are expected.
                        InstallStatus.INSTALLED -> {
                            AppLogger.logVerbose(
                                logTag,
                                "Installed"
                            )
                            // Unregistering from inside the callback goes through the field, which
                            // is already set when this runs.
                            appUpdateManager!!.unregisterListener(installStateListener!!)
                        }
                        // DOWNLOADED is logged. The restart snackbar lets the user
                        // apply the update.
                        InstallStatus.DOWNLOADED -> {
                            AppLogger.logVerbose(
                                logTag,
                                "Downloaded"
                            )
                            showRestartSnackbar()


                        }
                        else -> AppLogger.logVerbose(
                            logTag,
                            "installStatus = " + installState.installStatus()
                        )
                    }
                }
            appUpdateManager!!.registerListener(installStateListener!!)
            val appUpdateInfoTask =
                appUpdateManager!!.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener(
                updateExecutor!!,
                object :
                    OnSuccessListener<AppUpdateInfo> {
                    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                        // A flexible or immediate flow is only started when an update is actually
                        // available. Any other availability value is just logged.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            // Tries FLEXIBLE first, then IMMEDIATE. The break makes sure only the first
                            // allowed type starts a flow.
                            for (updateTypeInt in intArrayOf(
                                AppUpdateType.FLEXIBLE,
                                AppUpdateType.IMMEDIATE
                            )) {
                                if (appUpdateInfo.isUpdateTypeAllowed(updateTypeInt)) {
                                    // 17362 is the request code that onActivityResult matches.
                                    appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, updateTypeInt, this@HomeActivity, 17362)
                                    break
                                }
                            }
                        } else {
                            AppLogger.logVerbose(
                                logTag,
                                "updateAvailability = " + appUpdateInfo.updateAvailability()
                            )
                        }
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The snackbar stays until the user acts because it is indefinite. RESTART calls
     * completeUpdate, which installs the downloaded flexible update.
     */
    private fun showRestartSnackbar() {
        try {
            Snackbar.make(
                findViewById(R.id.rootviewmain),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(
                    "RESTART"
                ) { v -> appUpdateManager!!.completeUpdate() }
                .show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Does nothing when the activity was launched without extras.
     */
    private fun handleAppIntent() {
        bundle?.let {
            pos = it.getInt(getHomePositionKey())
            // posPager is read here but only written to the log below.
            posPager = it.getInt(getPagerPositionKey())



            if (it.containsKey(getFromNotificationKey())) {
                isFromNotification = it.getBoolean(getFromNotificationKey())
            }



            if (!isFromNotification) {
                AppLogger.logDebug("pagerposition", "handleAppIntent $posPager")
                navigateToTab(pos)
            }
        }

    }

    /**
     * Navigation goes through the activity's nav_host_fragment with no NavOptions, so each call
     * adds a back stack entry on top of whatever the graph actions define.
     */
    private fun navigateTo(bundle: Bundle?, @IdRes destination: Int) {
        if (bundle != null) {
            Navigation.findNavController(
                this@HomeActivity,
                R.id.nav_host_fragment
            ).navigate(
                destination,
                bundle
            )
        } else {
            Navigation.findNavController(
                this@HomeActivity,
                R.id.nav_host_fragment
            ).navigate(
                destination
            )
        }
    }


    /**
     * Returns early when the header already shows this tab. Tab 1 carries the pager index in the
     * arguments, and values outside 0 to 2 do nothing.
     */
    private fun navigateToTab(pos: Int) {
        if (homePosition == pos) return
        when (pos) {
            0 -> {
                navigateTo(null, R.id.toHome)
            }
            1 -> {
                if (bundle == null) {
                    bundle = Bundle()
                }
                // This local pos shadows the tab parameter and holds the pager index, which is
                // always 0.
                val pos = pagerIndexFor(posPagerStatic)

                bundle?.let {
                    it.putInt(getPagerPositionKey(), pos)
                }
                navigateTo(bundle, R.id.toListFile)

                // Clearing the field keeps a shared path or launch extras from being sent again on
                // the next visit to the list.
                bundle = null
            }
            2 -> {
                navigateTo(null, R.id.toSetting)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the shared handler, and does nothing if the handler has not been
        // created.
        mainViewModel?.onRequestPermissionsResult(requestCode, permissions,
            grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result other than RESULT_OK only gets logged, and the activity keeps working on the
        // installed version.
        if (requestCode == 17362) {
            if (resultCode != Activity.RESULT_OK) {
                AppLogger.logDebug("onActivityResult", "Update flow failed! Result code: $resultCode")
            }
        }
    }

    /**
     * Checks the update state again each time the activity comes back to the foreground. A
     * flexible update that finished downloading while the app was away gets its restart snackbar
     * again. When flexible updates are not allowed and one is available, the immediate flow starts
     * again. If setupAppUpdate left the manager null, the !! throws and the catch absorbs it.
     */
    override fun onResume() {
        super.onResume()

        try {
            val appUpdateInfoTask =
                appUpdateManager!!.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener(
                updateExecutor!!,
                object :
                    OnSuccessListener<AppUpdateInfo> {
                    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                showRestartSnackbar()
                            }
                        } else {
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this@HomeActivity, 17362)
                            }
                        }
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()

        try {
            // onStart runs every time the activity becomes visible, so the check keeps the
            // activity from registering twice. Registration lasts until onDestroy, which means
            // events also arrive while the activity is stopped.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {

        try {

            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
            // Removes the install listener so the manager no longer refers to a destroyed
            // activity.
            if (installStateListener != null) appUpdateManager?.unregisterListener(installStateListener!!)




            // These companion values would otherwise carry over to the next HomeActivity instance.
            posPagerStatic = 1
            selectedTab = 0
        }catch(e: Exception){
            e.printStackTrace()
        }

        // Called after the cleanup, and outside the try, so the base teardown always runs.
        super.onDestroy()


    }

    /**
     * Delivered on the main thread, so the binding can be changed directly. Events with isEnabled
     * false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(eventPremimPurchase: ToggleState) {
        AppLogger.logDebug("eventPremimPurchase", "eventPremimPurchase")
        if (eventPremimPurchase.isEnabled) {
            try {
                // kingPojo is read after saveKingPojo runs, marked as purchased and inserted
                // through kingDao. If the record or the database is null, the exception is caught
                // and the premium button stays visible.
                saveKingPojo(KingPojo())
                val kingPojo = this.kingPojo
                kingPojo!!.isPurchased=true
                database!!.let {
                    it.kingDao().insert(kingPojo!!)
                    binding!!.imgpremium.visibility = View.GONE
                    AppLogger.logDebug("Inserted...", "eventPremimPurchase")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    private inner class LoadingObserver : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean?) {
            // A null value leaves the loading dialog in its current state.
            if (isLoading == null) return
            if (isLoading) {
                this@HomeActivity.showLoading(
                    this@HomeActivity,
                    this@HomeActivity.getString(R.string.labl_loading)
                )
            } else {
                this@HomeActivity.hideLoading()
            }
        }

    }

    private inner class ResponseObserver : Observer<Any> {
        override fun onChanged(responseData: Any) {
            val size: String
            val tag: String
            // Only media lists with non-null paths are logged, and every other payload returns
            // early. For example, a VideoListInfo with 12 paths logs "12" under "responseData
            // Video".
            when (responseData) {
                is VideoListInfo -> {

                    if (responseData.paths == null) return
                    size = "" + responseData.paths!!.size
                    tag = "responseData Video"
                }
                is AudioListInfo -> {

                    if (responseData.paths == null) return
                    size = "" + responseData.paths!!.size
                    tag = "responseData Audio"
                }
                else -> {
                    return
                }
            }
            AppLogger.logDebug(tag, size)
        }

    }

    /**
     * Opens the video that a share or a view intent prepared in the bundle: in the convert screen
     * when a convert card is chosen, else in the compress screen.
     */
    fun quickLoad() {
        // Returns when there is no bundle or it has no path.
        val path = bundle?.getString(videoPathKey) ?: return
        if (selectedTab == 2 || selectedTab == 3) {
            // The convert screen gets a fresh bundle that holds only the path under pathKey. The
            // compress screen gets the whole prepared bundle.
            navigateTo(Bundle().apply { putString(pathKey, path) }, R.id.toConvert)
        } else {
            navigateTo(bundle, R.id.toCompress)
        }
    }

    /**
     * The premium icon passes false for showAdButton.
     */
    fun openPremiumScreen(showAdButton: Boolean) = showPremiumDialog(showAdButton)

    /** The list screen has one page, the outputs; every stored pager position maps onto it. */
    fun pagerIndexFor(position: Int): Int = 0

    inner class TitleEndListener : AnimatorListenerAdapter()

    inner class SettingEndListener : AnimatorListenerAdapter()

    /**
     * finishOnBackPress stays true until a destination other than home appears, so back closes the
     * activity from home. Elsewhere, the default handling pops the navigation back stack.
     */
    override fun onBackPressed() {
        AppLogger.logDebug("homeposition", "onBackPressed $homePosition")

        if(finishOnBackPress){
            finish()
        }else{
            super.onBackPressed()
        }
    }
}
