package app.convert.list

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConvertItemBinding
import app.binding.ViewNoDataListBinding
import app.compress.task.FfmpegCallback
import app.convert.model.ResultCode
import app.media.util.AppLogger
import app.media.util.AppPaths
import app.media.util.DialogUtils
import app.media.util.MediaUtils
import app.media.util.ThumbnailLoader
import app.media.util.ViewFillMode
import com.arthenica.mobileffmpeg.MediaInformation
import com.google.android.material.button.MaterialButton
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.database.VideoConverterDatabase
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.pojo.VideoPojoConverting
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

/**
 * Adapter for a list of conversion entries. It shows a single placeholder row while modelList is
 * empty. Each filled row shows a file, its status and a thumbnail, and the row and its buttons
 * lead to stopping a conversion, renaming the output, deleting it or acting on it through a popup
 * menu.
 */
class ConvertListAdapter(val context: Context) : RecyclerView.Adapter<ConvertListAdapter.ConvertViewHolder>() {
    private val logTag = "ConvertListAdapter"
    /**
     * Rows backing the list. Row positions index straight into this list, and click handlers
     * re-read it by position when they fire, so any removal must be followed by a notify call.
     */
    internal var modelList: ArrayList<VideoPojoConverting> = ArrayList()
    /**
     * Name without extension, filled in by showRenameDialog. The rename dialog compares the typed
     * text against it, and the OK button appends extension to the new name.
     */
    private var baseName = ""
    /**
     * Suffix including its dot, such as ".mp4" for "clip.mp4". If the name has no dot, the
     * substring call throws and is caught, so this keeps its earlier value: ".mp3" at first, or
     * whatever the last rename set.
     */
    private var extension = ".mp3"
    /**
     * Conversion record taken from a row by stopConversion and then replaced by the database copy.
     * It can also be set from outside through setConvertPojo.
     */
    private var selectedPojo: ConvertPojo? = null
    private val screenWidth = MediaUtils.getScreenWidth(context)
    /**
     * Square thumbnail edge in pixels, using integer maths: a 1080 px wide screen gives 1080 * 15
     * / 100 = 162.
     */
    private val thumbnailSize = screenWidth * 15 / 100
    val database: VideoConverterDatabase = VideoConverterDatabase.getInstance(context)
    /**
     * While true, rows show a checkbox and a row tap toggles isSelected instead of playing the
     * file.
     */
    private var selectionMode = false
    /**
     * While true, finished video rows take their thumbnail from the pojo's sourcePath. The popup
     * menu acts on pojo.outputPath instead of the row path, and the checkbox visibility logic is
     * skipped.
     */
    internal var useOutputPath = false
    private var itemClickListener: ItemClickListener? = null
    /**
     * When false, the placeholder row switches to the audio label and audio icon.
     */
    private var emptyMessageEnabled = true

