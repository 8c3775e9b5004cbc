/*
 * Lists the device's videos in a three-column grid, filters them by album through a folder panel
 * toggled by a floating button, and turns chosen videos into conversion jobs. Each video is probed
 * through BaseActivity.loadMediaInformation before it is used. A grid tap in selection mode sends
 * the probe result to storeMediaInfo, which marks the item. Files from the system picker are
 * probed one after another through collectPickedVideo. Both paths meet in convertSelected, which
 * builds ConvertPojo jobs, shows them in SelectedVideoBottomSheet and saves them in
 * startConversion before MultiConvertingFragment opens. Selection lives in each VideoPojo's
 * isEnabled flag, and static flags on BackgroundProcessingService decide when the list reloads.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arthenica.mobileffmpeg.MediaInformationParser
import com.arthenica.mobileffmpeg.MediaInformation

import java.io.File
import java.util.Collections
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.databinding.ActivityVideoListBinding
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.VideoListInfo
import dalbezo.videocompressor.model.pojo.VideoPojo
import app.convert.model.ConvertPojoProvider
import app.convert.model.LabelProvider
import app.convert.model.ToggleState
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.DialogUtils
import app.media.util.MediaUtils
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import app.convert.list.FolderAdapter
import app.convert.list.VideoListAdapter
import app.dialogs.PremiumDialog
import app.dialogs.SelectedVideoBottomSheet

/**
 * Selection mode is shared with the parent FragmentBrowse: its txtcount being visible is the test
 * used throughout for "selection mode on", and the adapter's selectionMode is kept in step by
 * updateBrowseUi.
 */
class VideoListFragment : BaseFragment() {

    private lateinit var folderLayoutManager: LinearLayoutManager
    private lateinit var videoLayoutManager: GridLayoutManager
    var folderAdapter: FolderAdapter? = null
    var videoAdapter: VideoListAdapter? = null
    /**
     * Pixel size of dp_6, read in setupViews; toggleFolderList sets the button's elevation to 0
     * while the panel is open and restores this value when it closes.
     */
    private var fabElevation: Int = 0
    /**
     * Album folder path mapped to the video paths inside it, taken from groupedByAlbum; its keys
     * become the entries of the folder panel.
     */
    var folderMap = HashMap<String, List<String>>()
    lateinit var appAudioFolder: File
    /**
     * Flipped only at the end of the filter button's click listener, so everything called from
     * that listener sees the state from before the click.
     */
    var folderListOpen = false
    /**
     * In milliseconds; the count pulse in updateSelectedCount uses half of it each way, 200 ms to
     * grow and 200 ms to shrink.
     */
    val animationDuration = 400
    /**
     * Limit shared by convertSelected, applyVideoSelection and the "(n/10)" count text.
     */
    private val maxMergeCount = 10
    var mbinding: ActivityVideoListBinding? = null
    var videoList: ArrayList<VideoPojo> = ArrayList<VideoPojo>()
    /**
     * Index into pickedPaths of the next file to probe; reset to 0 before a chain starts and
     * raised by collectPickedVideo as each result arrives.
     */
    private var fileIndex: Int = 0
    var bottomSheet: SelectedVideoBottomSheet? = null
    /**
     * Jobs collected during a picker chain: picked files first, then the grid's selected items are
     * appended before convertSelected.
     */
    private var selectedVideos: ArrayList<VideoPojo> = ArrayList<VideoPojo>()
    private var mediaInformation: MediaInformation? = null
    /**
     * Grid position that storeMediaInfo writes the next probe result into; set by onItemClick and
     * applyVideoSelection, -1 before any tap.
     */
    var selectedPosition: Int = -1
    /**
     * Request codes that onActivityResult uses to tell a video pick from an audio pick.
     */
    private val PICK_VIDEO_RESULT = 1004
    private val CHOOSE_AUDIO_RESULT = 1005
    lateinit var premiumDialog: PremiumDialog
    /**
     * Filesystem paths from the last picker result, probed in this order.
     */
    private var pickedPaths: ArrayList<String> = ArrayList<String>()

    override fun getLayoutId(): Int
        = R.layout.activity_video_list

