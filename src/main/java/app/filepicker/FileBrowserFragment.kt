/*
 * Implements a file browser that lists storage volumes, walks into folders and hands one chosen
 * audio or video file to a listener. Startup and each reload fill the shared items list, either
 * from storage roots (showStorageRoots) or from one folder (loadDirectory), and pass it to the
 * adapter. Adapter clicks come back through onItemClick, which pushes a HistoryEntry before
 * entering a folder and pops one on the ".." row or in navigateUp. currentDir is null exactly
 * while the root list is shown, and the media receiver and create-folder button both branch on
 * that. Storage roots are gathered from environment variables, app external dirs, "/" and USB
 * mount guesses.
 */
package app.filepicker

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.convert.state.OutputFileInfo
import app.media.util.AppLogger
import app.media.util.MediaUtils
import app.ui.directory.DirectoryAdapter
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.databinding.DocumentSelectLayoutBinding

class FileBrowserFragment : BaseFragment(), DirectoryAdapter.OnItemClickListener {
    fun getBinding(): DocumentSelectLayoutBinding? {
        return binding
    }

    /**
     * Rebuilds whatever is on screen when storage is mounted, removed or changed: the root list if
     * currentDir is null, otherwise the current folder. Any exception during the reload is logged
     * and the listing is left as it was.
     */
    private val mediaReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val reload: Runnable = object : Runnable {
                override fun run() {
                    try {
                        if (currentDir == null) {
                            showStorageRoots()
                        } else {
                            loadDirectory(currentDir!!)
                        }
                    } catch (e: Exception) {
                        AppLogger.logDebug("tmessages", e.toString())
                    }
                }
            }
            // Only an unmount is handled after a one-second delay, posted on the RecyclerView;
            // every other media action reloads at once. The binding must still exist when the
            // broadcast arrives.
            if (Intent.ACTION_MEDIA_UNMOUNTED == intent.action) {
                getBinding()!!.recycleview.postDelayed(reload, 1000)
            } else {
                reload.run()
            }
        }
    }

    private val debugTag: String? = tag

    /**
     * Keeps initBinding from registering the receiver a second time. onDestroy unregisters it.
     */
    private var receiverRegistered: Boolean = false
    /**
     * Null means the storage-root list is showing; otherwise it is the folder whose contents are
     * in items. It changes only after a listing succeeds, or when external storage is shown as not
     * mounted.
     */
    private var currentDir: File? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: DirectoryAdapter? = null
    private var pathListener: PathSelectListener? = null

    private var createFolderDialog: CreateFolderDialog? = null

    private var binding: DocumentSelectLayoutBinding? = null

    /**
     * Number of roots actually added in the last showStorageRoots pass; roots skipped as
     * non-traversable are not counted.
     */
    private var storageCount: Int = 0
    /**
     * The exact list handed to the adapter, so a click position indexes straight into it. In a
     * folder view, index 0 is the ".." row.
     */
    private val items = ArrayList<OutputFileInfo>()
    /**
     * Back stack of the folders left behind, newest last. An entry with a null file stands for the
     * root list.
     */
    private val history = ArrayList<HistoryEntry>()

    // Directories first, then names without regard to case
    private object FileComparator : Comparator<File> {
        override fun compare(lhs: File, rhs: File): Int {
            return if (lhs.isDirectory != rhs.isDirectory) {
                if (lhs.isDirectory) -1 else 1
            } else lhs.name.compareTo(rhs.name, ignoreCase = true)
        }
    }

    /**
     * Compared in onItemClick against a lowercased extension that includes its leading dot.
     */
    private val allowedExtensions = MediaUtils.getVideoAndAudioExtensions()

    override fun getLayoutId(): Int {
        return R.layout.document_select_layout
    }

    /**
     * Wires the list, adapter and create-folder button, then shows the storage roots as the first
     * screen. The receiver is registered on the activity, so it outlives a view rebuild and is
     * removed only in onDestroy.
     */
    override fun initBinding() {
        binding = getDataBinding() as DocumentSelectLayoutBinding
        MediaUtils.resolveThemeColor(requireActivity(), R.attr.colorPrimary)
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
            // Media broadcasts carry the volume as a file: URI. An IntentFilter with no data
            // scheme does not match intents that carry data, so without this line none of the
            // actions above would arrive.
            filter.addDataScheme("file")
            requireActivity().registerReceiver(mediaReceiver, filter)
        }

        layoutManager = LinearLayoutManager(activity)
        binding!!.recycleview.setLayoutManager(layoutManager)
        adapter = DirectoryAdapter(requireActivity())
        adapter!!.setItemClickListener(this)
        binding!!.recycleview.setAdapter(adapter)

        binding!!.createFolderButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                createFolderDialog = CreateFolderDialog()
                createFolderDialog!!
                    .setFolderNameListener(object : CreateFolderDialog.FolderNameListener {
                        // Index 0 of items is always the ".." entry. With more than one item in a
                        // directory, the target directory is taken as the parent of the last
                        // listed entry. Otherwise it falls back to currentDir, which is null on
                        // the storage-root list, so nothing is created there.
                        override fun onOkClicked(name: String?) {
                            AppLogger.logDebug("onOkClicked", "clicked")
                            try {
                                val targetDir: String
                                if (items.size > 1 && this@FileBrowserFragment.currentDir != null) {
                                    targetDir =
                                        items[items.size - 1].outputFile!!.parent
                                } else {
                                    targetDir = this@FileBrowserFragment.currentDir!!
                                        .absolutePath
                                }
                                File(targetDir + File.separator + name).mkdirs()
                                loadDirectory(File(targetDir))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onCancelled() {
                            AppLogger.logDebug("on cancelled", "Cancel")
                        }
                    })
                createFolderDialog!!.show(
                    requireActivity().supportFragmentManager,
                    "create_folder"
                )
            }
        })


        // The first listing is always the roots, so currentDir starts null.
        showStorageRoots()
    }

    /**
     * Returns "" when StatFs reports zero total blocks or cannot read the path. Example: 1000
     * available blocks of 4096 bytes gives 4,096,000 bytes, shown as "3.9 MB".
     */
    private fun getFreeSpaceText(path: String?): String {
        val statFs = try { StatFs(path) } catch (e: IllegalArgumentException) { return "" }
        // Total counts every block on the volume, while free counts only the blocks available to
        // this app. That is why "free" can be lower than what the volume reports.
        val total = statFs.blockCountLong * statFs.blockSizeLong
        val free = statFs.availableBlocksLong * statFs.blockSizeLong
        return if (total == 0L) "" else (("Free ") + FileUtils.formatSize(
            free
        ) + " of " + FileUtils.formatSize(total))
    }

    /**
     * Lists dir into items and returns true if something was shown. For a readable folder, entries
     * are sorted, hidden ones are dropped and a ".." row is put first. For an unreadable path on
     * unmounted external storage, it shows an empty list with a status message and also returns
     * true. Any other failure shows an alert and returns false, leaving currentDir and items
     * untouched.
     */
    private fun loadDirectory(dir: File): Boolean {
        val path = dir.absolutePath
        if (dir.canRead()) {
            binding!!.searchEmptyView.text = ("NoFiles")
            val files: Array<File>?
            try {
                files = dir.listFiles()
            } catch (e: Exception) {
                showAlert(e.localizedMessage)
                return false
            }
            if (files == null) {
                showAlert(("UnknownError"))
                return false
            }
            // Set only after listFiles succeeded, so a failed listing keeps the previous folder as
            // current.
            currentDir = dir
            items.clear()

            Arrays.sort(files, FileComparator)
            for (file in files) {
                // Any name starting with a dot is skipped, files and folders alike.
                if (file.name.startsWith(".")) {
                    continue
                }
                val item = OutputFileInfo()
                item.outputPath = (file.name)
                item.outputFile = (file)
                if (file.isDirectory) {
                    // Folder rows reuse the item fields: durationMs gets the icon resource and
                    // sizeBytes the child count.
                    item.durationMs = (R.drawable.ic_action_folder_light)
                    item.setTitle(("Folder"))
                    try {
                        val lastModifiedDate = Date(file.lastModified())
                        val lastModifiedText: String =
                            MediaUtils.formatDate(lastModifiedDate)!!
                        item.setTitle(lastModifiedText)
                        // The title is set to the date before listing children. If listFiles
                        // returns null here, the exception is caught and the row keeps its date
                        // with no count.
                        item.sizeBytes = (file.listFiles().size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val fname = file.name
                    // The subtitle is the text after the last dot. Example: "clip.final.mp4" gives
                    // "mp4"; "README" has one split part and gives "?".
                    val splits = fname.split(".").toTypedArray()
                    item.subtitle =
                        (if (splits.size > 1) splits[splits.size - 1] else "?")
                    item.setTitle(FileUtils.formatSize(file.length()))
                    val lowerName = fname.lowercase(Locale.getDefault())
                    // Only jpg, png, gif and jpeg names, matched case-insensitively, get
                    // resetStatus with their absolute path.
                    if (lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".gif") || lowerName.endsWith(
                            ".jpeg"
                        )
                    ) {
                        item.resetStatus(file.absolutePath)
                    }
                }
                items.add(item)
            }
            // The ".." row has a null outputFile. onItemClick treats a null file as "go back", so
            // this row must keep it null.
            val parentItem = OutputFileInfo()
            parentItem.outputPath = ("..")
            parentItem.setTitle(("Folder"))
            parentItem.durationMs = (R.drawable.ic_action_folder_light)
            parentItem.outputFile = null
            items.add(0, parentItem)
            adapter!!.setDirectories(items)
            return true
        } else if (path.startsWith(Environment.getExternalStorageDirectory().toString() + "") || dir.absolutePath.startsWith(
                "/sdcard"
            ) || dir.absolutePath.startsWith("/mnt/sdcard")
        ) {
            // This branch runs only for paths under the external storage directory, /sdcard or
            // /mnt/sdcard, and only when that storage is neither mounted nor mounted read-only.
            // The list is cleared and the empty view explains why: USB sharing, or not mounted.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED && Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED_READ_ONLY) {
                currentDir = dir
                items.clear()
                if ((Environment.MEDIA_SHARED
                            == Environment.getExternalStorageState())
                ) {
                    binding!!.searchEmptyView.text = ("UsbActive")
                } else {
                    binding!!.searchEmptyView.text = ("NotMounted")
                }
                adapter!!.setDirectories(items)

                return true
            }
        }
        // Reached for an unreadable path that is not covered by the unmounted-storage case above.
        showAlert(("AccessError"))
        return false
    }

    /**
     * Replaces items with one row per storage root and sets currentDir to null. If gathering fails
     * partway, the rows added so far are still handed to the adapter after the catch.
     */
    private fun showStorageRoots() {
        try {
            currentDir = null
            items.clear()
            storageCount = 0
            val storagePaths = getStoragePaths() ?: return
            for (i in storagePaths.indices) {
                val p = storagePaths[i]
                val f = File(p)
                var icon: Int
                var name: String
                // Known mount paths get fixed labels; any other root is labelled with its last
                // path segment, e.g. "/storage/ABCD-1234" shows as "ABCD-1234".
                if ((p == "/storage/emulated/legacy") || (p == "/storage/emulated/0")) {
                    name = ("InternalStorage")
                    icon = R.drawable.ic_sd_storage_white_24dp
                } else if ((p == "/storage/sdcard1")) {
                    name = getString(R.string.extstorage)
                    icon = R.drawable.ic_sd_storage_white_24dp
                } else if ((p == "/")) {
                    name = getString(R.string.rootdirectory)
                    icon = R.drawable.ic_drawer_root_white
                } else {
                    name = f.name
                    icon = R.drawable.ic_sd_storage_white_24dp
                }
                // A directory without execute permission cannot be entered, so it gets no row at
                // all.
                if (f.isDirectory && !f.canExecute()) {
                    continue
                }
                storageCount++
                val item = OutputFileInfo()
                // The second path gets the storage icon unless it is labelled as the root
                // directory. The check uses the path index, so it still applies when an earlier
                // path was skipped above.
                if (i == 1 && !name.equals(getString(R.string.rootdirectory), ignoreCase = true)) {
                    icon = R.drawable.ic_sd_storage_white_24dp
                }
                item.durationMs = (icon)
                item.outputPath = (name)

                item.outputFile = (f)

                // The title holds the free-space text and is empty when StatFs cannot read the
                // path.
                item.setTitle(getFreeSpaceText(p))
                items.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adapter!!.setDirectories(items)
    }

    private fun notifyPathChanged(path: String?) {
        if (pathListener != null) {
            pathListener!!.onPathChanged(path)
        }
    }

    /**
     * Builds the candidate root paths in order: primary storage, secondary storage, app external
     * storage roots, "/" and a USB mount. Duplicates are checked by exact string only. An
     * exception keeps whatever was added before it.
     */
    fun getStoragePaths(): List<String?>? {
        synchronized(this) {
            var external: String?
            val paths = ArrayList<String?>()
            try {
                external = System.getenv("EXTERNAL_STORAGE")
                val secondaryStorage = System.getenv("SECONDARY_STORAGE")
                val emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")

                // Without EMULATED_STORAGE_TARGET, primary storage is EXTERNAL_STORAGE, or
                // /storage/sdcard0 if that is also empty.
                if (TextUtils.isEmpty(emulatedStorageTarget)) {
                    if (!TextUtils.isEmpty(external)) {
                        paths.add(external)
                    } else {
                        paths.add("/storage/sdcard0")
                    }
                } else {
                    var userNumber = ""
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        val path = Environment.getExternalStorageDirectory().absolutePath
                        // If the external storage path ends in a number, that number is used as
                        // the user segment. Example: "/storage/emulated/0" splits to a last
                        // segment of "0", so the path becomes EMULATED_STORAGE_TARGET + "/0".
                        val folders = slashPattern.split(path)
                        val lastSegment = folders[folders.size - 1]
                        if (lastSegment.toIntOrNull() != null) {
                            userNumber = lastSegment
                        }
                    }
                    if (TextUtils.isEmpty(userNumber)) {
                        paths.add(emulatedStorageTarget)
                    } else {
                        paths.add(emulatedStorageTarget + File.separator + userNumber)
                    }
                }
                if (!TextUtils.isEmpty(secondaryStorage)) {
                    // SECONDARY_STORAGE may hold several paths joined by File.pathSeparator, and
                    // each one is added as is.
                    paths.addAll(secondaryStorage!!.split(File.pathSeparator))
                }

                // From Marshmallow on, everything taken from environment variables is discarded.
                // Only the directories found below, "/" and USB storage remain.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    paths.clear()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val dirs =
                        getExternalStorageDirs(
                            activity
                        )
                    for (dirPath in dirs) {
                        val dir = File(dirPath)
                        // A directory is added only if its path string is not already present and
                        // it is a readable directory.
                        if ((!paths.contains(dirPath)) && canReadDirectory(dir)) {
                            // storage dirs can have same canonical path so add only canonical
                            // paths
                            paths.add(dirPath)
                        }
                    }
                }
                // The filesystem root is always added, whether or not it can be read.
                paths.add("/")
                var usbStorage: File? = null
                usbStorage = findUsbStorage()
                if (usbStorage != null) {
                    if (!paths.contains(usbStorage.path)) {
                        paths.add(usbStorage.path)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return paths
        }
    }

    /**
     * Returns the first existing, traversable entry under /storage whose lowercased name contains
     * "usb". If none is found, or /storage cannot be listed and the error is swallowed, it tries
     * two fixed paths under /mnt/sdcard; otherwise it returns null.
     */
    fun findUsbStorage(): File? {
        val storageDir = File("/storage")
        try {
            for (f in storageDir.listFiles()) {
                if (f.exists()) {
                    val name = f.name.lowercase(Locale.getDefault())
                    if (name.contains("usb")) {
                        if (f.canExecute()) {
                            return f
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        // no luck there? try to search in /mnt/sdcard/usbStorage
        val usbFile = File("/mnt/sdcard/usbStorage")
        if (usbFile.exists() && usbFile.canExecute()) {
            return usbFile
        }

        // still no luck? try getting /mnt/sdcard/usb_storage
        val usbFile1 = File("/mnt/sdcard/usb_storage")
        return if (usbFile1.exists() && usbFile1.canExecute()) {
            usbFile1
        } else null
    }

    companion object FileUtils {
        /**
         * Kept in the companion object, so every instance of this fragment shares the same last
         * path.
         */
        private var lastPath: String? = ""

        /**
         * Any exception from the checks, such as a SecurityException, counts as not readable.
         */
        fun canReadDirectory(f: File): Boolean {
            try {
                return f.canRead() && f.isDirectory
            } catch (e: java.lang.Exception) {
                return false
            }
        }

        /**
         * Uses binary units and one decimal place above bytes. Example: 1536 bytes is below 1 MB,
         * 1536 / 1024 = 1.5, so it shows "1.5 KB"; 500 shows "500 B". String.format uses the
         * default locale, so the decimal separator can vary.
         */
        fun formatSize(size: Long): String {
            val KB = 1024
            val MB = KB * 1024
            val GB = MB * 1024
            var sizeText: String
            if (size < KB) {
                sizeText = String.format("%d B", size)
            } else if (size < MB) {
                sizeText = String.format("%.1f KB", size / KB.toFloat())
            } else if (size < GB) {
                sizeText = String.format("%.1f MB", size / MB.toFloat())
            } else {
                sizeText = String.format("%.1f GB", size / GB.toFloat())
            }
            return sizeText
        }

        private val slashPattern: Pattern = Pattern.compile("/")

        /**
         * Turns each app-specific external files dir into its volume root by cutting everything
         * from "/Android/data" on, then canonicalizing when possible. Dirs without that marker are
         * logged and skipped, and null entries from unmounted volumes are ignored. The context
         * must not be null.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun getExternalStorageDirs(context: Context?): Array<String> {
            val extDirs = context!!.getExternalFilesDirs("external")
            val results = ArrayList<String>()
            for (dir in extDirs) {
                if (dir != null) {
                    var path = dir.absolutePath
                    var index: Int = path.indexOf("/Android/data")
                    if (index < 0) {
                        AppLogger.logWarning(
                            "AmazeFileUtils", "Unexpected external file dir: " + dir.absolutePath
                        )
                    } else {
                        // Example: "/storage/emulated/0/Android/data/pkg/files/external" is cut to
                        // "/storage/emulated/0" before canonicalization.
                        path = path.substring(0, index)
                        try {
                            path = File(path).canonicalPath
                        } catch (e: IOException) {
                            // let's just use path as is
                        }
                        results.add(path)
                    }
                }
            }
            // If no volume root was found, a fixed fallback path is returned, so the array is
            // never empty.
            if (results.isEmpty()) {
                results.add("/storage/sdcard1")
            }
            return results.toTypedArray()
        }
    }

    /**
     * Pops one history entry, publishes its path and shows that folder, or the roots when its file
     * is null. Returns true only when history was empty and nothing was popped.
     */
    fun navigateUp(): Boolean {
        if (history.size > 0) {
            val he = history.removeAt(history.size - 1)
            lastPath = he.path
            notifyPathChanged(lastPath)
            if (he.file != null) {
                loadDirectory(he.file!!)
            } else {
                showStorageRoots()
            }
            return false
        }
        return true
    }

    /**
     * The scroll setters accept values but keep nothing, so going back always rebuilds the list
     * from the top.
     */
    private class HistoryEntry {
        fun setScrollPosition(findFirstVisibleItemPosition: Int) {
        }

        fun setScrollOffset(top: Int) {

        }

        var path: String? = null
        var file: File? = null
    }

    fun setPathSelectListener(listener: PathSelectListener?) {
        pathListener = listener
    }

    /**
     * onPathChanged gets the shown path label after each navigation. onFilesSelected gets the
     * single chosen file path in a one-element list.
     */
    interface PathSelectListener {
        fun onPathChanged(path: String?)
        fun onFilesSelected(selector: FileBrowserFragment?, path: ArrayList<String>?)
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    fun showAlert(error: String?) {
        if (activity == null) {
            return
        }
        val builder = AlertDialog.Builder(
            activity!!
        )
        builder.setTitle(("Path"))
            .setMessage(error)
            .setPositiveButton(("OK"), null)
        builder.show()
    }

    /**
     * Dispatches a tap by row type. A null file (the ".." row) pops history, a folder is entered
     * and pushed on history, and a file is checked and reported. Positions outside items are
     * ignored, and any exception is only printed.
     */
    override fun onItemClick(view: View?, position: Int) {
        try {
            if (position >= 0 && position < items.size) {
                val item = items[position]
                val file = item.outputFile
                if (file == null) {
                    val he = history.removeAt(history.size - 1)
                    lastPath = he.path
                    notifyPathChanged(lastPath)
                    if (he.file != null) {
                        loadDirectory(he.file!!)
                    } else {
                        showStorageRoots()
                    }
                    return
                }
                if (file.isDirectory) {
                    val he = HistoryEntry()
                    he.setScrollPosition(layoutManager!!.findFirstVisibleItemPosition())
                    val topView = layoutManager!!.getChildAt(0)
                    he.setScrollOffset(topView!!.top)
                    // currentDir is null when leaving the root list, so popping this entry later
                    // shows the roots again.
                    he.file = currentDir
                    try {
                        he.path = lastPath.toString()
                        notifyPathChanged(lastPath)
                    } catch (e: Exception) {
                        he.path = ""
                        notifyPathChanged("")
                        e.printStackTrace()
                    }
                    // History is pushed only when the folder actually loaded, so a failed open
                    // leaves the back stack as it was.
                    if (!loadDirectory(file)) {
                        return
                    }
                    history.add(he)
                    // The label is the row's outputPath, so a root entered from the root list is
                    // reported by its display name, such as "InternalStorage", not by its path.
                    lastPath = item.outputPath
                    notifyPathChanged(lastPath)
                    binding!!.recycleview.scrollToPosition(0)
                    return
                } else {
                    if (!file.canRead()) {
                        showAlert(("AccessError"))
                        return
                    }
                    // Empty files are ignored silently, with no alert and no callback.
                    if (file.length() != 0L) {
                        try {
                            val path = file.absolutePath
                            // The extension runs from the last dot in the full path. Example:
                            // "/x/Song.MP3" gives ".mp3". With no dot, substring(-1) throws and
                            // lands in the catch, which shows the same alert.
                            val startDotIndex = path.lastIndexOf(".")
                            val extension = path.substring(startDotIndex)
                            val lastExt = extension.lowercase(Locale.getDefault())
                            // lastExt, dot included, must equal one of the allowed extensions.
                            val allowed = allowedExtensions.toList()
                            if (!allowed.contains(lastExt)) {
                                showAlert("Choose correct file.")
                                return
                            }
                            pathListener?.let {
                                it.onFilesSelected(
                                    this@FileBrowserFragment,
                                    arrayListOf(
                                        file.absolutePath
                                    )
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            showAlert("Choose correct file.")
                            return
                        }
                    }
                    return
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Unregisters the receiver added in initBinding. The try covers the case where it is no longer
     * registered.
     */
    override fun onDestroy() {
        try {
            requireActivity().unregisterReceiver(mediaReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // For request code 1, only a single granted result reloads the storage roots; anything
        // else shows a toast.
        when (requestCode) {
            1 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showStorageRoots()
            } else {
                Toast.makeText(
                    activity,
                    ("Read permission denied"),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