    interface ItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    class ConvertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Bound generically, so onBindViewHolder tells the item layout from the placeholder by the
         * concrete binding type.
         */
        val binding: ViewDataBinding? = DataBindingUtil.bind<ViewDataBinding>(view)
    }


    fun getConvertPojo(): ConvertPojo? = selectedPojo

    fun getBaseName(): String = baseName

    fun getModelList(): ArrayList<VideoPojoConverting> = modelList

    fun getExtension(): String = extension

    fun isSelectionMode(): Boolean = selectionMode

    fun isUseOutputPath(): Boolean = useOutputPath

    /**
     * Only stores the flag; the caller has to refresh the list for rows to show or hide their
     * checkboxes.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun setUseOutputPath(useOutputPath: Boolean) {
        this.useOutputPath = useOutputPath
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row.
     */
    fun setModelList(modelList: ArrayList<VideoPojoConverting>) {
        this.modelList = modelList
        this.notifyDataSetChanged()
    }

    fun setConvertPojo(convertPojo: ConvertPojo?) {
        this.selectedPojo = convertPojo
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Read only when the placeholder row is bound, so set it before that row is shown.
     */
    fun setEmptyMessageEnabled(emptyMessageEnabled: Boolean) {
        this.emptyMessageEnabled = emptyMessageEnabled
    }

    /**
     * Returns at least 1: an empty list yields one row, which getItemViewType turns into the
     * placeholder.
     */
    override fun getItemCount(): Int {
        if (modelList.size > 0) {
            return modelList.size
        }
        return 1
    }

    /**
     * Ids equal positions, so they change for later rows whenever a row is removed.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    /**
     * Chooses the type from whether the list is empty, not from the position, so every row shares
     * one type at any moment.
     */
    override fun getItemViewType(position: Int): Int {
        return if (modelList.size != 0) {
            ViewFillMode.FILL_VIEW.value
        } else {
            ViewFillMode.EMPTY_VIEW.value
        }
    }

    /**
     * Binds either a file row or the placeholder. The placeholder button calls onBackPressed,
     * which needs the context to be an Activity.
     */
    override fun onBindViewHolder(holder: ConvertViewHolder, position: Int) {

        val binding = holder.binding
        if (binding is ConvertItemBinding) {
            bindItem(binding, position)
        } else {
            // Any binding that is not a file row is treated as the placeholder.
            val emptyBinding = binding as ViewNoDataListBinding
            if (!emptyMessageEnabled) {
                emptyBinding.buttonOk.text = context.getString(R.string.labl_emptyaudio_file)
                emptyBinding.imageClose.setImageResource(R.drawable.ic_action_audiosimple)
            }
            emptyBinding.buttonOk.setOnClickListener {
                (context as Activity).onBackPressed()
            }
        }
        // Tags the row view with its position so click handlers elsewhere can read it back.
        holder.itemView.id = position
    }

    // Item status: 0 waiting, 1 converting, 2 finished, 3 and 5 failed.
    private fun bindItem(binding: ConvertItemBinding, position: Int) {
        // Snapshot taken at bind time. The handlers below re-read modelList[position], but the
        // play action still uses this snapshot's path.
        val item = modelList[position]
        try {
            AppLogger.logDebug(logTag, "Status= " + item.status)
            binding.imgmore.setOnClickListener { v ->
                try {
                    val current = modelList[position]

                    // A waiting or running item asks for confirmation before stopping. Any other
                    // status goes to the popup menu, which opens only for finished items.
                    if (current.status == 0 || current.status == 1) {
                        DialogUtils.showConfirm(context, context.getString(R.string.labl_stop), context.getString(R.string.labl_stop_confirmation), { dialog, which ->
                            try {
                                // The item may have finished while the dialog was open. In that
                                // case stopping is skipped so a finished output is not deleted.
                                if (modelList[position].status == 2) {
                                    return@showConfirm
                                }
                                stopConversion(position)
                                dialog.cancel()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }) { dialog, which ->
                            dialog.cancel()
                        }
                    } else {
                        showItemMenu(position, v)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val file = File(item.path)
            binding.fileName.text = file.name

            // Holders are recycled, so the progress bar and icon are reset to defaults here before
            // the status branches override them.
            binding.progress.visibility = View.GONE

            binding.imgmore.setImageResource(R.drawable.ic_action_cross)
            binding.thumbnailFrame.layoutParams.height = thumbnailSize
            binding.thumbnailFrame.layoutParams.width = thumbnailSize
            binding.thumbnailFrame.requestLayout()
            // Finished row. The status line shows size and age, e.g. a size string followed by " •
            // 5 minutes ago", with the age rounded to whole minutes against the current time.
            if (item.status == 2) {
                binding.imgmore.visibility = View.VISIBLE
                binding.imgmore.setImageResource(R.drawable.ic_action_more)
                val lastModified = file.lastModified()
                val date = Calendar.getInstance()
                val timeText: CharSequence = DateUtils.getRelativeTimeSpanString(lastModified, date.timeInMillis, DateUtils.MINUTE_IN_MILLIS)
                binding.statusText.text = MediaUtils.formatFileSize(file.length()).toString() + " " + "\u2022" + " " + timeText
            } else if (item.status == 1) {
                // Uses pojo with !!: a running item without one throws here, and the outer catch
                // then ends this bind early.
                AppLogger.logDebug("commandString", "" + item.pojo!!.metadata)
                binding.progress.visibility = View.VISIBLE
            } else if (item.status == 0) {
                binding.statusText.text = context.getString(R.string.labl_waiting)
            } else if (item.status == 5 || item.status == 3) {
                binding.imgmore.visibility = View.INVISIBLE
                binding.statusText.text = context.getString(R.string.labl_error)
            }

            try {
                // Type 1 rows get album art. When HomeActivity.audioListInfo and the item's pojo
                // are both present, the image is loaded directly; otherwise a fading load is used.
                // With no URI found, the view keeps whatever it showed before.
                if (item.type == 1) {
                    val imgFirstImage = binding.imgfirstimage
                    if (HomeActivity.audioListInfo != null && item.pojo != null) {
                        val uri = albumArtUri(item)
                        if (uri != null) {
                            ThumbnailLoader.loadThumbnailUri(uri, imgFirstImage, R.drawable.defualt_music)
                        }
                    } else {
                        val uri = albumArtUri(item)
                        if (uri != null) {
                            ThumbnailLoader.loadThumbnailWithFade(uri, imgFirstImage, R.drawable.defualt_music)
                        }
                    }
                } else {
                    val imgFirstImage = binding.imgfirstimage
                    imgFirstImage.visibility = View.VISIBLE
                    val pojo = item.pojo

                    // Video thumbnails come from the source while the file is still pending or
                    // converting. Once finished, they come from the output path, or from the
                    // source when useOutputPath is set. Error rows get the static movie icon.
                    if ((item.status == 0 || item.status == 1) && pojo != null) {
                        ThumbnailLoader.loadThumbnailOrPlaceholder(pojo.sourcePath, imgFirstImage, R.drawable.ic_movie_black_24dp)
                    } else if (item.status == 2) {
                        if (!useOutputPath) {
                            ThumbnailLoader.loadThumbnailOrPlaceholder(item.path, imgFirstImage, R.drawable.ic_movie_black_24dp)
                        } else {
                            ThumbnailLoader.loadThumbnailOrPlaceholder(pojo!!.sourcePath, imgFirstImage, R.drawable.ic_movie_black_24dp)
                        }
                    } else {
                        imgFirstImage.setImageResource(R.drawable.ic_movie_black_24dp)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Outside selection mode, only finished items play. In selection mode the tap toggles
            // selection, redraws all rows and then tells the listener.
            binding.itemRoot.setOnClickListener { v ->
                try {
                    if (!selectionMode) {
                        if (modelList[position].status == 2) {
                            MediaUtils.playMedia(context, item.path, item.type)
                        }
                    } else {
                        modelList[position].isSelected = !modelList[position].isSelected
                        notifyDataSetChanged()
                        itemClickListener?.onItemClick(v, position)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The checkbox toggles selection the same way as a row tap in selection mode, whether
            // or not selection mode is on.
            binding.checkdelete.setOnClickListener { v ->
                modelList[position].isSelected = !modelList[position].isSelected
                notifyDataSetChanged()
                itemClickListener?.onItemClick(v, position)
            }

            // Visibility rules. In selection mode the checkbox replaces the more button. Otherwise
            // the button shows for waiting, converting and finished rows and is hidden for error
            // rows.
            if (!useOutputPath) {
                if (selectionMode) {
                    binding.checkdelete.visibility = View.VISIBLE
                    binding.imgmore.visibility = View.INVISIBLE
                } else {
                    binding.checkdelete.visibility = View.GONE
                    if (item.status == 2 || item.status == 0 || item.status == 1) {
                        binding.imgmore.visibility = View.VISIBLE
                    } else {
                        binding.imgmore.visibility = View.INVISIBLE
                    }
                }
                // Restores the checkbox from the model because the view may be recycled from
                // another row.
                binding.checkdelete.isChecked = item.isSelected

            } else {
                // With useOutputPath set, only finished rows offer the menu button, and the
                // checkbox state is left as it is.
                if (item.status == 2) {
                    binding.imgmore.visibility = View.VISIBLE

                } else {
                    binding.imgmore.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Album art URI of an audio item, looked up by its path.
    private fun albumArtUri(item: VideoPojoConverting): Uri? {
        // Returns null when no album-id map is loaded or the path has no entry, so callers skip
        // loading art.
        if (HomeActivity.audioListInfo!!.albumIds == null) {
            return null
        }
        if (!HomeActivity.audioListInfo!!.albumIds!!.containsKey(item.path)) {
            return null
        }
        // The album id is appended to AppPaths.ALBUM_ART_URI to form the content URI of that
        // album's art.
        val longAlbumId = HomeActivity.audioListInfo!!.albumIds!![item.path]!!
        return ContentUris.withAppendedId(AppPaths.ALBUM_ART_URI, longAlbumId)
    }

    /**
     * viewType comes from getItemViewType, so an empty list inflates the placeholder layout and
     * anything else inflates the file row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConvertViewHolder {
        val v = if (viewType == ViewFillMode.EMPTY_VIEW.value) {
            // layout shown while the list is empty
            val inflater = LayoutInflater.from(parent.context)
            inflater.inflate(R.layout.view_no_data_list, parent, false)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            inflater.inflate(R.layout.row_item_convert, parent, false)
        }
        return ConvertViewHolder(v)
    }

    /**
     * Stops a waiting or converting entry by deleting its database record and its partial output
     * file, then removing the row. Without a pojo on the row it does nothing.
     */
    fun stopConversion(position: Int) {
        try {
            selectedPojo = modelList[position].pojo
            if (selectedPojo == null) {
                return
            }
            // No scheduler is set, so the callable and the observer run on the thread calling
            // stopConversion, usually the UI thread from the confirm dialog.
            Observable.fromCallable<ConvertPojo> {
                // The record is looked up and deleted by its audioFilter value. A null key, or a
                // lookup that leaves selectedPojo null, throws inside the callable and ends in
                // onError, which shows a toast.
                selectedPojo = database.convertPojoDao().getByKeyId(selectedPojo?.audioFilter
                        ?: throw NullPointerException())


                database.convertPojoDao().deleteByKeyId(selectedPojo?.audioFilter
                        ?: throw NullPointerException())
                // Deletes the file at the row's current path, i.e. the output being written.
                val outFile = File(modelList[position].path)

                MediaUtils.deleteFile(outFile)
                selectedPojo!!
            }.subscribe(object : Observer<ConvertPojo> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(convertPojo: ConvertPojo) {

                    selectedPojo = convertPojo
                }

                override fun onError(e: Throwable) {
                    MediaUtils.showToast(context, context.getString(R.string.labl_wrong))
                }

                override fun onComplete() {
                    // Removal happens only after the database and file steps succeed. The index is
                    // the one captured when the dialog opened.
                    modelList.removeAt(position)
                    notifyItemRemoved(position)
                    AppLogger.logDebug(logTag, "" + selectedPojo!!.attempts)
                    selectedPojo!!.attempts
                    // A full redraw one second later rebinds the remaining rows, whose click
                    // handlers captured positions that shifted after the removal.
                    Handler().postDelayed({
                        this@ConvertListAdapter.notifyDataSetChanged()
                        selectedPojo!!.attempts
                        AppLogger.logDebug(logTag, "notifyDataSetChanged")
                    }, 1000)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens a dialog to rename a finished file in place, keeping its folder and extension. On
     * success the row path is updated and the media store is rescanned.
     */
    fun showRenameDialog(position: Int) {
        try {

            val outFile = File(modelList[position].path)
            val name = outFile.name
            baseName = name
            try {
                // Splits at the last dot, e.g. "my.clip.mp4" gives baseName "my.clip" and
                // extension ".mp4".
                baseName = name.substring(0, name.lastIndexOf("."))

                extension = name.substring(name.lastIndexOf("."))
            } catch (e: Exception) {
                e.printStackTrace()
            }


            val layoutInflater = (context as Activity).layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.dialog_rename, null)
            val alertDialog = AlertDialog.Builder(context).setView(dialogView).create()
            val edittext = dialogView.findViewById<EditText>(R.id.edtname)
            val txtcancel = dialogView.findViewById<MaterialButton>(R.id.txtcancel)
            val txtok = dialogView.findViewById<MaterialButton>(R.id.txtok)
            // Text is set before the watcher is added, so the watcher does not run for the
            // prefilled name. OK then keeps whatever enabled state the layout gives it until the
            // first edit.
            edittext.setText(baseName)
            edittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val name = edittext.text.toString().trim { it <= ' ' }
                    // OK stays disabled when the name is blank or still the old base name. For
                    // example, with "song", "song" is refused and "song2" accepted.
                    txtok.isEnabled = !TextUtils.isEmpty(name) && name != baseName
                }
            })
            txtcancel.setOnClickListener {
                try {
                    alertDialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Builds the new file as trimmed text plus the stored extension in the same folder,
            // e.g. "holiday" turns "clip.mp4" into "holiday.mp4".
            txtok.setOnClickListener {
                try {
                    alertDialog.dismiss()
                    val newName = edittext.text.toString().trim { it <= ' ' }
                    val newFile = File(outFile.parent, newName + extension)
                    if (MediaUtils.renameFile(outFile, newFile)) {
                        if (modelList[position].type != 0) {
                            MediaScannerConnection.scanFile(context, arrayOf(outFile.path),
                                    arrayOf("audio/*"), null)
                            MediaScannerConnection.scanFile(context, arrayOf(newFile.path),
                                    arrayOf("audio/*")
                            ) { _, _ ->
                                try {
                                    // Runs only after the new path's scan completes, so
                                    // storageTask sees the renamed file.
                                    HomeActivity.mainViewModel?.storageTask()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            MediaScannerConnection.scanFile(context, arrayOf(outFile.path),
                                    arrayOf("video/*"), null)
                            MediaScannerConnection.scanFile(context, arrayOf(newFile.path),
                                    arrayOf("video/*")
                            ) { _, _ ->
                                try {
                                    HomeActivity.mainViewModel?.storageTask()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The row's path changes only after the rename succeeded; a failed rename
                        // leaves the list untouched and shows a toast.
                        modelList[position].path = newFile.absolutePath
                        notifyDataSetChanged()
                    } else {
                        MediaUtils.showToast(context, context.getString(R.string.labl_wrong))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the action menu for finished items only; other statuses return at once. Audio and
     * video rows get different menus.
     */
    fun showItemMenu(position: Int, v: View?) {
        try {
            val converting = modelList[position]
            if (converting.status != 2) {
                return
            }
            // A null anchor view throws here and is caught, so no menu appears.
            val popupMenu = PopupMenu(context, v!!)
            if (converting.type != 0) {
                popupMenu.menuInflater.inflate(R.menu.menu_audio, popupMenu.menu)
            } else {
                popupMenu.menuInflater.inflate(R.menu.menu_video, popupMenu.menu)
            }
            popupMenu.setOnMenuItemClickListener(ItemMenuClickListener(converting, position))
            popupMenu.show()
            val activityDecorView = (context as Activity).window.decorView
            val rootView = activityDecorView.rootView as ViewGroup
            // Dims the whole activity window behind the menu. PopupDismissListener removes the dim
            // when the menu closes.
            MediaUtils.addDimOverlay(rootView, 0.5f)
            popupMenu.setOnDismissListener(PopupDismissListener(rootView))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the file for the chosen action, then scans it first; the action itself runs only after
     * the scan completes. It returns true so the menu treats every click as handled.
     */
    inner class ItemMenuClickListener(private val converting: VideoPojoConverting, private val position: Int) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            try {
                val file = if (isUseOutputPath()) {
                    // Under useOutputPath the pojo's outputPath is used and the pojo must be
                    // present.
                    val pojo = converting.pojo!!
                    File(pojo.outputPath)
                } else {
                    File(converting.path)
                }
                MediaScannerConnection.scanFile(context, arrayOf(file.path), null, MenuScanCompletedListener(item, converting, position, file))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }


    /**
     * Runs the chosen action on the UI thread, since it shows dialogs and changes the list.
     */
    inner class MenuScanCompletedListener(private val item: MenuItem, private val converting: VideoPojoConverting, private val position: Int, private val file: File) : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            (context as Activity).runOnUiThread(MenuActionRunnable(item, converting, position, file))
        }
    }

    /**
     * Dispatches on the menu item id; any id not listed does nothing.
     */
    inner class MenuActionRunnable(private val item: MenuItem, private val converting: VideoPojoConverting, private val position: Int, private val file: File) : Runnable {
        override fun run() {
            when (item.itemId) {
                R.id.actiondelete -> DialogUtils
                        .showConfirm(context, context.getString(R.string.labl_delete_file), context.getString(R.string.labl_delete_confirmation), DeleteConfirmListener(converting, position, file), DeleteCancelListener)
                R.id.actioninfo -> {
                    try {
                        // Media info is refused while a background conversion is running, and the
                        // user gets a wait message instead.
                        if (BackgroundProcessingService.converting) {
                            MediaUtils.showAlertDialog(context, "", context.getString(R.string.please_wait_until), true
                            )
                            return
                        }
                        // Needs the context to be a BaseActivity, which loads the media
                        // information and reports back through InfoCommandCallback.
                        val activity = context as BaseActivity
                        activity.loadMediaInformation(file.path, InfoCommandCallback(converting, file))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.actionrename -> showRenameDialog(position)
                R.id.actionsetas -> MediaUtils.showSetAsDialog(file, context)
                R.id.actionopenwith -> MediaUtils.playMedia(context, file.path, converting.type)
                R.id.actionshare -> MediaUtils.shareMedia(context, file.path, converting.type)
                else -> {
                }
            }
        }

    }


    inner class InfoCommandCallback(private val converting: VideoPojoConverting, private val file: File) : FfmpegCallback {

        /**
         * May arrive off the UI thread, so the result is handed to InfoResultRunnable through
         * runOnUiThread.
         */
        override fun onFinished(executionId: Int, output: String?, result: MediaInformation?) {
            AppLogger.logDebug("getInfoCommandResult", "start")
            (context as BaseActivity).runOnUiThread(InfoResultRunnable(result, converting, file))
        }
    }

    inner class InfoResultRunnable(private val result: MediaInformation?, private val converting: VideoPojoConverting, private val file: File) : Runnable {
        override fun run() {
            AppLogger.logDebug("getInfoCommandResult", "runOnUiThread")
            val isVideo = converting.type == 0
            // A null result closes silently with no dialog.
            if (result != null) {
                MediaUtils.showFileInfoDialog(context, result, file, isVideo)
            }
        }
    }

    /**
     * Deletes the chosen file once the user confirms. Under scoped storage this goes through the
     * media store URI; otherwise the file is deleted directly and rescanned. The row is removed
     * only when deletion succeeds.
     */
    inner class DeleteConfirmListener(private val converting: VideoPojoConverting, private val position: Int, private val file: File) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

            AppLogger.logDebug("dialog clicked first", "clicker")
            // The file path is mapped to a media store URI; with no match, nothing is deleted and
            // the dialog just closes.
            if (BaseActivity.isScopedStorage()) {
                val mediaUri = MediaUtils.searchUriByName(file.path)
                if (mediaUri != null) {
                    try {
                        // Opening the URI for writing raises a SecurityException when the app
                        // lacks write access. That skips the delete and falls into the recovery
                        // branch below.
                        context.contentResolver.openFileDescriptor(mediaUri, "w")?.use { pfd ->
                            FileOutputStream(pfd.fileDescriptor).use {
                                val result = context.contentResolver.delete(mediaUri, null, null)
                                AppLogger.logDebug("result", "" + result)
                                // A positive count means the media store removed the item. The
                                // matching DocumentFile is then deleted as well and the row
                                // removed.
                                if (result > 0) {
                                    val document = DocumentFile.fromSingleUri(context, mediaUri)

                                    document!!.delete()
                                    modelList.removeAt(position)
                                    notifyDataSetChanged()

                                }
                            }
                        }
                    } catch (securityException: SecurityException) {
                        // Before Android Q, and for any SecurityException that is not recoverable,
                        // a new SecurityException is thrown out of onClick instead of being
                        // handled here.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            throw SecurityException()
                        }
                        // ask the user for write access to the media item
                        val activity = context as BaseActivity
                        activity.setActivityResultListener(object : dalbezo.videocompressor.view.ui.activity.BaseActivity.ActivityResultListener {
                            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

                            }
                        })
                        val recoverableSecurityException = securityException as? RecoverableSecurityException
                                ?: throw SecurityException()
                        // Launches the system prompt that lets the user grant access to this media
                        // item.
                        val intentSender = recoverableSecurityException.userAction.actionIntent.intentSender
                        if (null != intentSender) {
                            activity.startIntentSenderForResult(intentSender, 0, null, 0, 0, 0, null)
                        }
                        securityException.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Without scoped storage the file is removed directly, and scanning its path
                // afterwards clears it from the media store.
                val result = MediaUtils.deleteFile(file)

                if (result) {
                    try {
                        if (converting.type != 0) {
                            MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("audio/*"), null)
                        } else {
                            MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("video/*"), null)
                        }
                        // When the last row is about to go, a ResultCode carrying that row's type
                        // is posted on the EventBus before removal, while the index is still
                        // valid.
                        if (modelList.size == 1) {
                            EventBus.getDefault().post(ResultCode(modelList[position].type))
                        }
                        modelList.removeAt(position)
                        notifyDataSetChanged()
                        AppLogger.logDebug("ConverListAdapter", " modelList " + modelList.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Runs on every path that returns normally, whether or not anything was deleted.
            dialog.cancel()
        }
    }


    /**
     * Stateless, so one shared instance serves every delete dialog.
     */
    object DeleteCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            AppLogger.logDebug("dialog clicked Second", "clicker")
            dialog.dismiss()
        }
    }

    /**
     * Removes the dim overlay that showItemMenu added to the same root view.
     */
    inner class PopupDismissListener(private val rootView: ViewGroup) : PopupMenu.OnDismissListener {
        override fun onDismiss(menu: PopupMenu) {
            MediaUtils.clearOverlay(rootView)
        }
    }

}
