/*
 * Hosts a one-page ViewPager2 holding a VideoToAudioListFragment and adds a multi-select delete
 * mode on top of that page's list adapter. Turning on the activity's imgdelete toggle locks
 * paging, shows the select bar and puts the adapter in selection mode. checkDelete marks every
 * row, and the fragment's delete button confirms and then deletes the checked files one at a time
 * off the main thread, dropping the selected rows once the last file is handled. Conversion
 * updates arrive through EventBus and two LiveData sources on HomeActivity.mainViewModel, and
 * either patch one finished row in place or reload the list when no conversion is running.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import java.util.concurrent.Callable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dalbezo.videocompressor.R
import dalbezo.videocompressor.Fragment.BaseFragment
import app.convert.list.ConvertListAdapter
import dalbezo.videocompressor.databinding.FragmentListBinding
import app.convert.model.ConvertRequest
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.DialogUtils
import app.media.util.MediaUtils
import app.media.util.ViewPagerAdapter
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.VideoListInfo
import dalbezo.videocompressor.model.pojo.VideoPojoConverting
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.application.ApplicationLoader
import dalbezo.videocompressor.view.ui.activity.HomeActivity

class ListFileFragment : BaseFragment() {

	/**
	 * Created in setupPager during onViewCreated; reading it before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var myVideoListFragment: VideoToAudioListFragment
	private var binding: FragmentListBinding? = null
	/**
	 * Snapshot of checked rows taken when deletion is confirmed; deleteFile walks it by the
	 * deleteCount index.
	 */
	var arrayListselected: ArrayList<VideoPojoConverting> = ArrayList()
	/**
	 * Files handled so far in the current delete run, whether or not each was removed; reset to 0
	 * before the first deleteFile call.
	 */
	var deleteCount = 0
	/**
	 * Visible pager page, read from the arguments in initBinding and updated by onPageSelected;
	 * the adapter holds one fragment, so the page methods below act only when this is 0.
	 */
	var currentPosition = 0
	val TAG = "ListFileFragment"
	// Same instance for observe and removeObserver, so the observers can be detached
	private val videoListInfoObserver = VideoListInfoObserver()

	override fun getLayoutId(): Int {
		return R.layout.fragment_list
	}

	/**
	 * Observers were attached with the activity as lifecycle owner, so they outlive this fragment
	 * unless removed here along with the EventBus registration.
	 */
	override fun onDestroy() {
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this)
			}
			val mainViewModel = HomeActivity.mainViewModel
			if (mainViewModel != null) {
				if (mainViewModel.progressData != null && mainViewModel.progressData!!.hasObservers()) {
					mainViewModel.progressData!!.removeObserver(videoListInfoObserver)
				}
				if (mainViewModel.completeData != null && mainViewModel.completeData!!.hasObservers()) {
					mainViewModel.completeData!!.removeObserver(videoListInfoObserver)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		super.onDestroy()
	}

	/**
	 * Resets the activity's toggle so selection mode does not carry over once this view is gone.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		if (activity != null) {
			(requireActivity() as HomeActivity).binding!!.imgdelete.setVisibility(View.GONE)
			(requireActivity() as HomeActivity).binding!!.imgdelete.isChecked = false
		}
	}

	/**
	 * Runs on every resume, so the pager colour follows the current theme.
	 */
	override fun onResume() {
		super.onResume()
		binding!!.root
			.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
		binding!!.viewpager.setBackgroundColor(
			ContextCompat.getColor(
				requireActivity(),
				if (ApplicationLoader.isDarkTheme()) R.color.black else R.color.white
			)
		)
	}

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

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (rootView != null) {
			val activity = activity as HomeActivity
			activity.animateView(rootView!!)
		}
		AppLogger.logDebug("onViewCreated", "onViewCreated")
		val viewPager = requireView().findViewById<ViewPager2>(R.id.viewpager)
		setupPager(viewPager)
		val mainViewModel = HomeActivity.mainViewModel
		if (mainViewModel != null) {
			// Both sources share one observer, and with the activity as owner it keeps receiving
			// values while the activity is started, independent of this fragment's view.
			if (mainViewModel.progressData != null) mainViewModel.progressData!!.observe(
				requireActivity(),
				videoListInfoObserver
			)
			if (mainViewModel.completeData != null) mainViewModel.completeData!!.observe(
				requireActivity(),
				videoListInfoObserver
			)
		}
		if (activity != null) {
			(activity as HomeActivity).binding!!.imgdelete.setOnCheckedChangeListener { mCompoundButton, isChecked ->
				setSelectionMode(isChecked)
				applyPageSelection(currentPosition, isChecked)
			}
		}
		binding!!.rlselectdelete.setBackgroundColor(
			ContextCompat.getColor(
				requireActivity(),
				if (ApplicationLoader.isDarkTheme()) R.color.black else R.color.white
			)
		)

		// Select-all checkbox: marks or clears every row on page 0 and refreshes the count text.
		binding!!.checkDelete.setOnCheckedChangeListener { mCompoundButton, isChecked ->
			checkAllOnPage(currentPosition, isChecked)
		}

		// The fragment's own delete button, which updateSelectionText shows only while at least
		// one row is checked.
		binding!!.imgdelete.setOnClickListener(View.OnClickListener {
			DialogUtils.showConfirm(
				requireActivity(), requireActivity().getString(R.string.labl_delete_file),
				requireActivity().getString(R.string.labl_delete_confirmation),
				DialogInterface.OnClickListener { dialog, whichButton ->
					AppLogger.logDebug("dialog clicked first", "clicker")
					// The list is fixed here, so the chain in deleteFile indexes a list that later
					// adapter changes do not resize.
					arrayListselected = checkedItems
					if (arrayListselected.size > 0) {
						deleteCount = 0
						// Starts a sequential chain: each completion in deleteFile triggers the
						// next index, so only one file is deleted at a time.
						deleteFile(arrayListselected[0])
					}
					dialog.cancel()
				},
				DismissDialogListener
			)
		})
	}

	override fun initBinding() {
		binding = dataBinding as FragmentListBinding
		val bundle = arguments
		if (bundle != null) {
			// Restores the page to show; defaults to 0 when the key is absent.
			currentPosition = bundle.getInt(HomeActivity.getPagerPositionKey(), 0)
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun updateData(request: ConvertRequest) {
		try {
			// The rewarded flag is cleared on every incoming request, before the null check.
			if (activity != null && AppPrefs.isRewarded((requireActivity()))) {
				AppPrefs.setRewarded(requireActivity(), false)
			}
			if (request.pojo == null) return
			AppLogger.logDebug("ListFileFragment ", "Status =" + request.pojo!!.attempts)
			// Routing by attempts: 1 is forwarded to the list fragment, 2 patches the matching
			// row, 3 or 5 reload the list when idle, and any other value is ignored.
			if (request.pojo!!.attempts == 1) {
				myVideoListFragment.updateData(request)
			} else if (request.pojo!!.attempts == 2) { // Completed
				AppLogger.logDebug("ListFileFragment ", "Status = Completed")
				updateCompletedItem(request.pojo!!)
			} else if (request.pojo!!.attempts == 5 || request.pojo!!.attempts == 3) {
				refreshWhenIdle()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	private fun setupPager(viewPager: ViewPager2) {
		myVideoListFragment = VideoToAudioListFragment()
		// Given a StartedLifecycle instead of this fragment's lifecycle.
		val adapter = ViewPagerAdapter(childFragmentManager, StartedLifecycle())
		adapter.addFragment(myVideoListFragment, getString(R.string.labl_myVideo))

		viewPager.adapter = adapter
		// The pager does not save or restore its own state; the page comes from currentPosition
		// instead.
		viewPager.isSaveEnabled = false
		viewPager.offscreenPageLimit = 1
		// Posted so the stored page is applied after the pager is attached, and the page callback
		// is registered only after that jump.
		viewPager.post(Runnable {
			AppLogger.logDebug(TAG, "Handler Position = " + currentPosition)
			viewPager.setCurrentItem(currentPosition, false)

			viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {

					AppLogger.logDebug(
						TAG,
						" registerOnPageChangeCallback Position = $position"
					)
					currentPosition = position
					notifyPageSelected(currentPosition)
					super.onPageSelected(position)
				}
			})

		})
	}

	/**
	 * Negative button of the confirm dialog: only dismisses, leaving the selection unchanged.
	 */
	private object DismissDialogListener : DialogInterface.OnClickListener {
		override fun onClick(dialog: DialogInterface, whichButton: Int) {
			AppLogger.logDebug("dialog clicked Second", "clicker")
			dialog.dismiss()
		}
	}


	/**
	 * Deletes one file on the io scheduler and, on completion, advances over arrayListselected;
	 * once deleteCount reaches the list size, removeCheckedItems drops every row still selected.
	 * Example: three selected and the second fails, so its isSelected is cleared, the count runs
	 * 1, 2, 3, and rows one and three are removed. If the callable throws, onError runs instead of
	 * onComplete and the rest of the list is not processed.
	 */
	fun deleteFile(videoInfoModel: VideoPojoConverting) {
		var deleted = false
		val filetoDelete = File(videoInfoModel.path)
		AppLogger.logDebug(TAG, "filetoDelete " + filetoDelete.getName())
		io.reactivex.Observable.fromCallable(DeleteFileCallable(filetoDelete))
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeWith(object : io.reactivex.observers.DisposableObserver<Boolean>() {
				override fun onNext(isDeleted: Boolean) {
					deleted = isDeleted
				}

				override fun onError(e: Throwable) {
					AppLogger.logDebug("error", "error")
				}

				override fun onComplete() {
					try {
						// A file that could not be deleted keeps its row.
						if (!deleted) videoInfoModel.isSelected = false
						deleteCount++
						AppLogger.logDebug("count", "count $deleteCount")
						AppLogger.logDebug(
							"count",
							"arrayListselected" + arrayListselected.size
						)
						if (deleteCount != arrayListselected.size) {
							deleteFile(arrayListselected[deleteCount])
						} else {
							removeCheckedItems(currentPosition)
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}

				}
			})
	}

	/**
	 * Wraps the delete so fromCallable runs it on the subscribing scheduler; the getter calls
	 * MediaUtils.deleteFile on every read.
	 */
	private class DeleteFileCallable(private val file: File) : Callable<Boolean> {
		private val isDeleted: Boolean
			get() {
				return MediaUtils.deleteFile(file)
			}

		override fun call(): Boolean {
			return isDeleted
		}

	}

	//get checked items
	val checkedItems: ArrayList<VideoPojoConverting>
		get() {
			// Fresh list of selected models in adapter order; empty when the list fragment has no
			// adapter yet.
			val list = ArrayList<VideoPojoConverting>()
			val mainAdapter = myVideoListFragment.adapter ?: return list
			for (videoInfoModel in mainAdapter.modelList) {
				if (videoInfoModel.isSelected) {
					list.add(videoInfoModel)
				}
			}
			return list
		}

	fun refreshWhenIdle() {
		try {
			// While a conversion is running, reload requests are dropped, not queued.
			val isConverting = BackgroundProcessingService.converting
			AppLogger.logDebug(TAG, "isProcessRunning $isConverting")
			if (isConverting) {
				return
			}
			myVideoListFragment.loadDelayed()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun updateCompletedItem(pojo: ConvertPojo) {
		// Only page 0 shows a list.
		if (currentPosition != 0) {
			return
		}
		try {
			val adapter = myVideoListFragment.adapter ?: return
			val items = adapter.modelList
			// Rows are matched by path: thumbnailPath when pojo.enabled, otherwise outputPath;
			// only the first match is updated and rebound, and no match changes nothing.
			val path = if (pojo.enabled) pojo.thumbnailPath else pojo.outputPath
			var foundAt = -1
			for (i in items.indices) {
				if (items[i].path == path) {
					foundAt = i
					break
				}
			}
			if (foundAt > -1) {
				adapter.modelList[foundAt].setAttempts(pojo.attempts)
				adapter.modelList[foundAt].setResultInfo(pojo.logPath)
				adapter.notifyItemChanged(foundAt)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}


	/**
	 * Only VideoListInfo values trigger a reload; any other value from either source is ignored.
	 */
	private inner class VideoListInfoObserver : Observer<Any> {
		override fun onChanged(value: Any) {
			if (value is VideoListInfo) {
				AppLogger.logDebug(TAG, "Video size" + value.getPaths()!!.size)
				refreshWhenIdle()
			}
		}

	}

	//delete checked items
	fun removeCheckedItems(currentPosition: Int) {
		try {
			// The iterator's remove lets rows be dropped during the walk without
			// ConcurrentModificationException.
			if (currentPosition == 0) {
				val mainAdapter = myVideoListFragment.adapter
				val iterator = mainAdapter!!.modelList.iterator()
				while (iterator.hasNext()) {
					val singleObject = iterator.next()
					if (singleObject.isSelected) {
						iterator.remove()
					}
				}
				mainAdapter!!.notifyDataSetChanged()
				// When the list is now empty, the fragment's files are cleared and selection mode
				// is left.
				if (mainAdapter.modelList.size == 0) {
					myVideoListFragment.files.clear()
					setSelectionMode(false)
					notifyPageSelected(currentPosition)
				}
				// Re-applies selection mode, which resets the count text to 0 of the remaining
				// total.
				applyPageSelection(currentPosition, true)
			} else {
				applyPageSelection(currentPosition, true)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	//Update selection text
	fun updateSelectionText(
		arrayListselected: ArrayList<VideoPojoConverting>,
		arrayListTotal: ArrayList<VideoPojoConverting>
	) {
		try {
			// Example: 2 of 5 selected with files of 1000 and 3000 bytes shows "2/5" and
			// formatFileSize(4000) + " SELECTED"; a missing file adds 0, since File.length returns
			// 0 for it.
			if (arrayListTotal.size > 0) {
				binding!!.txtSelectedCount.text =
					arrayListselected.size.toString() + "/" + arrayListTotal.size
				if (arrayListselected.size > 0) {
					var totalBytes: Long = 0
					for (i in arrayListselected.indices) {
						val file = File(arrayListselected[i].path)
						totalBytes += file.length()
					}
					binding!!.txtSelectedSize.text = MediaUtils.formatFileSize(totalBytes) + " SELECTED"
					binding!!.imgdelete.setVisibility(View.VISIBLE)
				} else {
					binding!!.txtSelectedSize.text = "0 B SELECTED"
					binding!!.imgdelete.setVisibility(View.GONE)
				}
			} else {
				binding!!.txtSelectedSize.text = "0 B SELECTED"
				binding!!.imgdelete.setVisibility(View.GONE)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	/**
	 * Only page 0 has a list; asks it to refresh its delete checkbox.
	 */
	fun notifyPageSelected(currentPosition: Int) {
		if (currentPosition == 0) {
			myVideoListFragment.updateDeleteCheckbox()
		}
	}

	//Enable disable functionality based on selection mode
	fun setSelectionMode(selectionMode: Boolean) {
		if (selectionMode) {
			// Swiping is locked while selecting, so the selection stays on one page.
			binding!!.viewpager.setUserInputEnabled(false)
			binding!!.rlselectdelete.setVisibility(View.VISIBLE)
		} else {
			binding!!.viewpager.setUserInputEnabled(true)
			binding!!.rlselectdelete.setVisibility(View.GONE)
		}
	}

	//Enable disable recycler view flag on selection mode of current page
	fun applyPageSelection(currentPosition: Int, flag: Boolean) {
		if (currentPosition == 0) {
			myVideoListFragment.adapter?.let { applyAdapterSelection(flag, it) }
		}
	}

	//Enable disable recycler view flag on selection mode
	fun applyAdapterSelection(flag: Boolean, mainAdapter: ConvertListAdapter) {
		try {
			mainAdapter.setSelectionMode(flag)
			mainAdapter.notifyDataSetChanged()
			if (flag) {
				// Entering selection mode shows a count of 0 and hides the delete button; rows'
				// isSelected flags are not cleared here.
				updateSelectionText(ArrayList(), mainAdapter.modelList)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	fun checkAllOnPage(position: Int, checked: Boolean) {
		if (position == 0) {
			myVideoListFragment.adapter?.let { checkAllItems(checked, it) }
		}
	}

	//Check all items
	fun checkAllItems(checked: Boolean, mainAdapter: ConvertListAdapter) {

		try {
			// Every row gets the same flag; when checked, the adapter's own list is passed as the
			// selection, so the count reads total/total.
			for (i in mainAdapter.modelList.indices) {
				mainAdapter.modelList.get(i).apply { isSelected = checked }
			}
			var selectedList: ArrayList<VideoPojoConverting> = ArrayList<VideoPojoConverting>()
			if (checked) {
				selectedList = mainAdapter.modelList
			}
			updateSelectionText(selectedList, mainAdapter.modelList)
			mainAdapter.notifyDataSetChanged()
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	/**
	 * Always reports STARTED and ignores addObserver and removeObserver, so nothing observing it
	 * receives state changes.
	 */
	class StartedLifecycle : Lifecycle() {
		override fun addObserver(observer: LifecycleObserver) {

		}

		override fun getCurrentState(): Lifecycle.State {
			return Lifecycle.State.STARTED
		}

		override fun removeObserver(observer: LifecycleObserver) {

		}
	}
}
