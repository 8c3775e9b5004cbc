/*
 * Hosts a two-page ViewPager2 whose page 0 is a media list fragment and page 1 a file browser,
 * with a toolbar of search, multi-select, select-all, done and more buttons that mostly forward to
 * the list fragment. initBinding must run first: it stores the host activity and binding,
 * setupViewPager creates both child fragments, and only then does bindListeners wire handlers that
 * dereference them. currentPage is updated by the page-change callback and read back when the
 * pager is built. Back presses and switching to the browse page unwind list states in one fixed
 * order: open folder list, then selection count, then search bar.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.app.Activity
import android.media.MediaScannerConnection
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import app.convert.list.VideoListAdapter
import dalbezo.videocompressor.databinding.FragmentBrowseBinding
import app.filepicker.FileBrowserFragment
import app.media.util.AppPaths
import app.media.util.AppPrefs
import app.media.util.MediaUtils
import app.media.util.ViewPagerAdapter
import dalbezo.videocompressor.model.pojo.VideoPojo
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Every handler below uses binding!! and the lateinit fragments, so none of them may run before
 * initBinding has completed.
 */
class FragmentBrowse : BaseFragment() {

    private var binding: FragmentBrowseBinding? = null
    /**
     * Index of the selected page, 0 for the list and 1 for the browser; it is only applied when
     * setupViewPager runs.
     */
    private var currentPage: Int = 0
    /**
     * Assigned in setupViewPager; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var videoList: VideoListFragment
    lateinit var directoryFragment: FileBrowserFragment
    private var hostActivity: Activity? = null
    lateinit var appAudioWaveFolder: File
    private var viewCache: HashMap<*, *>? = null

    private fun setupViewPager(viewPager: ViewPager2) {
        videoList = VideoListFragment()
        directoryFragment = FileBrowserFragment()

        val adapter = ViewPagerAdapter(childFragmentManager, NoOpLifecycle())
        // The list page is titled Video when HomeActivity.getPagerPosition() is 1 and Audio for
        // any other value, e.g. 0 gives Audio; the tab mediator below applies the same rule.
        val videoTitleRes = if (HomeActivity.getPagerPosition() == 1) R.string.labl_Video else R.string.labl_Audio
        // The order of addFragment calls fixes the page indices, 0 list and 1 browse, which the
        // tab labels, handleBack and the page callback all rely on.
        adapter.addFragment(videoList, getString(videoTitleRes))

        adapter.addFragment(directoryFragment, getString(R.string.labl_browse))
        viewPager.adapter = adapter
        viewPager.setCurrentItem(currentPage)
        // With state saving off the pager does not restore its own position, so currentPage is the
        // only source for the starting page.
        viewPager.isSaveEnabled = false
        // With two pages a limit of 2 keeps both fragments alive offscreen, so the list fragment's
        // views stay reachable from the browse page handlers.
        viewPager.offscreenPageLimit = 2

        TabLayoutMediator(binding!!.tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text =
                        if (HomeActivity.getPagerPosition() == 1)
                            getString(R.string.labl_Video)
                        else
                            getString(R.string.labl_Audio)
                }

                1 -> {
                    tab.text = getString(R.string.labl_browse)
                }
            }
        }.attach()

        // The page is set again without animation once the pager has been laid out, and the
        // callback is registered only after that, so this restore is not reported as a user page
        // change.
        viewPager.post {
            viewPager.setCurrentItem(currentPage, false)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    setCurrentPage(position)

                    // On the list page more and search show, and multi only if isMultiVisible.
                    // Moving to the browse page hides all three and closes the first open list
                    // state, in the same order handleBack uses.
                    if (position == 0) {
                        binding!!.imgmore.visibility = View.VISIBLE
                        binding!!.imgsearch.visibility = View.VISIBLE
                        if (isMultiVisible()) {
                            binding!!.imgMulti.visibility = View.VISIBLE
                        }
                    } else {
                        binding!!.imgmore.visibility = View.GONE
                        binding!!.imgsearch.visibility = View.GONE
                        binding!!.imgMulti.visibility = View.GONE
                        if (videoList.folderListOpen) {
                            videoList.mbinding!!.fabAdd.performClick()
                        } else if (binding!!.txtcount.visibility == View.VISIBLE) {
                            videoList.updateBrowseUi()
                        } else {
                            if (binding!!.rlsearch.visibility == View.VISIBLE) {
                                binding!!.imgsearch.performClick()
                            }
                        }

                    }

                    super.onPageSelected(position)
                }
            })
        }

        directoryFragment.setPathSelectListener(object : FileBrowserFragment.PathSelectListener {
            // The browser reports each directory change, and the path is shown as the title.
            override fun onPathChanged(path: String?) {
                binding!!.txtTitle.text = path
            }

            override fun onFilesSelected(fragment: FileBrowserFragment?, files: ArrayList<String>?) {
                try {
                    MediaUtils.getVideoAndAudioExtensions()
                    // Only the first selected path is used; a null or empty list throws and the
                    // catch below swallows it, so nothing happens.
                    val selectedPath: String = files!![0]!!
                    val position = files[0].indexOf(".")
                    val extension = selectedPath.substring(position)
                    val mediafile = File(files.get(0))
                    // Empty, missing or non-regular files get a toast and stop here, before
                    // anything is scanned or launched.
                    if (mediafile.length() == 0L || !mediafile.isFile || !mediafile.exists()) {
                        MediaUtils.showToast(
                            hostActivity,
                            resources.getString(R.string.labl_audio_not_support)
                        )
                        return
                    }
                    MediaScannerConnection.scanFile(hostActivity, arrayOf(mediafile.path), arrayOf("video/*"), null)
                    launchVideo(mediafile.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * On the browse page, back goes to the activity only when navigateUp returns true; otherwise
     * the browser has handled it. On the list page it closes the folder list, else the selection
     * count, else the search bar, and leaves only when none is open. Any exception also falls back
     * to the activity's back, so back is never lost.
     */
    fun handleBack() {

        try {
            if (binding!!.viewpager.currentItem == 1) {
                if (directoryFragment.navigateUp()) {
                    requireActivity().onBackPressed()
                }
            } else {
                if (videoList.folderListOpen) {
                    videoList.mbinding!!.fabAdd.performClick()
                } else if (binding!!.txtcount.visibility == View.VISIBLE) {
                    videoList.updateBrowseUi()
                } else {
                    if (binding!!.rlsearch.visibility == View.VISIBLE) {
                        binding!!.imgsearch.performClick()
                    } else {
                        requireActivity().onBackPressed()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            requireActivity().onBackPressed()
        }

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse
    }

    /**
     * The order matters: the binding must be set before setupViewPager, and the fragments must
     * exist before bindListeners.
     */
    override fun initBinding() {
        hostActivity = requireActivity()
        binding = getDataBinding() as FragmentBrowseBinding
        val viewPager: ViewPager2 = binding!!.viewpager
        setupViewPager(viewPager)
        bindListeners()

        binding!!.txtTitle.text = getTitleText()
        try {
            // The wave folder under the saved audio path is deleted on every initBinding, so its
            // contents never outlive one view creation.
            appAudioWaveFolder =
                File(AppPrefs.getAudioPath(requireActivity()) + File.separator + AppPaths.waveFolder)
            if (appAudioWaveFolder.exists()) {
                MediaUtils.deleteRecursively(appAudioWaveFolder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindListeners() {
        try {
            // The listener fires on each layout until the list fragment's binding exists, then
            // removes itself, so setListHeight receives the content height exactly once.
            binding!!.contentView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (videoList.mbinding != null && videoList.mbinding!!.root != null) {
                        binding!!.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        videoList.setListHeight(binding!!.contentView.height)
                    }
                }

            })

            // Sets the initial multi button state; onPageSelected later shows it again only under
            // the same check.
            if (isMultiVisible()) {
                binding!!.imgMulti.visibility = View.VISIBLE
            } else {
                binding!!.imgMulti.visibility = View.GONE
            }
            binding!!.imgcross.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Clearing the text triggers the TextWatcher below, which hides the cross and
                    // resets the list filter to empty.
                    binding!!.edttextsearch.setText("")
                }
            })

            binding!!.btnSearch.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // The search button shares imgsearch's toggle, so both buttons open and
                        // close the same search bar.
                        binding!!.imgsearch.performClick()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.imgsearch.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Hiding the bar clears the text, which also clears the filter, and closes
                        // the keyboard. Showing it focuses the field and opens the keyboard, and
                        // closes an open folder list through imageSetting so the search runs on
                        // the video list.
                        if (binding!!.rlsearch.visibility == View.VISIBLE) {
                            binding!!.rlsearch.visibility = View.GONE
                            binding!!.edttextsearch.setText("")
                            hideKeyboard(binding!!.edttextsearch)
                        } else {
                            binding!!.rlsearch.visibility = View.VISIBLE
                            binding!!.edttextsearch.requestFocus()
                            showKeyboard(binding!!.edttextsearch)
                            if (videoList.folderListOpen) {
                                videoList.mbinding!!.imageSetting.performClick()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.imgBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    handleBack()
                }
            })

            binding!!.imgMulti.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Switches the list into or out of selection through updateBrowseUi and
                        // hides any open search bar, but leaves the search text and its filter as
                        // they were.
                        videoList.updateBrowseUi()
                        if (binding!!.rlsearch.visibility == View.VISIBLE) {
                            binding!!.rlsearch.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.imgmore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        videoList.onMoreClicked()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.imgSelectAll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Select-all only acts while the count is shown. Entries not yet selected
                        // are marked; a null entry throws and aborts the whole selection.
                        if (binding!!.txtcount.visibility == View.VISIBLE) {
                            var video: VideoPojo?
                            val adapter: VideoListAdapter = videoList.videoAdapter!!
                            val selectedVideos = ArrayList<VideoPojo?>()
                            // Walks the adapter's whole video list, not a filtered view, and
                            // collects entries whose isEnabled is false.
                            val videoIterator: Iterator<VideoPojo?> = adapter.videos.iterator()

                            while (videoIterator.hasNext()) {
                                video = videoIterator.next()
                                if (!video!!.isEnabled) {
                                    selectedVideos.add(video)
                                }
                            }
                            videoList.applyVideoSelection(selectedVideos, false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.imgDone.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        // Done reuses the more action by clicking imgmore instead of calling
                        // onMoreClicked directly.
                        binding!!.imgmore.performClick()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            binding!!.edttextsearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // The cross is shown only for text with a non-blank character, and filtering uses
                // the trimmed text, e.g. "  cat " filters by "cat". When the adapter is null the
                // cross still updates but no filter is applied.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val searchText =
                            binding!!.edttextsearch.text.toString()
                        if (TextUtils.isEmpty(searchText.trim { it <= ' ' })) {
                            binding!!.imgcross.visibility = View.GONE
                        } else {
                            binding!!.imgcross.visibility = View.VISIBLE
                        }
                        if (videoList.videoAdapter == null) {
                            return
                        }
                        videoList.videoAdapter!!.filter.filter(
                            binding!!.edttextsearch.text.toString().trim { it <= ' ' }
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The view cache is cleared after super.onDestroyView, so it does not outlast the view.
        clearViewCache()
    }

    public override fun onStart() {
        super.onStart()
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    /**
     * Called from the page callback; the new value takes effect only the next time setupViewPager
     * builds the pager.
     */
    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getBinding(): FragmentBrowseBinding? {
        return binding
    }

    fun getHostActivity(): Activity? {
        return hostActivity
    }

    // Lifecycle for the pager adapter that ignores observers and always reports STARTED
    class NoOpLifecycle : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {
        }

        override fun removeObserver(observer: LifecycleObserver) {
        }

        /**
         * Observers are dropped, so this state never changes and the pager adapter sees STARTED
         * whatever this fragment's own lifecycle is.
         */
        override fun getCurrentState(): State {
            return State.STARTED
        }

    }
}
