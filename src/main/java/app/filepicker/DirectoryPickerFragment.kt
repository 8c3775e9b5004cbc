/*
 * A dialog that lets the user browse storage volumes and their folders, then pick one file, pick
 * the current folder or create a new folder, with the chosen path passed to an
 * OnDirectorySelectedListener. onCreateView builds the view once, registers a media-state receiver
 * and, once read permission is held, calls loadStorageRoots, which fills the shared items list
 * from getStorageVolumes. Tapping a folder row calls populateDirectory, which replaces items with
 * that folder's contents behind a leading ".." row and pushes the previous location onto history.
 * The ".." row and navigateBack pop history and then either repopulate the stored folder or
 * rebuild the roots list. currentDir is null while the roots list is shown, and the media receiver
 * uses that to choose what to reload.
 */
package app.filepicker

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FileSelectBinding
import app.convert.state.OutputFileInfo
import app.media.util.AppLogger
import app.media.util.MediaUtils
import app.ui.directory.DirectoryAdapter
import dalbezo.videocompressor.R
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The empty constructor lets the fragment framework recreate the dialog, which it does only
 * through a public no-argument constructor.
 */
class DirectoryPickerFragment() : DialogFragment() {

    // Directories first, then by name ignoring case
    private object FileComparator : Comparator<File> {
        override fun compare(a: File?, b: File?): Int {
            // Example: a folder "b" sorts before a file "a.txt", and "alpha" sorts before "Zeta"
            // because case is ignored. The non-null assertions throw on a null entry.
            return if (a!!.isDirectory != b!!.isDirectory) {
                if (a.isDirectory) -1 else 1
            } else a.name.compareTo(b.name, ignoreCase = true)
        }
    }

    /**
     * Both a tapped file and the Select button report through this method, each with a list of
     * exactly one path.
     */
    interface OnDirectorySelectedListener {
        fun onPathSelected(fragment: DirectoryPickerFragment?, files: ArrayList<String>?)
    }

