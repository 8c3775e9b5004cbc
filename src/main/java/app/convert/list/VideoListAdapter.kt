/*
 * Shows videos as fixed-size cards in a RecyclerView and lets the user pick some of them in a
 * selection mode. updateVideos puts one list into both allVideos and videos; the filter searches
 * allVideos and replaces only videos, so the full set stays available for later searches.
 * onBindViewHolder sizes each card, fills its duration, name and thumbnail, and wires the card's
 * click. That click either shows a snackbar for locked videos, does nothing while clickable is
 * false, hands the tap to toggleSelection in selection mode, or passes it straight to the
 * listener.
 */
package app.convert.list

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowItemVideoBaseBinding
import app.media.util.MediaUtils
import app.media.util.ThumbnailLoader
import java.io.File
import java.util.Locale
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.VideoPojo
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity

class VideoListAdapter(val context: Context) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>(), Filterable {
    var selectionMode = false
    var selectedCount = 0
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemSelected(view: View?, position: Int)
    }

    var listener: ItemClickListener? = null

    fun setOnClickListener(l: ItemClickListener) {
        listener = l
    }
    var clickable: Boolean = true
    /**
     * Flips the item's isEnabled flag, but only once the card's scale animation ends: an enabled
     * item grows back to 1 and is cleared, and a disabled item shrinks to 0.75 and is set. In both
     * branches onItemClick fires before the flag changes and onItemSelected fires after it, so
     * onItemSelected always sees the new state.
     */
    fun toggleSelection(binding: RowItemVideoBaseBinding?, position: Int, view: View?) {
        if (videos.get(position).isEnabled) {
            binding!!.cardimg.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(animationDuration.toLong())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        ;
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        listener?.onItemClick(view, position)
                        videos.get(position).isEnabled = false
                        listener?.onItemSelected(view, position)
                        binding.imgchk.isSelected = videos.get(position).isEnabled
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
        } else {
            // Selection limit reached: only notify the listener
            if (selectedCount == maxSelection ) {
                listener?.onItemSelected(view, position)

                return

            }
            binding!!.cardimg.animate()
                .scaleX(0.75f)
                .scaleY(0.75f)
                .setDuration(animationDuration.toLong())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        ;
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        listener?.onItemClick(view, position)
                        videos.get(position).isEnabled = true
                        binding.imgchk.isSelected = videos.get(position).isEnabled
                        listener?.onItemSelected(view, position)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
        }
    }

    /**
     * The binding is bound generically and is cast to RowItemVideoBaseBinding in onBindViewHolder.
     */
    class VideoViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val binding: ViewDataBinding? = DataBindingUtil.bind<ViewDataBinding>(view!!)
    }

    /**
     * allVideos is the source the filter searches; videos is what is displayed and indexed by
     * position.
     */
    var allVideos: MutableList<VideoPojo> = ArrayList()
    var videos: MutableList<VideoPojo> = ArrayList()
    private var maxSelection: Int = 10
    val resolver = context.contentResolver
    private var animationDuration: Int = 150
    private var screenWidth: Int = MediaUtils.getScreenWidth(context)
    /**
     * Five percent of the screen width, added to card height. For a 1080-pixel screen, cards are
     * 360 wide and 360 + 54 = 414 tall.
     */
    private var spacing = screenWidth * 5 / 100
    fun updateVideos(list: MutableList<VideoPojo>) {
        allVideos = list
        this.videos = list

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_item_video, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * position is captured by the click lambda, so it stays the bind-time position until the row
     * is bound again.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val video = videos[position]
        val binding = holder.binding as RowItemVideoBaseBinding?


        try {
            val height = screenWidth / 3 + spacing
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            params.height = height
            params.width = screenWidth / 3
            holder.itemView.requestLayout()


            val duration = video.duration
            // A duration of zero or less leaves the label blank instead of formatting it.
            if (duration > 0) {
                binding!!.txtduratione.text = MediaUtils.formatClock(duration)
            } else {
                binding!!.txtduratione.text = ""
            }

            // The title holds a file path. Name and thumbnail are set only for an existing,
            // non-empty file; otherwise they are cleared.
            val videoPath = File(video.path)
            if (videoPath.isFile && videoPath.exists() && videoPath.length() > 0) {


                binding!!.txtname.text = videoPath.name

                ThumbnailLoader.loadThumbnailScoped(videoPath.absolutePath, binding.imgfirstimage, null)
            } else {
                binding!!.txtname.text = ""
                binding.imgfirstimage.setImageResource(R.drawable.videothumb_asset)
            }


            // The lambda captures this row's video and position, so it acts on the item shown when
            // the row was last bound.
            binding!!.cardimg.setOnClickListener {


                if (video.isLocked) {

                    // A tap on a locked video needs the adapter's context to be a HomeActivity
                    // with a non-null binding, because of these casts.
                    val snack = (context as HomeActivity).binding!!.root
                    MediaUtils.showSnackbar(
                        snack,
                        context as BaseActivity,
                        context.getString(R.string.labl_video_not_supported)
                    )
                    return@setOnClickListener
                }
                // While clickable is false, taps on unlocked cards are ignored in both modes.
                if (!clickable) {
                    return@setOnClickListener
                }
                if (selectionMode) {

                    toggleSelection(binding, position, it)

                } else {
                    listener?.onItemClick(it, position)
                }


            }


            binding.imgchk.visibility = if (selectionMode) View.VISIBLE else View.GONE

            binding.imgchk.isSelected = video.isEnabled

            // Uses the same scales the selection animation ends on, so a recycled row shows the
            // right state without animating.
            val scale = if (video.isEnabled) 0.75f else 1f
            binding.cardimg.scaleX = scale
            binding.cardimg.scaleY = scale


            // A locked video hides the checkbox even in selection mode and shows the error icon
            // instead.
            if (video.isLocked) {
                binding.imgchk.visibility = View.GONE
                binding.imgerror.visibility = View.VISIBLE
            } else {
                if (selectionMode) {
                    binding.imgchk.visibility = View.VISIBLE
                }
                binding.imgerror.visibility = View.GONE

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The row's view id is set to its current position in videos.
        holder.itemView.id = position


    }


    /**
     * Ids are positions in the displayed list, so an item's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int = videos.size

    override fun getFilter(): Filter {
        return videoFilter
    }

    /**
     * Matches the lowercased constraint as a substring of each lowercased path in allVideos. For
     * example, "Clip" matches "/videos/myclip.mp4", and an empty constraint keeps every video.
     */
    private val videoFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return try {
                val key: String = constraint.toString().lowercase(Locale.getDefault())
                val results = FilterResults()
                val sourceVideos: MutableList<VideoPojo> = allVideos
                // Sized to the full list because every video may match.
                val filteredVideos = ArrayList<VideoPojo>(sourceVideos.size)
                run {
                    var video: VideoPojo
                    for (videoModel in sourceVideos) {
                        video = videoModel
                        val videoName = video.path.toString().lowercase(Locale.getDefault())
                        if (videoName.contains(key)) {
                            filteredVideos.add(videoModel)
                        }
                    }
                    results.values = filteredVideos
                    results.count = filteredVideos.size
                    results
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure, the results carry no list and a count of zero.
                FilterResults()
            }
        }


        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replaces videos with the filtered copy and leaves allVideos untouched. Selection
            // flags live on the shared VideoPojo objects, so they survive filtering.
            videos = results.values as ArrayList<VideoPojo>
            notifyDataSetChanged()

        }

    }
}
