/*
 * Lists conversion output rows: after the binding is set, a 300 ms delayed load reads the saved
 * video folder's files and the conversion entries with status 2 off the main thread, and
 * setupAdapter then merges both into one list of VideoPojoConverting rows. A row click sends the
 * selected rows up to the parent ListFileFragment. The delete icon in HomeActivity is shown or
 * hidden from the file count and the background service's converting flag. updateData takes
 * progress reports and either patches the matching row's status, progress bar and size text in
 * place or redraws the whole list.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBaseBinding
import app.convert.model.ConvertRequest
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.FileDateComparator
import app.media.util.MediaUtils
import app.media.util.RateDialogHelper
import app.convert.list.ConvertListAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.VideoPojoConverting
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable

class VideoToAudioListFragment : BaseFragment() {
    /**
     * Rows given to the adapter; loadFiles replaces this with an empty list and setupAdapter fills
     * it.
     */
    private var items = ArrayList<VideoPojoConverting>()
    /**
     * Stays null until setupAdapter runs, so passSelectedToParent and updateData only work after
     * the first load completes.
     */
    var adapter: ConvertListAdapter? = null
        private set
    lateinit var layoutManager: LinearLayoutManager
    private var binding: RecyclerBaseBinding? = null
    /**
     * Views of the row last matched in updateData; null when no row matched or that row had no
     * view holder.
     */
    private var progressBar: ProgressBar? = null
    private var sizeBitrateView: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_videotoaudiolist
    }

    override fun initBinding()
    {
        binding = dataBinding as RecyclerBaseBinding
        // The load is started here because setupAdapter needs binding, which is only set on the
        // line above.
        loadDelayed()
    }
    /**
     * Returns true at the first item whose name contains the given text, a substring test rather
     * than equality; an empty list gives false.
     */
    fun containsName(list:ArrayList<VideoPojoConverting>,name:String):Boolean
                {
                    var isFound = false

                    for(item in list)
                    {
                        if(item.name.contains(name))
                        {
                            isFound = true
                            break

                        }
                    }
                    return isFound
                }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadDelayed() {
        try {
            // The Handler is bound to the calling thread's looper, so loadFiles starts on that
            // thread after 300 ms.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    try {
                        loadFiles()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 300)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadFiles() {
        try {
            // The lists are reset first because setupAdapter only adds to items, so an old list
            // would otherwise be merged again.
            convertPojos = ArrayList()
            files = ArrayList()
            items = ArrayList()
            // The callable runs on the io scheduler and emits a single list, so onNext runs once
            // on the main thread before onComplete.
            Observable.fromCallable(Callable<List<ConvertPojo>> {
                val videoPath: String = AppPrefs.getVideoPath(requireActivity())
                val videoDir = File(videoPath)
                val path = videoDir.path
                files = MediaUtils.collectFilesByName(path, 0)
                database.convertDao().getByStatus(2)
            })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposableObserver<List<ConvertPojo>>() {
                    override fun onNext(result: List<ConvertPojo>) {
                        convertPojos = result
                    }

                    // After onError, onComplete is not called, so setupAdapter does not run and no
                    // adapter is set.
                    override fun onError(e: Throwable) {
                        AppLogger.logDebug("error", "error")
                    }

                    override fun onComplete() {
                        AppLogger.logDebug("arrayVideotoMp3 ", "" + convertPojos.size)
                        setupAdapter()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun passSelectedToParent() {
        try {
            val selItems = ArrayList<VideoPojoConverting>()
            // Throws if the adapter is not set yet; the catch below absorbs it.
            val listAdapter: ConvertListAdapter = adapter!!
            for (i in 0 until listAdapter.modelList.size) {
                val item = listAdapter.modelList.get(i)
                if (item.isSelected) {
                    selItems.add(listAdapter.modelList.get(i))
                }
            }
            // The cast requires this fragment to be nested in a ListFileFragment; otherwise the
            // ClassCastException is caught.
            val listFileFragment =
                getParentFragment() as ListFileFragment
            listFileFragment.updateSelectionText(selItems, listAdapter.modelList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateDeleteCheckbox() {
        try {
            // For example, three files while the service is converting gives false, so the icon is
            // GONE; with no files it is GONE as well.
            val showDelete = files.size > 0 && !BackgroundProcessingService.converting
            val homeBinding = (getActivity() as HomeActivity).binding
            homeBinding!!.imgdelete.setVisibility(if (showDelete) View.VISIBLE else View.GONE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupAdapter() {
        // The async result can arrive after the view or activity is gone, and returning here
        // avoids touching the binding.
        if (rootView == null || activity == null) {
            return
        }
        try
        {
            if (files.size > 0) {
                val sortFile = FileDateComparator(false)
                Collections.sort(files, sortFile.createComparator())
            }
            // ascending by start time; each entry is then inserted at the top of the list
                Collections.sort(convertPojos, Comparator<ConvertPojo> { w1, w2 ->
                    if (w1.startMillis < w2.startMillis) -1 else if (w1.startMillis == w2.startMillis) 0 else 1
                })
            // With start times 100, 300 and 200, the sort gives 100, 200, 300, and inserting each
            // at index 0 leaves 300, 200, 100, so the latest start is shown first.
            val convertPojoSize = convertPojos.size
            for (i in 0 until convertPojoSize) {
                val bean = VideoPojoConverting()
                bean.path = convertPojos[i].outputPath
                // The row status is the entry's attempts value, the same field that updateData
                // later copies into the row.
                bean.status = convertPojos[i].attempts
                bean.pojo = convertPojos[i]
                bean.progress = 0
                items.add(0, bean)
            }
            // files without a matching conversion entry are appended with status 2
            val nofilesize = files.size
            for (i in 0 until nofilesize) {
                // The check runs against every row, including files appended earlier in this loop,
                // and it matches when a row's name contains the file's full path.
                if (!containsName(
                        items,
                        files[i].path
                    )
                ) {
                    val bean = VideoPojoConverting()
                    bean.status = 2
                    bean.path = files[i].path
                    bean.pojo = null
                    bean.progress = 0
                    items.add(bean)
                }
            }
            // Each call builds a new layout manager and adapter, replacing any set by an earlier
            // call.
            layoutManager = LinearLayoutManager(activity)
            val recyclerView: RecyclerView = binding!!.recyclerView
            recyclerView.layoutManager = layoutManager
            adapter = ConvertListAdapter(requireActivity())
            adapter!!.setEmptyMessageEnabled(true)

            binding!!.recyclerView.adapter = adapter
            adapter!!.setItemClickListener(object : ConvertListAdapter.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    passSelectedToParent()
                }
            })
            adapter!!.setModelList(items)
            updateDeleteCheckbox()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Filled by the loadFiles observer and read by setupAdapter.
     */
    var convertPojos: List<ConvertPojo> = ArrayList<ConvertPojo>()
    /**
     * Assigned inside the background callable and read on the main thread by setupAdapter and
     * updateDeleteCheckbox.
     */
    var files: ArrayList<File> = ArrayList()
    fun updateData(request:ConvertRequest)
    {
        try
        {
            if (rootView == null || activity == null) {
                return
            }
            // A request without a pojo ends the update with no change.
            val convertPojo = (request.pojo ?: return)
            AppLogger.logDebug("convertPojo", "Status =" + convertPojo.attempts);
            // first list item whose name is part of the reported output path
            var progressIndex: Int = -1
            if (adapter != null && adapter!!.modelList != null) {
                for (i in 0 until adapter!!.modelList.size) {
                    // The match runs the other way from containsName: here the reported output
                    // path must contain the row's name.
                    if (convertPojo.outputPath.contains(adapter!!.modelList[i].name)) {
                        progressIndex = i
                        break
                    }
                }
            }
            if (progressIndex > -1) {
                // A row off screen has no holder; its state is bound when it scrolls back in.
                val holder: RecyclerView.ViewHolder? = binding!!.recyclerView.findViewHolderForAdapterPosition(
                    progressIndex
                )
                progressBar = holder?.itemView?.findViewById<ProgressBar>(R.id.progressbar)
                sizeBitrateView = holder?.itemView?.findViewById<TextView>(R.id.txtsizebitrate)
                // The model status is updated even when the row has no holder, so the row shows
                // the new status when it is bound again.
                adapter!!.modelList[progressIndex].status = convertPojo.attempts
                AppLogger.logDebug("progressIndex", "" + convertPojo.attempts)
            } else {
                progressBar = null
                sizeBitrateView = null
            }

            // With attempts 1, only the visible row's views are changed directly, using the
            // entry's height as the progress value. With attempts 2, 3 or 5, the whole list is
            // redrawn. With any other value, only the model status changes.
            if (convertPojo.attempts == 1)
            {
                if (progressBar != null) {
                    progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = convertPojo.height
                }
                if (sizeBitrateView != null) {
                    RateDialogHelper.showSizeAndBitrate(context as AppCompatActivity, convertPojo, sizeBitrateView!!)
                }
            } else if (convertPojo.attempts == 2) {
                // If the adapter is still null, this throws, and the catch at the end ends the
                // update.
                adapter!!.notifyDataSetChanged()
            } else if (convertPojo.attempts == 5) {
                adapter!!.notifyDataSetChanged()
            } else if (convertPojo.attempts == 3) {
                adapter!!.notifyDataSetChanged()
            }
        }
        catch (e:java.lang.Exception)
        {
            e.printStackTrace()
        }
    }
}