    companion object FileUtils {
        /**
         * Any exception thrown while checking, such as a SecurityException, counts as not
         * readable.
         */
        fun isReadableDirectory(file: File): Boolean {
            return try {
                file.canRead() && file.isDirectory
            } catch (ignore: Exception) {
                false
            }
        }

        /**
         * Thresholds are 1024, 1024² and 1024³ bytes. For example, 1536 gives "1.5 KB" and
         * 5,000,000 gives "4.8 MB". The format uses the default locale, so the decimal mark may be
         * a comma.
         */
        fun formatSize(size: Long): String {
            return if (size < 1024) {
                String.format("%d B", size)
            } else if (size < 1048576) {
                String.format("%.1f KB", size / 1024.0f)
            } else if (size < 1073741824) {
                String.format("%.1f MB", size / 1024.0f / 1024.0f)
            } else {
                String.format("%.1f GB", size / 1024.0f / 1024.0f / 1024.0f)
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun getStorageDirectories(context: Context): Array<out String> {
            val results = ArrayList<String>()
            for (file in context.getExternalFilesDirs("external")) {
                if (file != null) {
                    val index = file.absolutePath.indexOf("/Android/data")
                    if (index < 0) {
                        AppLogger.logWarning(
                            "AmazeFileUtils",
                            "Unexpected external file dir: " + file.absolutePath
                        )
                    } else {
                        var path = file.absolutePath.substring(0, index)
                        try {
                            // Resolves symbolic links so that the same volume matches the plain
                            // paths gathered elsewhere. On an IOException the uncanonical path is
                            // kept.
                            path = File(path).canonicalPath
                        } catch (e: IOException) {
                        }
                        results.add(path)
                    }
                }
            }
            if (results.isEmpty()) {
                results.add("/storage/sdcard1")
            }
            return results.toTypedArray()
        }

        /**
         * Holds the label of the current location, taken from a row's outputPath (a name, not a
         * full path). Because it lives in the companion object, every instance shares it.
         */
        private var currentPath: String? = ""
        /**
         * Used to split the primary external storage path into its folder names in
         * getStorageVolumes.
         */
        private val slashPattern = Pattern.compile("/")
    }

    private var createFolderDialog: CreateFolderDialog? = null
    private var rootView: View? = null
    private var receiverRegistered = false
    /**
     * Null until the first onCreateView inflates the layout. Most methods dereference it with !!,
     * so they must not run before that.
     */
    var binding: FileSelectBinding? = null
        private set
    private var currentDir: File? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: DirectoryAdapter? = null
    private var listener: OnDirectorySelectedListener? = null
    /**
     * Reset and then counted up in loadStorageRoots, once for each volume actually listed.
     */
    private var fileCount = 0
    /**
     * 2 × 1024 × 1024 is computed as an Int, and multiplying by 1024L makes the result a Long of
     * 2,147,483,648 bytes. Tapped files larger than this are refused.
     */
    private val sizeLimit = 2 * 1024 * 1024 * 1024L

    private val cache = hashMapOf<Any, Any>()
    /**
     * Rows handed to the adapter. Click positions index straight into this list, so it must stay
     * in the order last passed to setDirectories. In a folder view, index 0 is the ".." row.
     */
    private val items = ArrayList<OutputFileInfo>()
    /**
     * A stack of earlier locations. Entering a folder pushes to it, while the ".." row and
     * navigateBack pop from it. An entry whose file is null stands for the roots list.
     */
    private val history = ArrayList<HistoryEntry>()

    /**
     * When any storage volume changes state, the current view is rebuilt so that rows for removed
     * media disappear and the status text updates.
     */
    private val mediaReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val mountRunnable: Runnable = object : Runnable {
                override fun run() {
                    try {
                        // A null currentDir means the roots list is showing, so the volumes are
                        // listed again. Otherwise the same folder is reread, and populateDirectory
                        // shows "NotMounted" or "UsbActive" when the primary storage is gone.
                        if (currentDir == null) {
                            loadStorageRoots()
                        } else {
                            populateDirectory(currentDir)
                        }
                    } catch (e: Exception) {
                        AppLogger.logDebug("tmessages", e.toString())
                    }
                }
            }
            // On unmount, the reload is posted on the list view to run on the main thread one
            // second later. Every other action reloads at once.
            if (Intent.ACTION_MEDIA_UNMOUNTED == intent.action) {
                binding!!.recycleview.postDelayed(mountRunnable, 1000)
            } else {
                mountRunnable.run()
            }
        }
    }

    fun clearCache() {
        cache?.clear()
    }