    /**
     * Only RESULT_OK is handled; anything thrown while reading the result, such as a null Intent
     * or a path that cannot be resolved, ends in the error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PICK_VIDEO_RESULT) {
                    // With isMultiVisible() true, getPickedPaths reads every item from clipData or
                    // data; otherwise only data.data is resolved.
                    if (isMultiVisible())
                        pickedPaths = getPickedPaths(requestCode, data!!) as ArrayList<String>
                    else {
                        val uri = data!!.data
                        pickedPaths = ArrayList<String>()
                        pickedPaths.add(getPathFromUri(uri!!)!!)
                    }
                    // One picked file with nothing selected in the grid is handed straight to
                    // launchVideo. Any other case starts a probe chain at index 0 with isLastIndex
                    // true, so results go to collectPickedVideo. For example, one picked file
                    // while the grid has two selected items becomes a three-job batch.
                    if (videoAdapter!!.videos.filter { it.isEnabled }.size == 0 && pickedPaths.size == 1) {
                        val filePath = pickedPaths[0]
                        launchVideo(filePath)
                    } else {
                        selectedVideos.clear()
                        fileIndex = 0
                        val path = pickedPaths[0]
                        openVideo(path, true)
                    }
                } else if (requestCode == CHOOSE_AUDIO_RESULT) {
                    // The audio branch resolves a single URI; if no path comes back, it returns
                    // silently without a toast.
                    val uri = data!!.data

                    val filePath = getPathFromUri(uri!!)

                    filePath ?: return
                    launchVideo(filePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MediaUtils.showToast(activity, getString(R.string.labl_video_error))
            }
        }
    }


    /**
     * Paired with the registration in onStart; a failure to unregister is logged and does not stop
     * onDestroy.
     */
    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    /**
     * Reloads the grid when either flag is still set; refreshVideoList clears both, so a later
     * resume does not reload again until something raises them.
     */
    override fun onResume() {
        super.onResume()
        if (BackgroundProcessingService.scanRequested || BackgroundProcessingService.scanRetryAllowed) {
            refreshVideoList()
        }
    }

