/*
 * Binds OutputFileInfo entries to directory-style rows and tints each row's folder shape with the
 * theme's primary color. onBindViewHolder branches on durationMs. A value of zero draws a file
 * row, with either a type label of up to four letters or, for a path whose extension is in the
 * video list, a loaded thumbnail. Any other value is used as a drawable resource for a folder
 * icon, and the row may show a count taken from sizeBytes. setDirectories replaces the whole list
 * and rebinds, and clicks go to an optional listener along with the bound position.
 */
package app.ui.directory

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.binding.DirectoryRowBinding
import app.convert.state.OutputFileInfo
import app.media.util.MediaUtils
import app.media.util.ThumbnailLoader
import java.util.Locale
import dalbezo.videocompressor.R

class DirectoryAdapter(private var context: Context) : RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder>() {

    private var directories = mutableListOf<OutputFileInfo>()
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Entries are compared with the lowercased text from the last dot onward, dot included, so
     * "/x/Clip.MP4" gives ".mp4" and matches.
     */
    private val videoExtensions = arrayOf(
        ".webm", ".mkv", ".flv", ".vob", ".ogv", ".ogg", ".avi", ".mov", ".wmv", ".yuv",
        ".mp4", ".mpg", ".m2v", ".m4v", ".3gp", ".3g2", ".flv", ".f4v", "avi"
    )

    /**
     * The cast means construction throws unless the context is an Activity.
     */
    private var primaryColor = MediaUtils.resolveThemeColor(context as Activity, R.attr.colorPrimary)

    private var screenWidth = MediaUtils.getScreenWidth(context)
    private val imagesListMargin = (screenWidth * 5) / 100

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class DirectoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast in onBindViewHolder fails if this is null or not a DirectoryRowBinding, so
         * row_directory must produce that binding.
         */
        val binding: ViewDataBinding? = DataBindingUtil.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_directory, parent, false)
        return DirectoryViewHolder(view)
    }

    fun setDirectories(directories: MutableList<OutputFileInfo>) {
        this.directories = directories
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int = directories.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        val dInfo = directories[position]
        val binding = holder.binding as DirectoryRowBinding

        val relFolderColorToChange = binding.relFolder.background
        // This cast sits outside any try, so a background whose current drawable is not a
        // GradientDrawable makes the bind throw.
        val shapeDrawable = relFolderColorToChange.current as GradientDrawable
        shapeDrawable.setColor(primaryColor)

        if (dInfo.durationMs == 0) {
            binding.txtType.visibility = View.VISIBLE
            binding.imgFolder.visibility = View.GONE
            binding.imgIcon.visibility = View.GONE
            binding.txtCount.text = ""
            // The label is the uppercased subtitle cut to at most four characters, so "pdf" gives
            // "PDF" and "jpeg2" gives "JPEG".
            binding.txtType.text = dInfo.subtitle.uppercase(Locale.getDefault()).substring(0, dInfo.subtitle.length.coerceAtMost(4))
            binding.txtTitle.text = dInfo.outputPath.toString()
            binding.txtSubTitle.text = dInfo.title.toString()

            try {
                // A null outputFile or a path with no dot throws here, because lastIndexOf returns
                // -1 and substring(-1) fails. The exception is caught, and the row keeps the type
                // label already made visible.
                val name = dInfo.outputFile!!.absolutePath
                val extension = name.substring(name.lastIndexOf("."))
                if (videoExtensions.contains(extension.lowercase(Locale.getDefault()))) {
                    binding.txtType.visibility = View.GONE
                    binding.imgIcon.visibility = View.VISIBLE
                    ThumbnailLoader.loadThumbnail(dInfo.outputFile!!.absolutePath, binding.imgIcon, R.drawable.videothumb_asset)
                } else {
                    binding.txtType.visibility = View.VISIBLE
                    binding.imgIcon.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            binding.txtType.visibility = View.GONE
            binding.imgFolder.visibility = View.VISIBLE
            binding.imgIcon.visibility = View.GONE
            // In this branch the nonzero durationMs is passed directly as a drawable resource id.
            binding.imgFolder.setImageResource(dInfo.durationMs)
            binding.txtTitle.text = dInfo.outputPath.toString()
            binding.txtSubTitle.text = dInfo.title.toString()

            try {
                // Storage-root rows never show a count.
                if (dInfo.outputPath.equals("SdCard", ignoreCase = true) ||
                    dInfo.outputPath.equals("ExternalStorage", ignoreCase = true) ||
                    dInfo.title.equals("SystemRoot", ignoreCase = true)) {
                    binding.txtCount.text = ""
                } else {
                    // Position 0 never shows a count. Otherwise sizeBytes 1 gives "1 file", 3
                    // gives "3 files", and 0 clears the text.
                    if (position > 0 && dInfo.sizeBytes > 0) {
                        binding.txtCount.text = if (dInfo.sizeBytes == 1) dInfo.sizeBytes.toString() + " file"
                        else dInfo.sizeBytes.toString() + " files"
                    } else {
                        binding.txtCount.text = ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            try {
                // The elvis return skips the call when no listener has been set.
                itemClickListener?.onItemClick(view, position) ?: return@OnClickListener
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // Each row view's id is set to its bound position.
        holder.itemView.id = position
    }
}