    fun setOnDirectorySelectedListener(listener: OnDirectorySelectedListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens once per instance, even when onCreateView runs again. The flag also
        // tells onDestroy whether there is anything to unregister.
        if (!receiverRegistered) {
            receiverRegistered = true
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            filter.addAction(Intent.ACTION_MEDIA_CHECKING)
            filter.addAction(Intent.ACTION_MEDIA_EJECT)
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            filter.addAction(Intent.ACTION_MEDIA_NOFS)
            filter.addAction(Intent.ACTION_MEDIA_REMOVED)
            filter.addAction(Intent.ACTION_MEDIA_SHARED)
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE)
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            // Media broadcasts carry a file: URI for the volume. A filter without a data scheme
            // would not match intents that carry data.
            filter.addDataScheme("file")
            requireActivity().registerReceiver(mediaReceiver, filter)
        }
        // The view is built only on the first call. Later calls reuse it, which keeps the list,
        // history and listeners as they were.
        val root = rootView
        if (root == null) {
            binding = DataBindingUtil.inflate(
                inflater, R.layout.document_select_layout_dialog,
                container, false
            )
            rootView = binding!!.root
            // Picks the layout background from the night-mode bits. When the mode is undefined,
            // the layout keeps its own background.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    // Night mode is not active, we're in day time
                    AppLogger.logDebug("Mode", "Night mode is not active, we're in day time")
                    binding!!.rootLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.background_miniplayer))

                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night mode is active, we're at night!
                    binding!!.rootLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.background_dark))
                    AppLogger.logDebug("Mode", "Night mode is active, we're at night!")
                }
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    // We don't know what mode we're in, assume notnight
                    AppLogger.logDebug("Mode", "We don't know what mode we're in, assume notnight")
                }
            }
            layoutManager = LinearLayoutManager(activity)
            binding!!.recycleview.layoutManager = layoutManager
            adapter = DirectoryAdapter(requireActivity())

            adapter!!.setItemClickListener(object : DirectoryAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    try {
                        // Stale positions from a list that has since changed are ignored.
                        if (position < 0 || position >= items.size) {
                            return
                        }
                        val element = items[position]
                        val dir = element.outputFile
                        // Only the ".." row has a null outputFile. Tapping it restores the last
                        // history entry in the same way navigateBack does, but without updating
                        // the path label.
                        if (dir == null) {
                            val entry = history.removeAt(history.size - 1)
                            currentPath = entry.path
                            showPath(currentPath)
                            // The popped entry holds the folder that was showing before, or null
                            // when the roots list was showing.
                            if (entry.file != null) {
                                populateDirectory(entry.file)
                                return
                            }
                            loadStorageRoots()
                            return
                        }
                        // Before leaving, the scroll position and the offset of the top row are
                        // handed to the history entry, together with the folder and label now on
                        // screen.
                        if (dir.isDirectory) {
                            val entry = HistoryEntry()
                            entry.setFirstVisiblePosition(
                                layoutManager!!.findFirstVisibleItemPosition()
                            )
                            val topView = layoutManager!!.getChildAt(0)!!
                            entry.setOffset(topView.top)
                            entry.file = currentDir
                            try {
                                entry.path = currentPath.toString()
                                showPath(currentPath)
                            } catch (e: Exception) {
                                entry.path = ""
                                showPath("")
                                e.printStackTrace()
                            }
                            // History is pushed only after the new folder has loaded. A failed
                            // open therefore leaves both the stack and the screen as they were.
                            if (!populateDirectory(dir)) {
                                return
                            }
                            history.add(entry)
                            // The new label is the tapped row's name: the folder name in a folder
                            // view, or the volume label in the roots list.
                            currentPath = element.outputPath
                            showPath(currentPath)
                            binding!!.recycleview.scrollToPosition(0)
                            try {
                                // More than one row means the folder has at least one visible
                                // entry besides "..". The parent of its last row is then the
                                // folder just opened. For example, a last row of ".../DCIM/Camera"
                                // gives ".../DCIM". With only "..", the folder's own absolute path
                                // is used.
                                if (items.size > 1) {
                                    AppLogger.logDebug(
                                        "file_dir",
                                        "" + items[items.size - 1].outputFile!!.absolutePath
                                    )
                                    binding!!.txtPath.text =
                                        items[items.size - 1].outputFile!!.parent
                                } else {
                                    binding!!.txtPath.text = dir.absolutePath
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                binding!!.txtPath.text = dir.absolutePath
                            }
                        } else {
                            // Files are checked in order: readable, then within sizeLimit, then
                            // non-empty. Only then are they reported.
                            if (!dir.canRead()) {
                                showError("AccessError")
                                return
                            }
                            if (sizeLimit != 0L) {
                                AppLogger.logDebug("file Length", "" + dir.length())
                                AppLogger.logDebug("sizeLimit", "" + sizeLimit)
                                if (dir.length() > sizeLimit) {
                                    showError("FileUploadLimit")
                                    return
                                }
                            }
                            // Empty files are ignored without a message. File.length() also
                            // returns 0 for a file that no longer exists.
                            if (dir.length() == 0L) {
                                return
                            }

                            // The dialog stays open after a file is reported. Whoever receives
                            // onPathSelected decides whether to dismiss it.
                            if (listener != null) {
                                listener!!.onPathSelected(
                                    this@DirectoryPickerFragment,
                                    arrayListOf(dir.absolutePath)
                                )
                            } else {
                                showError("Choose correct file.")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            )
            binding!!.recycleview.adapter = adapter
            // navigateBack's result, which tells whether there was any history, is not used here.
            binding!!.backButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    navigateBack()
                }
            }
            )
            // The folder reported is found the same way as the label: the parent of the last row,
            // or the label text when only ".." is listed. The trim drops spaces and control
            // characters. The storage-root list is no folder, so nothing is reported there. The
            // dialog closes even when no listener is set.
            binding!!.selectButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (currentDir != null) listener?.let {
                        try {
                            if (items.size > 1) {
                                it.onPathSelected(
                                    this@DirectoryPickerFragment,
                                    arrayListOf(items[items.size - 1].outputFile!!.parent)
                                )
                            } else {
                                it.onPathSelected(
                                    this@DirectoryPickerFragment,
                                    arrayListOf(binding!!.txtPath.text.toString().trim { ch -> ch <= ' ' })
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    dismiss()
                }
            }
            )
            binding!!.cancelButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            }
            )
            // The button is hidden on the roots list by loadStorageRoots, so a folder is only ever
            // created inside a folder view.
            binding!!.fabRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    createFolderDialog = CreateFolderDialog()
                    createFolderDialog!!.setFolderNameListener(object : CreateFolderDialog.FolderNameListener {
                        override fun onOkClicked(folderName: String?) {
                            AppLogger.logDebug("onOkClicked", "clicked")
                            try {
                                val presentDir: String
                                // The target folder is found as it is for the label. For example,
                                // the name "Clips" inside "/storage/emulated/0/Movies" creates
                                // "/storage/emulated/0/Movies/Clips". mkdirs also creates missing
                                // parents. Its result is not checked, and the folder is then
                                // reread in place without pushing history.
                                if (items.size <= 1) {
                                    presentDir = binding!!.txtPath.text.toString().trim { it <= ' ' }
                                } else {
                                    presentDir = items[items.size - 1].outputFile!!.parent
                                }
                                var dir: File? = File(presentDir + File.separator + folderName)
                                dir!!.mkdirs()
                                populateDirectory(File(presentDir))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onCancelled() {
                            AppLogger.logDebug("on cancelled", "Cancel")
                        }
                    })
                    createFolderDialog!!.show(requireActivity().supportFragmentManager, "create_folder")
                }
            }
            )
            // Clears the window's default dialog background, so only the layout's own background
            // shows.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // From API 23 onward, read access must be granted at runtime. The roots are then
            // loaded either directly, when access is already held, or from
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestStoragePermission()
            else
                loadStorageRoots()
        } else {
            // A view returned earlier is still attached to the old container. It must be detached
            // before it can be returned and attached again.
            val parent = root.parent as ViewGroup
            parent.removeView(root)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onDestroy() {
        // Undoes the one-time registration in onCreateView.
        if (receiverRegistered) requireActivity().unregisterReceiver(mediaReceiver)
        super.onDestroy()
    }



    /**
     * Returns true when the screen now shows newDir. On failure it shows an error, returns false
     * and leaves items and currentDir unchanged. A readable folder gets its entries sorted, hidden
     * names (leading dot) dropped, and a ".." row put first.
     */
    @SuppressLint("RestrictedApi")
    private fun populateDirectory(newDir: File?): Boolean {
        binding!!.fabRight.visibility = View.VISIBLE
        if (newDir!!.canRead()) {
            binding!!.searchEmptyView.text = "NoFiles"
            val files: Array<File>?
            try {
                // A null result or an exception means the folder could not be listed. Both return
                // before items is cleared.
                files = newDir.listFiles()
            } catch (e: Exception) {
                showError(e.localizedMessage)
                return false
            }
            if (files == null) {
                showError("UnknownError")
                return false
            }

            currentDir = newDir
            items.clear()
            // Sorted with folders first, then by name ignoring case. Hidden entries are skipped
            // only afterwards, inside the loop.
            Arrays.sort(files, FileComparator)
            for (file in files) {
                if (!file!!.name.startsWith(".")) {
                    val item = OutputFileInfo()
                    item.outputPath  = file.name
                    item.outputFile  = file
                    if (file.isDirectory) {
                        // For folder rows, durationMs carries the icon's drawable id, title
                        // carries the last-modified date and sizeBytes carries the child count.
                        item.durationMs  = R.drawable.ic_action_folder_light
                        item.title = "Folder"
                        try {
                            val formatted = MediaUtils.formatDate(Date(file.lastModified()))
                            item.title = formatted!!
                            // listFiles() can return null for a folder that cannot be listed. The
                            // exception is caught, and the row keeps its date title and default
                            // count.
                            item.sizeBytes = file.listFiles().size
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // The text after the last dot becomes the subtitle. For example,
                        // "clip.final.mp4" gives "mp4", "README" gives "?" and "archive." gives an
                        // empty string.
                        val nameParts = file.name.split(".")
                        item.subtitle = if (nameParts.size > 1) nameParts[nameParts.size - 1] else "?"
                        item.title =  formatSize(file.length())
                        val lowerName = file.name.lowercase(Locale.getDefault())
                        // Names are lowercased first, so "PHOTO.JPG" matches as well.
                        if (lowerName.endsWith(".jpg") || (lowerName.endsWith(".png") || (lowerName.endsWith(".gif") || (lowerName.endsWith(".jpeg"))))) {
                            item.resetStatus(file.absolutePath)
                        }
                    }
                    items.add(item)
                }
            }
            // The null outputFile is how the click handler recognises this row as the way back.
            val item = OutputFileInfo()
            item.outputPath  = ".."
            item.title = "Folder"
            item.durationMs = R.drawable.ic_action_folder_light
            item.outputFile = null
            items.add(0, item)
            adapter!!.setDirectories(items)
            return true
        } else {
            // Only paths on the primary external storage get the not-mounted treatment. Any other
            // unreadable folder ends in AccessError.
            val newPath = newDir.absolutePath
            if (newPath.startsWith(Environment.getExternalStorageDirectory().toString()) || newPath.startsWith(
                    "/sdcard"
                ) || newPath.startsWith("/mnt/sdcard")
            ) {
                // While that storage is mounted, even read-only, an unreadable folder falls
                // through to AccessError.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED || Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED_READ_ONLY) {
                    // can't read from it ?!
                } else {
                    currentDir = newDir
                    items.clear()
                    // MEDIA_SHARED means the storage is exported over USB. Any other unmounted
                    // state shows "NotMounted". In both cases the list is left empty, with no ".."
                    // row.
                    if (Environment.MEDIA_SHARED == Environment.getExternalStorageState()) {
                        binding!!.searchEmptyView.text = "UsbActive"
                    } else {
                        binding!!.searchEmptyView.text = "NotMounted"
                    }
                    adapter!!.setDirectories(items)
                    return true
                }
            }
        }
        showError("AccessError")
        return false
    }

    /**
     * Shows one row per volume, with no ".." row, and sets currentDir to null. The create-folder
     * button is hidden. Any exception is only printed, and the adapter is then not updated.
     */
    @SuppressLint("RestrictedApi")
    private fun loadStorageRoots() {
        try {
            binding!!.fabRight.visibility = View.GONE
            currentDir = null
            items.clear()
            fileCount = 0
            val volumes = getStorageVolumes()
            for (i in volumes.indices) {
                val rootPath: String = volumes[i]
                var name: String? = null
                var icon = 0
                // Well-known mount paths get fixed labels. Any other path is labelled with its
                // last folder name.
                if (rootPath == "/storage/emulated/legacy" || rootPath == "/storage/emulated/0") {
                    name = "InternalStorage"
                    icon = R.drawable.ic_sd_storage_white_24dp
                } else if (rootPath == "/storage/sdcard1") {
                    name = resources.getString(R.string.extstorage)
                    icon = R.drawable.ic_sd_storage_white_24dp
                } else if (rootPath == "/") {
                    name = resources.getString(R.string.rootdirectory)
                    icon = R.drawable.ic_drawer_root_white
                }

                val dir = File(rootPath)
                // Directories that cannot be entered (no execute permission) are left out of the
                // list.
                if (dir.isDirectory && !dir.canExecute()) {
                    continue
                }
                fileCount++
                if (name == null) {
                    icon = R.drawable.ic_sd_storage_white_24dp
                    name = dir.name
                }
                val item = OutputFileInfo()
                if (i == 1 && !name!!.equals(resources.getString(R.string.rootdirectory), ignoreCase = true)) {
                    item.durationMs=(R.drawable.ic_sd_storage_white_24dp)
                } else {
                    item.durationMs = icon
                }
                item.outputPath =name
                item.outputFile = dir
                // Each row's title shows free and total space, or an empty string when StatFs
                // cannot read the path.
                item.title = describeFreeSpace(rootPath)
                items.add(item)
            }
            adapter!!.setDirectories(items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Block counts are multiplied as Long. For example, 1,000,000 blocks of 4096 bytes is
     * 4,096,000,000, which is past the Int range. A total of 0, or a path StatFs cannot read,
     * gives an empty string.
     */
    private fun describeFreeSpace(path: String): String {
        val stat = try { StatFs(path) } catch (e: IllegalArgumentException) { return "" }
        val total = stat.blockCount.toLong() * stat.blockSize
        // Only blocks available to apps count as free. For example, 500,000 available blocks of
        // 4096 bytes is 2,048,000,000 bytes, shown as "1.9 GB".
        val free = stat.availableBlocks.toLong() * stat.blockSize
        return if (total == 0L) "" else "Free " + formatSize(free) + " of " + formatSize(total)
    }

    /**
     * Builds the ordered list of root paths shown by loadStorageRoots. Older devices are read from
     * environment variables, and API 23+ relies on getStorageDirectories. After those, "/" is
     * always added, then a USB directory if one is found. If an exception occurs, the paths
     * gathered so far are returned.
     */
    @Synchronized
    fun getStorageVolumes(): List<String> {

        val results = ArrayList<String>()

        try{
            val rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")
            val rawExternalStorage = System.getenv("EXTERNAL_STORAGE")
            val rawSecondaryStorages = System.getenv("SECONDARY_STORAGE")
            val noEmulatedStorageTarget =
                TextUtils.isEmpty(rawEmulatedStorageTarget)

            if (noEmulatedStorageTarget) {
                if (TextUtils.isEmpty(rawExternalStorage)) {
                    results.add("/storage/sdcard0")
                } else {
                    results.add(rawExternalStorage)
                }
            } else {
                var rawUserId = ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val path = Environment.getExternalStorageDirectory().absolutePath
                    // A numeric last folder is treated as the user id. For example,
                    // "/storage/emulated/0" gives "0", so the entry becomes the emulated target
                    // followed by "/0".
                    val folders = slashPattern.split(path)
                    val lastFolder = folders[folders.size - 1]
                    var isDigit = false
                    try {
                        Integer.valueOf(lastFolder)
                        isDigit = true
                    } catch (ignored: NumberFormatException) {
                    }
                    rawUserId = if (isDigit) lastFolder else ""
                }
                if (TextUtils.isEmpty(rawUserId)) {
                    results.add(rawEmulatedStorageTarget)
                } else {
                    results.add(rawEmulatedStorageTarget + File.separator + rawUserId)
                }
            }

            if (!TextUtils.isEmpty(rawSecondaryStorages)) {
                // Secondary storages are separated by File.pathSeparator, which is ":" on Android.
                val rawSecondaryStoragesArray = rawSecondaryStorages!!.split(File.pathSeparator).toTypedArray()
                Collections.addAll(results, *rawSecondaryStoragesArray)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 onward, the environment-based paths are dropped, and only the app
                // storage directories found below are kept.
                results.clear()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val storageDirectories = getStorageDirectories(activity!!)
                val actuals = ArrayList(listOf(*storageDirectories))
                for (file in actuals) {
                    val dir = File(file)
                    // Adds each volume from getStorageDirectories that is not yet listed and can
                    // be read as a directory.
                    if (!results.contains(file) && isReadableDirectory(
                            dir
                        )
                    ) results.add(file)
                }
            }
            results.add("/")
            val usbStorageDir: File? = findUsbStorage()
            if (usbStorageDir != null && !results.contains(usbStorageDir.path))
                results.add(usbStorageDir.path)

        }catch (e:Exception){
            e.printStackTrace()
        }
        return results
    }

    /**
     * Returns the first entry under /storage whose name contains "usb" (any case) and that can be
     * entered. Otherwise it tries two fixed paths under /mnt/sdcard. If /storage cannot be listed,
     * the exception is swallowed and only the fixed paths are tried.
     */
    fun findUsbStorage(): File? {
        val file = File("/storage")
        try {
            for (d in file.listFiles()) {
                if (d.exists()) {
                    if (d.name.lowercase(Locale.getDefault()).contains("usb")) {
                        if (d.canExecute()) {
                            return d
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        var dir = File("/mnt/sdcard/usbStorage")
        if (dir != null && dir.exists() && dir.canExecute()) {
            return dir
        }
        dir = File("/mnt/sdcard/usb_storage")
        return if (dir != null && dir.exists() && dir.canExecute()) {
            dir
        } else null
    }

    /**
     * Returns true when there is no history, so nothing was done. Returns false after stepping
     * back one level.
     */
    fun navigateBack(): Boolean {
        if (history.size > 0) {
            val entry = history.removeAt(history.size - 1)
            currentPath  = entry.path
            showPath(currentPath)
            if (entry.file != null) {
                populateDirectory(entry.file)
            } else {
                loadStorageRoots()
            }
            try {
                // The label becomes the parent of the last row. When the restored view has only
                // the ".." row, outputFile is null, so the exception is caught and the label keeps
                // its old text.
                binding!!.txtPath.text = items[items.size-1].outputFile!!.parent

            }catch (e:Exception){
                e.printStackTrace()
            }
            return false
        }
        return true
    }

    private fun showPath(path: String?) {
    }

    fun showError(message: String?) {
        // Does nothing once the fragment is detached, since the dialog needs an activity.
        if (activity == null) return
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("Path")
        builder.setMessage(message)
        builder.setPositiveButton("OK", null)
        builder.show()
    }

    /**
     * Request code 1 must match the code checked in onRequestPermissionsResult. When permission is
     * already held, the roots load immediately.
     */
    fun requestStoragePermission() {
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val showRationale =
                shouldShowRequestPermissionRationale(permission)
            val permissions = arrayOf(permission)
            requestPermissions(permissions, 1)
        } else {
            loadStorageRoots()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 1) {
            // Only a single granted result loads the roots. On denial, a toast is shown and the
            // list stays empty.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadStorageRoots()
            } else {
                Toast.makeText(activity, "Read permission denied", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private class HistoryEntry {
        /**
         * The folder to return to, or null to return to the roots list.
         */
        var file: File? = null
        /**
         * The label to restore into currentPath when this entry is popped.
         */
        var path: String? = null
        public fun setFirstVisiblePosition(firstVisiblePosition: Int) {}
        public fun setOffset(offset: Int) {}
    }
}