    /**
     * The isRegistered check is needed because onStart can run several times before onDestroy
     * unregisters, and EventBus refuses a second registration of the same subscriber.
     */
    override fun onStart() {

        super.onStart()
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both flags are raised before setupViews. The refresh that setupViews posts clears them when
     * it runs; if onResume runs first, it sees them set and posts one more refresh.
     */
    override fun initBinding() {
        mbinding = dataBinding as ActivityVideoListBinding

        BackgroundProcessingService.scanRequested = true
        BackgroundProcessingService.scanRetryAllowed = true
        setupViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(eventEditPojo: ConvertPojoProvider) {
        try {
            val editPojo = eventEditPojo.pojo!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread. An enabled state continues the pending batch through
     * startConversion, which works on the sheet built by convertSelected; any failure there is
     * caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(eventPremimPurchase: ToggleState) {
        AppLogger.logDebug("eventPremimPurchase", "VideoList")
        if (eventPremimPurchase.isEnabled) {
            try {
                startConversion()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(labelEvent: LabelProvider) {
        try {
            val label = labelEvent.label!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Completes a grid tap in selection mode. It re-enables clicks that onItemClick disabled,
     * marks the tapped item and stores the probe JSON text in its mediaJson. The item is marked
     * before parsing, so a parse failure leaves it selected with no mediaJson and no count update.
     */
    private fun storeMediaInfo(mediaJson: String) {
        try {
            videoAdapter!!.clickable = true
            AppLogger.logDebug(BaseActivity.TAG, "mediaInformation retrived")
            mediaInformation = MediaInformationParser.from(mediaJson)
            videoAdapter!!.videos[selectedPosition].isEnabled = true
            videoAdapter!!.notifyDataSetChanged()
            val mediaObject = JSONObject(mediaJson)
            videoAdapter!!.videos[selectedPosition].mediaJson = mediaObject.toString()
            updateSelectedCount()
            // Continues a queue started by applyVideoSelection. Because applyVideoSelection
            // filters out selected items again, the item just marked drops out. With a queue of A,
            // B and C, marking A makes B the next probe.
            if (pendingSelection.isNotEmpty()) applyVideoSelection(pendingSelection, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the probe result for pickedPaths[fileIndex] during a picker chain, turns it into a
     * selected VideoPojo, and either probes the next path or ends the chain.
     */
    private fun collectPickedVideo(filePath: String, mediaJson: String, isLast: Boolean) {
        try {
            // Raised first so that it already points at the next path when the check below runs.
            fileIndex++
            videoAdapter!!.clickable = true
            AppLogger.logDebug(BaseActivity.TAG, "mediaInformation retrived")
            mediaInformation = MediaInformationParser.from(mediaJson)
            val mediaObject = JSONObject(mediaJson)
            val video = VideoPojo()
            video.path = filePath
            // The probed duration is a decimal string in seconds. The whole seconds are kept and
            // scaled to milliseconds, so "12.7" gives 12 and then 12000. A null or empty value
            // leaves 0.
            var dur = 0L
            if (mediaInformation!!.duration != null) {
                if (!TextUtils.isEmpty(mediaInformation!!.duration)) {
                    val duration = mediaInformation!!.duration
                    dur = ((duration!!.toDouble()).toInt() * 1000).toLong()
                }
            }
            video.duration = dur.toInt()
            video.isLocked = false
            video.isEnabled = true
            video.mediaJson = mediaObject.toString()
            selectedVideos.add(video)
            // With three picked files, probes run for indexes 0, 1 and 2. After the third result
            // fileIndex is 3, which equals the size, so the chain ends and the jobs go to
            // convertSelected with isForMerge true.
            if (fileIndex < pickedPaths.size) {
                val path = pickedPaths[fileIndex]
                openVideo(path, true)
            } else {
                val allSelectedVideos = videoAdapter!!.videos.filter { it.isEnabled }
                if (allSelectedVideos.isNotEmpty()) {
                    selectedVideos.addAll(allSelectedVideos)
                }
                convertSelected(selectedVideos, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows or hides the rldimmed overlay behind the folder panel. Hiding it also scrolls the
     * folder list back to its first entry for the next opening.
     */
    fun setDimmed(dimmed: Boolean) {
        if (dimmed) {
            requireView().findViewById<RelativeLayout>(R.id.rldimmed).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rldimmed).alpha = 1f
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rldimmed).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rldimmed).alpha = 0f
            requireView().findViewById<RecyclerView>(R.id.recycleviewFolderList).scrollToPosition(0)
        }
    }

    /**
     * folderListOpen is the state before the button flips it. True means the panel is open and is
     * being hidden, and false means it is being shown.
     */
    fun toggleFolderList(folderListOpen: Boolean) {
        if (folderListOpen) {
            // Closing restores the primary-coloured button with a white icon and its saved
            // elevation, then hides the panel.
            mbinding!!.fabfilter.backgroundTintList = ColorStateList.valueOf(MediaUtils.resolveThemeColor(requireActivity(), R.attr.colorPrimary))
            ImageViewCompat.setImageTintList(mbinding!!.fabfilter, ColorStateList.valueOf(Color.WHITE))
            mbinding!!.fabfilter.elevation = fabElevation.toFloat()
            mbinding!!.fabfilter.requestLayout()
            mbinding!!.rlfolderList.visibility = View.GONE

        } else {
            // The folder list is built lazily on the first opening. setupFolderList reads
            // folderLayoutManager and folderMap, both assigned in populateVideoList.
            if (folderAdapter == null) {
                setupFolderList()
            }

            mbinding!!.rlfolderList.visibility = View.VISIBLE
            mbinding!!.rlfolderList.scaleX = 1f
            mbinding!!.rlfolderList.scaleY = 1f
            // The panel is moved back into view here because setupViews parks it one screen height
            // above the top.
            mbinding!!.rlfolderList.x = resources.getDimension(R.dimen.dp_5)
            mbinding!!.rlfolderList.y = resources.getDimension(R.dimen.dp_10)
            mbinding!!.fabfilter.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
            ImageViewCompat.setImageTintList(mbinding!!.fabfilter, ColorStateList.valueOf(Color.DKGRAY))
            mbinding!!.fabfilter.elevation = 0f
            mbinding!!.fabfilter.requestLayout()
        }
    }

    /**
     * Probes the file at path and routes the result by isLastIndex. While a conversion is running,
     * only an alert is shown and no probe starts.
     */
    fun openVideo(path: String, isLastIndex: Boolean) {
        if (BackgroundProcessingService.converting) {
            MediaUtils.showAlertDialog(
                requireActivity(),
                "",
                getString(R.string.please_wait_until),
                true
            )
        } else {
            // Clicks wait for the probe's answer; storeMediaInfo or a failure turns them back on.
            videoAdapter?.clickable = false
            (activity as BaseActivity).loadMediaInformation(path,
                object : BaseActivity.MediaInfoCallback {
                    override fun onPopulate(filePath: String?, args: String) {
                        // True belongs to a picker chain and passes this method's own path to
                        // collectPickedVideo. False belongs to a grid tap or a queued selection
                        // and goes to storeMediaInfo for selectedPosition.
                        if (isLastIndex)
                            collectPickedVideo(path, args, isLastIndex)
                        else
                            storeMediaInfo(args)
                    }

                    // Only clicks are restored: the item stays unselected, and neither the
                    // remaining pickedPaths nor a queued pendingSelection is continued.
                    override fun onInsufficientSpace() {
                        videoAdapter?.clickable = true
                    }

                    override fun onFailure() {
                        videoAdapter?.clickable = true
                    }
                })
        }
    }

    /**
     * Looks up the MediaStore DATA column, the "_data" path column that image, video and audio
     * entries share, for the first row of the query. Returns null when the resolver gives no
     * cursor; the cursor is closed by use.
     */
    fun getPathFromUri(uri: Uri): String? {
        var path: String? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = requireActivity().contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) cursor.use {
            val column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(column_index_data)
        }
        return path
    }

    /**
     * Runs once from initBinding: it loads the grid and wires the filter button that opens and
     * closes the folder panel.
     */
    fun setupViews() {
        mbinding!!.fabfilter.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white))
        fabElevation = resources.getDimensionPixelOffset(R.dimen.dp_6)
        refreshVideoList()
        // A tap on the content area acts as a press of the filter button, so it also toggles the
        // panel.
        mbinding!!.rlContent.setOnClickListener { mbinding!!.fabfilter.performClick() }
        // The panel stays visible but is placed one screen height above the top, out of sight
        // until toggleFolderList positions it.
        mbinding!!.rlfolderList.visibility = View.VISIBLE
        mbinding!!.rlfolderList.y = -MediaUtils.getScreenHeight(requireActivity()).toFloat()
        mbinding!!.fabfilter.setOnClickListener {
            toggleFolderList(folderListOpen)
            // Closing swaps the icon back and removes the overlay. Opening shows the cross icon
            // and the overlay, and leaves selection mode if it is on. folderListOpen is still
            // false during that updateBrowseUi call, so it does not press the button again.
            if (folderListOpen) {
                mbinding!!.fabfilter.setImageResource(R.drawable.ic_filter_list_black_24dp)
                setDimmed(false)
            } else {
                mbinding!!.fabfilter.setImageResource(R.drawable.ic_action_cross)
                val rldimmed = requireView().findViewById<RelativeLayout>(R.id.rldimmed)
                if (rldimmed.visibility == View.GONE) {
                    rldimmed.visibility = View.VISIBLE
                }
                setDimmed(true)
                if ((parentFragment as FragmentBrowse).getBinding()!!.txtcount.visibility == View.VISIBLE) {
                    updateBrowseUi()
                }
            }
            folderListOpen = !folderListOpen
        }
    }

    /**
     * Does nothing before initBinding has bound the layout. The work is posted to the grid so it
     * runs after the current layout pass.
     */
    fun refreshVideoList() {
        try {
            if (mbinding == null) {
                return
            }

            mbinding!!.recyclerVideos.post {
                try {
                    // Cleared before loading so that onResume does not repeat the load until
                    // something raises the flags again.
                    BackgroundProcessingService.scanRequested = false
                    BackgroundProcessingService.scanRetryAllowed = false
                    populateVideoList(HomeActivity.videoListInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the grid from scratch on every call: new layout managers, a new adapter with every
     * item unselected, and the click listener. folderAdapter is not rebuilt here, so an existing
     * folder panel keeps the folders it was built with.
     */
    fun populateVideoList(videoListInfo: VideoListInfo?) {
        try {
            AppLogger.logDebug("onVideoListUpdate", "onVideoListUpdate")
            BackgroundProcessingService.scanRequested = false
            // A null videoListInfo throws and is caught; a null grouping returns early, leaving
            // the previous grid in place.
            if (videoListInfo!!.groupedByAlbum == null) {
                return
            }

            if (requireView().findViewById<RecyclerView>(R.id.recycleviewvideolist).visibility == View.GONE) {
                requireView().findViewById<RecyclerView>(R.id.recycleviewvideolist).visibility = View.VISIBLE
            }
            // Assigned here because setupFolderList later takes its orientation for the divider.
            folderLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recycleviewFolderList).layoutManager = folderLayoutManager

            folderMap = videoListInfo.groupedByAlbum!!
            videoLayoutManager = GridLayoutManager(requireActivity(), 3)
            requireView().findViewById<RecyclerView>(R.id.recycleviewvideolist).layoutManager = videoLayoutManager
            videoAdapter = VideoListAdapter(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recycleviewvideolist).adapter = videoAdapter
            videoList = ArrayList()
            val size = videoListInfo.paths!!.size
            for (i in 0..size - 1) {
                val path = videoListInfo.paths!!.get(i)
                val file = File(path)
                // Paths that are not regular non-empty files are skipped. The duration comes from
                // the durations map under the same path.
                if (file.isFile && file.exists() && file.length() > 0) {
                    val video = VideoPojo()
                    video.path = videoListInfo.paths!!.get(i)
                    video.isEnabled = false
                    video.duration = videoListInfo.durations!!.get(video.path!!)!!
                    videoList.add(video)
                }
            }

            videoAdapter!!.updateVideos(videoList)
            AppLogger.logDebug("videoList", "" + videoList.size)
            videoAdapter!!.setOnClickListener(object : VideoListAdapter.ItemClickListener {

                override fun onItemClick(view: View?, position: Int) {
                    selectedPosition = position
                    // In selection mode, only an unselected item starts a probe. Clicks are
                    // disabled while it runs (see openVideo). Tapping an item that is already
                    // selected does nothing here.
                    if (videoAdapter!!.selectionMode && !videoAdapter!!.videos[position].isEnabled) {
                        val filePath = videoAdapter!!.videos[position].path
                        val file = File(filePath)
                        if (file.isFile && file.exists() && file.length() > 0) {
                            openVideo(file.path, false)
                        }
                    } else if (!videoAdapter!!.selectionMode) {
                        val filePath = videoAdapter!!.videos[position].path
                        launchVideo(filePath!!)
                    }

                }

                // Any selection change reported by the adapter recounts the marked items and
                // refreshes the "(n/10)" text.
                override fun onItemSelected(view: View?, position: Int) {
                    updateSelectedCount()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A new dialog is created on every call with the boolean argument under dialogKey(). Buying
     * starts the billing flow before dismissing; watching an ad only dismisses.
     */
    fun showPremiumDialog() {
        premiumDialog = PremiumDialog()
        val bundle = Bundle()
        bundle.putBoolean(PremiumDialog.dialogKey(), true)
        premiumDialog!!.setArguments(bundle)
        premiumDialog!!.setListener(object : PremiumDialog.PremiumDialogListener {
            override fun onBuyClick() {
                (activity as BaseActivity).launchBillingFlow()
                premiumDialog!!.dismiss()
            }

            override fun onWatchAdClick() {
                premiumDialog!!.dismiss()
            }

            override fun onDismiss() {

            }
        })
        premiumDialog!!.show(childFragmentManager, premiumDialog!!.tag)
    }

    /**
     * Closes an open folder panel first through the filter button. mediaType 0 opens the video
     * picker, with several picks allowed when isMultiVisible() is true; any other value opens the
     * audio picker. The request code tells onActivityResult which branch to take.
     */
    fun launchPicker() {
        try {
            var intent: Intent?
            if (folderListOpen) {
                mbinding!!.fabfilter.performClick()
            }
            var reqCode: Int
            if (HomeActivity.mediaType == 0) {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                intent!!.setType("video/*")
                if (isMultiVisible()) {
                    intent!!.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                reqCode = PICK_VIDEO_RESULT
            } else {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                reqCode = CHOOSE_AUDIO_RESULT
            }

            startActivityForResult(intent, reqCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Several items arrive in clipData and are resolved in its order; a single item arrives in
     * data. A path that cannot be resolved throws, and onActivityResult turns that into the error
     * toast.
     */
    private fun getPickedPaths(requestCode: Int, data: Intent): List<String> {
        val pickedPaths = ArrayList<String>()

        val clipData = data.clipData
        if (clipData != null) {
            // multiple items selected
            for (i in 0 until clipData.itemCount) {
                val uri = clipData.getItemAt(i).uri
                val path = getPathFromUri(uri)
                pickedPaths.add(path!!)
            }
        } else {

            // single item selected
            val uri = data.data
            val path = getPathFromUri(uri!!)
            pickedPaths.add(path!!)
        }
        return pickedPaths
    }

    /**
     * Saves the sheet's jobs, with any long-press removals and the quality set in onMergeClick,
     * through updateAll before the sheet is dismissed and the converting screen opens.
     */
    fun startConversion() {
        try {
            database.convertPojoDao().updateAll(bottomSheet!!.videos)
            bottomSheet!!.dismiss()
            MultiConvertingFragment.launch(requireActivity())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches selection mode, with txtcount's visibility as the current state. Leaving it
     * restores the toolbar and filter button, unselects every item, unlocks paging and both tabs,
     * and resets the count. Entering it hides the filter button and locks paging and tabs, so the
     * selection stays on this list.
     */
    @SuppressLint("RestrictedApi")
    fun updateBrowseUi() {
        try {
            // Closes an open folder panel first, so the button press flips folderListOpen back to
            // false.
            if (folderListOpen) {
                mbinding!!.fabfilter.performClick()
            }
            val binding = (parentFragment as FragmentBrowse).getBinding()!!
            if (binding.txtcount.visibility == View.VISIBLE) {
                binding.imgMulti.visibility = View.VISIBLE
                binding.txtcount.visibility = View.GONE
                binding.imgBack.setImageResource(R.drawable.ic_action_back)
                binding.imgdone.visibility = View.GONE
                binding.imgsearch.visibility = View.VISIBLE
                binding.title.visibility = View.VISIBLE
                mbinding!!.fabfilter.visibility = View.VISIBLE
                videoAdapter!!.selectionMode = false
                for (i in 0..videoAdapter!!.videos.size - 1) {
                    videoAdapter!!.videos[i].isEnabled = false
                }
                binding.viewpager.isUserInputEnabled = true
                binding.tabs.getTabAt(0)!!.view.isEnabled = true
                binding.tabs.getTabAt(1)!!.view.isEnabled = true
                updateSelectedCount()
            } else {
                binding.imgMulti.visibility = View.GONE
                binding.txtcount.visibility = View.VISIBLE
                binding.imgBack.setImageResource(R.drawable.ic_action_cross)
                binding.imgdone.visibility = View.VISIBLE
                binding.imgsearch.visibility = View.GONE
                binding.title.visibility = View.GONE
                mbinding!!.fabfilter.visibility = View.GONE
                videoAdapter!!.selectionMode = true
                binding.viewpager.isUserInputEnabled = false
                binding.tabs.getTabAt(0)!!.view.isEnabled = false
                binding.tabs.getTabAt(1)!!.view.isEnabled = false
            }
            videoAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Counts the items whose isEnabled is set, or 0 if the adapter is missing. It writes the count
     * to txtcount and the adapter's selectedCount and returns it for applyVideoSelection's limit
     * check. Three items show "(3/10)" in white. Exactly ten shows red text with a pulse to 1.5
     * times size and back.
     */
    fun updateSelectedCount(): Int {
        var selectedCount = 0
        try {
            val tempSelectedVideos = videoAdapter!!.videos.filter { it.isEnabled }
            if (tempSelectedVideos.size > 0)
                selectedCount = tempSelectedVideos.size
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {

            (parentFragment as FragmentBrowse).getBinding()!!.txtcount.text = "(" + selectedCount + "/" + maxMergeCount + ")"
            if (selectedCount == maxMergeCount) {
                (parentFragment as FragmentBrowse).getBinding()!!.txtcount.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red))
                (parentFragment as FragmentBrowse).getBinding()!!.txtcount.animate().scaleX(1.5f).scaleY(1.5f).setDuration((animationDuration / 2).toLong()).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        (parentFragment as FragmentBrowse).getBinding()!!.txtcount.animate().scaleX(1f).scaleY(1f).setDuration((animationDuration / 2).toLong()).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {

                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }
                        })
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            } else {
                (parentFragment as FragmentBrowse).getBinding()!!.txtcount.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            }
            videoAdapter!!.selectedCount = selectedCount
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return selectedCount
    }


    fun onPositionChanged(position: Int) {

    }

    /**
     * Builds the folder panel once; later calls return at the guard. Folders are sorted by name,
     * ignoring case.
     */
    fun setupFolderList() {

        try {
            if (folderAdapter != null) {
                return
            }
            val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recycleviewFolderList).context,
                    folderLayoutManager.orientation)
            requireView().findViewById<RecyclerView>(R.id.recycleviewFolderList).addItemDecoration(dividerItemDecoration)
            folderAdapter = FolderAdapter(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.recycleviewFolderList).adapter = folderAdapter

            val files = ArrayList<File>()
            for ((key, value) in folderMap) {
                files.add(File(key))
            }
            Collections.sort(files) { file1, file2 -> file1.name.compareTo(file2.name, true) }
            folderAdapter!!.folders = files
            folderAdapter!!.setListener(object : FolderAdapter.OnFolderClickListener {
                override fun onItemClick(view: View, position: Int) {
                    videoList.clear()
                    // Position 0 is handled as the full list under the labl_recent title rather
                    // than as a folder. Other positions look up folders[position] in folderMap by
                    // its path. In both cases every item is rebuilt unselected.
                    if (position == 0) {
                        val size = HomeActivity.videoListInfo!!.paths!!.size
                        for (i in 0..size - 1) {
                            val video = VideoPojo()
                            val file = File(HomeActivity.videoListInfo!!.paths!!.get(i))
                            if (file.isFile && file.exists() && file.length() > 0) {
                                video.path = HomeActivity.videoListInfo!!.paths!!.get(i)
                                video.isEnabled = false
                                video.duration = HomeActivity.videoListInfo!!.durations!!.get(video.path!!)!!
                                videoList.add(video)
                            }
                        }
                        videoAdapter!!.updateVideos(videoList)
                        mbinding!!.txtTitle.text = getString(R.string.labl_recent)
                    } else {
                        val folder = folderAdapter!!.folders[position]!!
                        val videoPaths = folderMap[folder.path]

                        val size = videoPaths!!.size
                        for (i in 0..size - 1) {
                            val video = VideoPojo()
                            val path = videoPaths[i]
                            val file = File(path)
                            if (file.isFile && file.exists() && file.length() > 0) {
                                video.path = videoPaths[i]
                                video.isEnabled = false
                                video.duration = HomeActivity.videoListInfo!!.durations!!.get(video.path!!)!!
                                videoList.add(video)
                            }
                        }
                        videoAdapter!!.updateVideos(videoList)
                        mbinding!!.txtTitle.text = folder.name
                    }
                    // folderListOpen is true at this point, so the press closes the panel after
                    // the choice.
                    mbinding!!.fabfilter.performClick()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds one ConvertPojo per video and shows them in the batch sheet. More than ten videos
     * only shows the maximum alert. The output folder from AppPrefs is created if it is missing.
     */
    fun convertSelected(arraySelected: List<VideoPojo>, isForMerge: Boolean) {
        try {
            if (arraySelected.size > maxMergeCount) {
                DialogUtils.showAlert(requireActivity(),
                        getString(R.string.labl_alert), getString(R.string.labl_merge_maximum))
                return
            }
            val outputFolder = File(AppPrefs.getAudioPath(requireActivity()))
            this.appAudioFolder = outputFolder
            if (!appAudioFolder.exists()) {
                appAudioFolder.mkdirs()
            }
            val videos: LinkedList<ConvertPojo> = LinkedList<ConvertPojo>()
            for (i in 0..arraySelected.size - 1) {

                val convertPojo = ConvertPojo()
                convertPojo.sourcePath = arraySelected[i].path
                convertPojo.durationMs = arraySelected[i].duration.toLong()
                val sourceFile = File(convertPojo.sourcePath)
                val fileName = sourceFile.getName()
                val outputName: String
                // The output name is everything before the first dot, so "clip.final.mp4" gives
                // "clip". A name with no dot is kept whole.
                val pos = fileName.indexOf(".").takeIf { it >= 0 } ?: fileName.length

                outputName = fileName.substring(0, pos)
                convertPojo.outputName = outputName
                if (arraySelected[i].mediaJson != null) {
                    convertPojo.logPath = arraySelected[i].mediaJson
                }

                val mediaInfo = MediaInformationParser.from(convertPojo.logPath)
                convertPojo.priority = 0
                var dur: Long = 0
                if (mediaInfo!!.duration != null) {
                    if (!TextUtils.isEmpty(mediaInfo.duration)) {
                        val duration = mediaInfo.duration
                        dur = ((duration!!.toDouble()).toInt() * 1000).toLong()
                    }
                }
                // The job's duration ends as the probed value from mediaJson, scaled as in
                // collectPickedVideo; a missing or empty duration gives 0.
                convertPojo.durationMs = dur
                // outputPath is read after BaseActivity.convertVideo, and tag takes the output
                // file's name.
                BaseActivity.convertVideo(convertPojo)
                val outputFile = File(convertPojo.outputPath)
                convertPojo.tag = outputFile.name
                convertPojo.outputPath = outputFile.absolutePath
                videos.add(convertPojo)
            }


            // A grid batch (isForMerge false) needs at least two jobs, so one selected item only
            // shows an alert. A picker chain may go on with fewer.
            if (!isForMerge && videos.size < 2) {
                DialogUtils.showAlert(requireActivity(),
                        getString(R.string.labl_alert), getString(R.string.labl_select_morethenone))
                return
            }

            bottomSheet = SelectedVideoBottomSheet()
            bottomSheet!!.setVideoList(videos)
            bottomSheet!!.setSelectedVideoBottomSheetListener(object : SelectedVideoBottomSheet.SelectedVideoListener {

                override fun onItemClick(view: View, position: Int) {

                }

                // A long press removes the job and unselects the matching grid item by comparing
                // title with sourcePath. A job picked outside the grid has no match to unselect.
                override fun onItemLongClick(view: View, position: Int) {
                    try {
                        val list = videoAdapter!!.videos.filter {
                            it.path == bottomSheet!!.videos[position].sourcePath
                        }
                        list.firstOrNull()?.isEnabled = false
                        if (videoAdapter != null) {
                            videoAdapter!!.notifyDataSetChanged()
                            updateSelectedCount()
                        }
                        bottomSheet!!.removeVideo(position)
                        // With fewer than two jobs left, the convert button is disabled; nothing
                        // in this listener enables it again.
                        if (bottomSheet!!.videos.size < 2) {
                            bottomSheet!!.binding!!.txtconvert.isEnabled = false
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Cancelling only closes the sheet; the grid selection stays as it was.
                override fun onCancelClick() {
                    bottomSheet!!.dismiss()
                }

                // Every job gets the current HomeActivity.quality and zero attempts. Without
                // premium, more than two jobs opens the premium dialog; two or fewer, or premium,
                // converts at once.
                override fun onMergeClick() {
                    val size = bottomSheet!!.videos.size
                    for (i in 0..size - 1) {
                        bottomSheet!!.videos[i].quality = HomeActivity.quality
                        bottomSheet!!.videos[i].attempts = 0
                    }
                    if (!(activity as BaseActivity).premium) {
                        if (bottomSheet!!.videos.size > 2) {
                            showPremiumDialog()
                        } else
                            startConversion()
                    } else
                        startConversion()

                }
            })
            bottomSheet!!.show(childFragmentManager, bottomSheet!!.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /** The list's binding under the name the browse screen reads. */
    private var pendingSelection: List<VideoPojo?> = ArrayList()

    /** The browse screen reports the list's height; the grid sizes itself, so nothing keeps it. */
    fun setListHeight(height: Int) {
    }

    /** In multi-select the marked videos go to the batch sheet; otherwise the system picker opens. */
    fun onMoreClicked() {
        // In selection mode the marked items go to convertSelected with isForMerge false, so at
        // least two are needed.
        if ((parentFragment as FragmentBrowse).getBinding()!!.txtcount.visibility == View.VISIBLE) {
            convertSelected(videoAdapter!!.videos.filter { it.isEnabled }, false)
        } else {
            launchPicker()
        }
    }

    /** Marks the given videos one after another, each probed first, up to the limit. */
    fun applyVideoSelection(list: List<VideoPojo?>, isLastIndex: Boolean) {
        // Filtered again on each call, so items marked since the last call drop out of the queue.
        pendingSelection = list.filter { it != null && !it.isEnabled }
        val next = pendingSelection.firstOrNull() ?: return
        // Uses the current count. With nine selected and three queued, the first probe runs; after
        // it is marked the count reaches ten, and the next call clears the queue.
        if (updateSelectedCount() >= maxMergeCount) {
            pendingSelection = ArrayList()
            return
        }
        selectedPosition = videoAdapter!!.videos.indexOf(next)
        // Calls coming from storeMediaInfo pass false, so each continued probe goes back through
        // storeMediaInfo for the new selectedPosition.
        openVideo(next.path!!, isLastIndex)
    }
}
