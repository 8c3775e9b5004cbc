/*
 * Shows the selected videos in a bottom sheet that opens fully expanded, with a file count, a
 * merge button and a cancel button. The caller passes a list with setVideoList and a listener
 * before the sheet is shown. onCreateView inflates the layout, and populateList builds the adapter
 * from that list. Item clicks, long clicks and button clicks are forwarded to the listener.
 * removeVideo shrinks the list, updates the adapter and the count, and dismisses the sheet when
 * the list is empty.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BottomSheetBinding
import app.media.util.MediaUtils
import app.convert.list.SelectedAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.ConvertPojo
import java.util.LinkedList

class SelectedVideoBottomSheet : BottomSheetDialogFragment() {
    private var rootView: View? = null
    var binding: BottomSheetBinding? = null
        private set
    private var layoutManager: LinearLayoutManager? = null
    var adapter: SelectedAdapter? = null
        private set
    private var listener: SelectedVideoListener? = null
    /**
     * setVideoList stores the caller's list object itself, so removals in removeVideo also change
     * the caller's list.
     */
    var videos: LinkedList<ConvertPojo> = LinkedList()
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The shared listener expands the sheet on show, so the list opens at full height rather
        // than the collapsed peek height.
        bottomSheetDialog.setOnShowListener(BottomSheetShowListener)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<BottomSheetBinding>(inflater, R.layout.dialog_selected_video_list, container, false)
        rootView = binding!!.root
        // The list is read only here, so setVideoList must be called before the view is created; a
        // later call does not refresh the screen.
        populateList()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //Fill the list with the selected videos and set up the buttons
    fun populateList() {
        try {
            if (videos != null && videos.size > 0) {
                // The count is passed as a string, e.g. 3 videos put "3" into the labl_filesto
                // text.
                val videosCount = "" + videos.size
                binding!!.filesText.text = getString(R.string.labl_filesto, videosCount)
                adapter = SelectedAdapter(requireActivity())
                layoutManager = LinearLayoutManager(activity)
                binding!!.recycleviewvideolist.layoutManager = layoutManager
                binding!!.recycleviewvideolist.adapter = adapter
                adapter!!.setPojos(videos)
                // Only the first video's quality is checked: 13 switches the merge button to the
                // labl_merge text, and any other value keeps the layout's label.
                if (videos.size > 0 && videos[0].quality == 13) {
                    binding!!.mergeButton.text = getString(R.string.labl_merge)
                }
                // With five or more videos, the root's height is set to 60% of the screen height,
                // e.g. 2000 px gives 1200 px; shorter lists keep the layout's height.
                if (videos.size > 4) {
                    val params = binding!!.rldialogroot.layoutParams as RelativeLayout.LayoutParams
                    params.height = MediaUtils.getScreenHeight(requireActivity()) * 60 / 100
                    binding!!.rldialogroot.requestLayout()
                }

                // Adapter callbacks reach the listener only when one is set; the view is asserted
                // non-null before forwarding.
                adapter!!.setListener(object : SelectedAdapter.OnSelectedItemListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (listener != null)
                            listener!!.onItemClick(view!!, position)

                    }

                    override fun onItemLongClick(view: View?, position: Int) {
                        if (listener != null)
                            listener!!.onItemLongClick(view!!, position)
                    }
                })
            }
            // The buttons are wired outside the size check, so merge and cancel still reach the
            // listener when the list is empty.
            binding!!.mergeButton.setOnClickListener {
                if (listener != null)
                    listener!!.onMergeClick()
            }

            binding!!.cancelButton.setOnClickListener {
                if (listener != null)
                    listener!!.onCancelClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //Remove the video at the given position; the adapter becomes selectable again after a short delay
    fun removeVideo(position: Int) {
        // Selection stays off until the delayed callback below turns it back on, one second later.
        adapter!!.setSelectable(false)
        // position must be a valid index; removeAt throws IndexOutOfBoundsException otherwise.
        videos.removeAt(position)
        adapter!!.notifyItemRemoved(position)
        Handler().postDelayed({
            if (adapter != null) {
                // Rebinds every row after the removal animation has had time to run.
                adapter!!.notifyDataSetChanged()
                adapter!!.setSelectable(true)
            }
        }, 1000)
        val videosCount = "" + videos.size
        binding!!.filesText.text = getString(R.string.labl_filesto, videosCount)
        // Removing the last video closes the sheet; the delayed callback was already posted and
        // still runs afterwards.
        if (videos.size == 0)
            dismiss()
    }

    fun setVideoList(videoList: LinkedList<ConvertPojo>) {
        videos = videoList
    }

    fun setSelectedVideoBottomSheetListener(selectedVideoBottomSheetListener: SelectedVideoListener) {
        listener = selectedVideoBottomSheetListener
    }

    interface SelectedVideoListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
        fun onCancelClick()
        fun onMergeClick()
    }

}
