/*
 * Shows the progress of a batch of video conversions and lets the user stop the batch or leave it
 * running. At setup it loads the conversion records with status 2, builds one list row per record
 * and, unless opened from a notification, starts the background service and observes the shared
 * view model's progress and completion data. Updates arrive either through that LiveData or as
 * EventBus `ConvertRequest` events, and both end in `updateData`, which branches on the pojo's
 * `attempts` code. EventBus registration runs from `onStart` to `onDestroy`, and the LiveData
 * observers are removed in `onDestroy`.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ToolbarListBaseBinding
import app.convert.list.ConvertListAdapter
import app.convert.model.ConvertRequest
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.DialogUtils
import app.media.util.MediaUtils
import app.media.util.RateDialogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.ConvertAction
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.VideoPojoConverting
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.application.ApplicationLoader
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity

class MultiConvertingFragment : BaseFragment() {

    private lateinit var binding: ToolbarListBaseBinding
    /**
     * Read from the arguments in `initBinding`. When true, the service is not started and nothing
     * is observed, so only EventBus events drive the screen.
     */
    private var fromNotification = false
    /**
     * Views of the row that last received an update. Each is null when that row had no view
     * holder.
     */
    private var progressBar: ProgressBar? = null
    /**
     * Fixed at the number of status-2 records loaded in `initBinding`. The header shows
     * `completedCount` against it.
     */
    private var totalCount = 0
    private var completedCount = 0
    private var adapter: ConvertListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private val convertingItems = ArrayList<VideoPojoConverting>()
    /**
     * Set only when every loaded item has completed. It turns the action and back buttons into a
     * plain exit.
     */
    var isFinished = false
        private set
    /**
     * Guards the error alert so it is shown at most once. It is also set when the user confirms a
     * stop.
     */
    private var stopped = false
    private var sizeBitrateText: TextView? = null
    /**
     * Holds the records that feed the rows and `totalCount`.
     */
    private var convertPojos = ArrayList<ConvertPojo>()
    val logTag: String = "ConvertingActivity"

    // Same instance for observe and removeObserver, so the observers can be detached
    private val responseObserver = ResponseObserver()

    companion object {

        // If the host activity reports an ad as loaded, this navigates at once. Otherwise it hands
        // the interstitial a callback that performs the same navigation and then shows it. Either
        // way the activity must be a `BaseActivity` with a non-null `interstitialAd`.
        fun launch(activity: Activity) {
            System.gc()
            var bundle = Bundle()
            val baseActivity=activity as BaseActivity
            if (baseActivity.isAdLoaded) {
                Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .navigate(R.id.toMultiConvertingFragment, bundle)
            } else {
                baseActivity.interstitialAd!!.showAd(object : ConvertAction() {
                    override fun onNavigate() {
                        bundle = Bundle()
                        Navigation.findNavController(activity, R.id.nav_host_fragment)
                            .navigate(R.id.toMultiConvertingFragment, bundle)
                    }
                }, baseActivity)
                baseActivity.interstitialAd!!.show()
            }
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_multi_converting

    /**
     * Each step is inside one try, so a failure while unregistering skips the observer removal.
     * `super.onDestroy` still runs.
     */
    override fun onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            val vm = HomeActivity.mainViewModel
            // The observers were registered with the activity as lifecycle owner, so they would
            // outlive this fragment unless removed here.
            vm?.progressData?.let {
                if (it.hasObservers()) it.removeObserver(responseObserver)
            }
            vm?.completeData?.let {
                if (it.hasObservers()) it.removeObserver(responseObserver)
            }
        } catch (ex: Exception){
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        try {
            // EventBus refuses a second registration of the same subscriber. Because unregistering
            // waits until `onDestroy`, a repeated `onStart` must check first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun initBinding() {
        binding = mBinding as ToolbarListBaseBinding
        setRootView(binding.root)

        // The flag stays false when the key is absent.
        arguments?.let { bundle ->
            if (bundle.containsKey(HomeActivity.getFromNotificationKey())) {
                fromNotification = bundle.getBoolean(HomeActivity.getFromNotificationKey(), false)
            }
        }

        (activity as HomeActivity).setTitle("")
        binding.txtSubtitle.text = getString(R.string.labl_converting)
        // The cast requires the DAO to return an `ArrayList` at runtime.
        convertPojos = database.convertDao
            .getConvertListByStatus(2)
                as ArrayList<ConvertPojo>

        totalCount = convertPojos.size
        // With three records the header starts as "1/3".
        binding.txtTitle.text = "1/$totalCount"

        initRecyclerView()

        (activity as BaseActivity)
            .loadBanner(binding.includedLayout.adView)
    }

    /**
     * Wires the buttons through `setupViews`, then fills the adapter with one row per loaded
     * record. Each row keeps its record's output path as its key.
     */
    fun initRecyclerView() {
        setupViews()
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        adapter = ConvertListAdapter(requireActivity())
        adapter!!.useOutputPath = true
        binding.recyclerView.adapter = adapter
        adapter!!.setItemClickListener(object : ConvertListAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
            }
        })
        convertingItems.clear()
        for (i in convertPojos.indices) {
            val converting =
                VideoPojoConverting()
            converting.pojo = convertPojos[i]
            converting.path = converting.pojo!!.outputPath
            // Every row starts at status 0 until an update changes it.
            converting.status = 0
            converting.priority = converting.pojo!!.priority
            convertingItems.add(converting)
        }
        adapter!!.setModelList(convertingItems)
        // Observation starts only after the adapter holds its rows, so the first update can find
        // its row.
        if (!fromNotification) {
            startServiceAndObserve()
        }
    }

    fun setupViews() {
        if (ApplicationLoader.isDarkTheme()) {
            binding.txtSubtitle.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            binding.imageSecond.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            binding.imageFirst.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
        }
        // Clears any stored rewarded flag whenever this screen is set up.
        if (AppPrefs.isRewarded(requireActivity())) {
            AppPrefs.setRewarded(requireActivity(), false)
        }
        binding.actionButton.setOnClickListener {
            // Once finished, the button only exits. Before that, a confirmed stop sets `stopped`
            // first, so error events that follow the cancellation raise no alert.
            if (isFinished) {
                handleBackPress()
            } else {
                DialogUtils
                    .showConfirm(
                        activity!!,
                        getString(R.string.labl_stop),
                        getString(R.string.labl_stop_confirmation),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.cancel()
                            setStopped(true)
                            clearPendingFiles()
                        },
                        CancelClickListener,
                    )
            }
        }
        binding.imageSecond.setOnClickListener { openHomeActivity() }
    }

    /**
     * While conversions run, the user must confirm leaving. The work is not cancelled here, only
     * the screen is left.
     */
    fun handleBackPress() {
        if (isFinished) {
            requireActivity().onBackPressed()
        } else {
            DialogUtils
                .showConfirm(
                    requireActivity(),
                    getString(R.string.labl_background),
                    getString(R.string.labl_backcground_convert),
                    DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                        requireActivity().onBackPressed()
                        dialog.cancel()
                    },
                    DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    },
                )
        }
    }

    /**
     * Runs the file and database cleanup on the IO thread, then stops the service, cancels the
     * tasks and leaves the screen on the main thread.
     */
    fun clearPendingFiles() {
        var pojos = ArrayList<ConvertPojo>()
        Observable.fromCallable {
            try {
                // `pojos` is reassigned inside the callable so that `onComplete` cancels exactly
                // the records found here. If the query throws, it stays the empty list.
                pojos = database.convertDao
                    .getConvertListByStatus(2)
                        as ArrayList<ConvertPojo>
                for (pojo in pojos) {
                    MediaUtils.deleteFile(File(pojo.outputPath))
                }
                // Removes every convert record, not only the status-2 ones whose files were
                // deleted above.
                database.convertDao.deleteAll()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The try swallows failures, so this still emits true and `onComplete` runs.
            true
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(value: Boolean) {}
                override fun onError(e: Throwable) {
                    AppLogger.logDebug("error", "error")
                    activity!!.finish()
                }
                override fun onComplete() {
                    try {
                        BackgroundProcessingService.stopProcessing(activity!!)
                        BackgroundProcessingService
                            .cancelTasks(activity!!, pojos)
                        activity!!.onBackPressed()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun startServiceAndObserve() {
        BackgroundProcessingService
            .startProcessing(requireActivity())
        // The activity is the lifecycle owner, so delivery continues while the activity lives.
        // That is why `onDestroy` removes the observers by hand.
        HomeActivity.mainViewModel?.let {
            it.progressData?.observe(
                requireActivity(),
                responseObserver
            )
            it.completeData?.observe(
                requireActivity(),
                responseObserver
            )
        }
    }

    private inner class ResponseObserver : Observer<Any> {
        /**
         * Values that are not a `ConvertPojo` are ignored. Matches are wrapped as a request so
         * both sources share `updateData`.
         */
        override fun onChanged(responseData: Any) {
            if (responseData is ConvertPojo) {
                AppLogger.logDebug(
                    logTag, "ConvertPojo"
                )
                updateData(ConvertRequest(responseData))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(request: ConvertRequest) {
        try {
            // Events can still arrive after the view or activity is gone, and those are dropped.
            if (getRootView() == null || activity == null) return
            val pojo = request.pojo ?: return
            AppLogger.logDebug("convertPojo", "Status =" + pojo.attempts)
            val outputPath = pojo.outputPath
            var position = -1
            val model = adapter?.modelList
            // Picks the first row whose path occurs inside the pojo's output path, so an equal
            // path matches. -1 means no row.
            position = model?.indexOfFirst { outputPath.contains(it.path) } ?: -1
            if (position > -1) {
                // A row off screen or not laid out yet has no holder; its state is bound later.
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(position)
                // These fields are replaced on every matched update, so the attempts-1 branch
                // below touches only the current row's views.
                progressBar = holder?.itemView?.findViewById(R.id.progressbar)
                sizeBitrateText = holder?.itemView?.findViewById(R.id.txtsizebitrate)
                // The row model's status holds the state code from attempts.
                adapter!!.modelList[position].status = pojo.attempts
                AppLogger.logDebug(
                    "progressIndex",
                    "" + pojo.attempts
                )
            }
            // Attempts code 1 is a progress tick, and the pojo's `height` value is used as the
            // bar's progress. With a single record the header bar follows it too.
            if (pojo.attempts == 1) {
                if (activity != null) {
                    if (convertPojos.size == 1) {
                        binding.progressBar.progress = pojo.height
                    }
                    progressBar?.let {
                        it.visibility = View.VISIBLE
                        it.progress = pojo.height
                    }
                    sizeBitrateText?.let {
                        RateDialogHelper.showSizeAndBitrate(context as AppCompatActivity, pojo, it)
                    }
                }
            } else if (pojo.attempts == 2) {
                // Mark the finished item and advance the overall progress
                var index = -1
                // The finished row is located by `audioFilter` equality, not by the path used
                // above.
                for (entry in convertingItems.withIndex()) {
                    if (entry.value.pojo!!.audioFilter == pojo.audioFilter) {
                        index = entry.index
                        break
                    }
                }
                // Status 2 marks the row as done in the adapter.
                convertingItems[index].status = 2
                // Forces the row to rebind so the adapter shows the done status.
                adapter!!.notifyItemChanged(index)
                completedCount++
                binding.txtTitle.text = "$completedCount/$totalCount"
                // For 2 of 4 completed this gives 2.0 / 4 * 100 = 50.0, shown as 50.
                val newprogress = completedCount
                    .toDouble() / totalCount * 100
                AppLogger.logDebug(
                    "newprogress",
                    "" + newprogress
                )
                binding.progressBar.progress = newprogress.toInt()
                // The finished state is entered when the completed count reaches the total loaded
                // in initBinding.
                if (completedCount == totalCount) {
                    binding.progressBar.visibility = View.GONE
                    // Must be set before `showDoneState`, whose back handler relies on it to exit
                    // without asking.
                    isFinished = true
                    binding.txtTitle.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.primary_green
                        )
                    )
                    binding.txtSubtitle.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.primary_green
                        )
                    )
                    binding.actionButton.visibility = View.GONE
                    binding.txtTitle.visibility = View.GONE
                    showDoneState()
                    binding.animationFourth.visibility = View.VISIBLE
                    binding.animationFourth
                        .setAnimation("success.json")
                    binding.animationFourth.playAnimation()
                    // Runs once, on the update that completes the last item.
                    MediaUtils.showRatingPromptIfDue(requireActivity() as AppCompatActivity)
                }
            } else if (pojo.attempts == 5 ||
                pojo.attempts == 3
            ) {
                // Codes 3 and 5 are errors. Only the first one shows the alert, and the stop flag
                // silences later error events.
                if (stopped) return
                setStopped(true)
                MediaUtils.showAlertDialog(
                    requireActivity(),
                    getString(R.string.labl_error),
                    getString(R.string.labl_error_desc),
                    true
                )
            }
        } catch (ex: Exception){
            // Any failure in handling an update is printed and the update is skipped.
            ex.printStackTrace()
        }

    }

    /**
     * A single stateless instance shared by the stop confirmation as its cancel action.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    fun openHomeActivity() {
        // Opens the home page with both page arguments set to 0.
        HomeActivity
            .navigateToPage(requireActivity(), 0, 0)
    }

    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    /**
     * Shown only from the finished branch of `updateData`, so the new back handler always exits
     * directly.
     */
    fun showDoneState() {
        binding.txtSubtitle.text = getString(R.string.done)
        binding.imageSecond.visibility = View.VISIBLE
        binding.imageFirst.visibility = View.VISIBLE
        binding.imageFirst.setOnClickListener { handleBackPress() }
    }
}
