/*
 * Shows a row of thumbnails for a list of path strings, with each item after the first pulled left
 * so the thumbnails overlap. setFolderPaths replaces the list, records whether it holds more than
 * five entries and rebinds every row. onBindViewHolder then decides for each position whether to
 * load a thumbnail or show that entry's text in the count view. Clicks are passed, with the
 * position from the latest bind, to the listener set through setItemClickListener, if there is
 * one.
 */
package app.convert.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.media.util.MediaUtils
import app.media.util.ThumbnailLoader
import dalbezo.videocompressor.R

class FolderInnerAdapter(private var context: Context) : RecyclerView.Adapter<FolderInnerAdapter.FolderInnerViewHolder>() {

    private var folderPaths = mutableListOf<String?>()
    /**
     * Set only by setFolderPaths and read only when binding the last position.
     */
    private var hasOverflow = false

    init {
        MediaUtils.getScreenWidth(context)
    }

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class FolderInnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The binding is not kept, so onBindViewHolder looks its views up by id on every bind.
            DataBindingUtil.bind<ViewDataBinding>(itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderInnerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_item_folder_inner, parent, false)
        return FolderInnerViewHolder(view)
    }

    fun setFolderPaths(folderPaths: MutableList<String?>) {
        // The caller's list is stored itself, so later edits the caller makes to it show on screen
        // only after another notify.
        this.folderPaths = folderPaths
        // The flag is set when more than five paths arrive, e.g. with six entries, and cleared
        // otherwise.
        hasOverflow = folderPaths.size > 5
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int = folderPaths.size

    /**
     * The id is the position, so an entry that moves to another index gets a different id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: FolderInnerViewHolder, position: Int) {
        val folderPath = folderPaths[position]
        val imgThumb = holder.itemView.findViewById<ImageView>(R.id.imgfirstimage)
        val txtCount = holder.itemView.findViewById<TextView>(R.id.txtcount)

        try {
            // If this cast or any later step in the block throws, the exception is only logged.
            // The rest of the block is skipped, and the row keeps the margins and views from its
            // previous bind.
            val relparam = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Items after the first overlap the previous one
            if (position > 0) {
                // Both branches set margins because holders are recycled, and a holder that was
                // used at a later position would otherwise keep its negative offset at position 0.
                relparam.setMargins(-context.resources.getDimensionPixelOffset(R.dimen.dp_5), 0, 0, 0)
            } else {
                relparam.setMargins(0, 0, 0, 0)
            }

            // With more than five entries, the last item shows text instead of a thumbnail
            if (position == folderPaths.size - 1) {
                // With seven paths, for example, positions 0 to 5 load thumbnails and position 6
                // shows "+" followed by its own string.
                if (hasOverflow) {
                    txtCount.visibility = View.VISIBLE
                    imgThumb.visibility = View.GONE
                    txtCount.text = "+" + folderPath
                } else {
                    // Every branch sets both visibilities, since a recycled holder may still show
                    // the count view from an earlier overflow row.
                    txtCount.visibility = View.GONE
                    imgThumb.visibility = View.VISIBLE
                    ThumbnailLoader.loadThumbnail(folderPath, imgThumb, R.drawable.videothumb_asset)
                }
            } else {
                txtCount.visibility = View.GONE
                imgThumb.visibility = View.VISIBLE
                ThumbnailLoader.loadThumbnail(folderPath, imgThumb, R.drawable.videothumb_asset)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The lambda keeps the position passed to this bind, not the holder's current adapter
        // position.
        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            if (itemClickListener != null) {
                itemClickListener?.onItemClick(view, position)
            }
        })

        holder.itemView.id = position
    }
}
