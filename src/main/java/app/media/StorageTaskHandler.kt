/*
 * Loads the device's audio and video lists from MediaStore and publishes them through LiveData
 * once storage permission is held. storageTask is the entry point. With permission it queries
 * video, then audio, then prepares output folders; without it, it asks EasyPermissions. That
 * result comes back through onRequestPermissionsResult, which either reruns storageTask on a grant
 * or finishes the activity on a denial. Each query turns an int sort code into an ORDER BY clause,
 * and its parse step turns the cursor into an info object whose per-column maps are keyed by file
 * path. Parsed lists are also stored in static fields on HomeActivity, so they are shared with
 * whatever reads them there.
 */
package app.media

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.util.AppLogger
import app.media.util.AppPrefs
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.AudioListInfo
import dalbezo.videocompressor.model.pojo.MediaGrouper
import dalbezo.videocompressor.model.pojo.VideoListInfo
import dalbezo.videocompressor.view.application.ApplicationLoader
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import java.io.File

/**
 * ViewModel that queries MediaStore audio and video and publishes the results. setContext must be
 * called first: every query does context!! and throws NullPointerException otherwise. The
 * permission paths also cast context to BaseActivity.
 */
class StorageTaskHandler : ViewModel(), EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private var context: Context? = null

    /**
     * Sort codes shared by queryAudio and queryVideo; each one selects a single column plus ASC or
     * DESC.
     */
    private val sort_name_asc = 0
    private val sort_name_desc = 1
    private val sort_date_asc = 2
    private val sort_date_desc = 3
    private val sort_size_asc = 4
    private val sort_size_desc = 5
    /**
     * parseVideo posts a new VideoListInfo here, and parseAudio does the same on audioLiveData;
     * postValue delivers the value to observers on the main thread.
     */
    private var videoLiveData: MutableLiveData<Any>? = MutableLiveData()
    private var audioLiveData: MutableLiveData<Any>? = MutableLiveData()
    private var permissionLiveData: MutableLiveData<Boolean>? = MutableLiveData()

    /**
     * hasStoragePermission reads these by position 0 and 1, so that call depends on this order.
     */
    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)

    fun getPermissionLiveData(): MutableLiveData<Boolean>? {
        return permissionLiveData
    }
    fun getAudioLiveData(): MutableLiveData<Any>? {
        return audioLiveData
    }
    fun getVideoLiveData(): MutableLiveData<Any>? {
        return videoLiveData
    }

    companion object {
        /**
         * Each call goes through factory.create rather than a ViewModelStore, so it returns a
         * fresh instance whose context and LiveData are not shared with earlier calls. Throws
         * NullPointerException if ApplicationLoader.instance is null.
         */
        fun getInstance(): StorageTaskHandler {
            return ViewModelProvider.AndroidViewModelFactory
                .getInstance(
                    ApplicationLoader.instance
                        ?: throw NullPointerException()
                )
                .create(StorageTaskHandler::class.java)
        }
    }

    fun setContext(context: Context) {
        this.context = context
    }

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val errorLiveData: MutableLiveData<Any> = MutableLiveData()
    var progressData: MutableLiveData<Any>? = MutableLiveData()
    var completeData: MutableLiveData<Any>? = MutableLiveData()

    /** Ready once an activity is attached; the queries and permission paths need it. */
    val isReady: Boolean
        get() = context != null

    fun loadingState(): androidx.lifecycle.LiveData<Boolean>? = loadingLiveData

    /**
     * Returns the same object as getVideoLiveData, so observers of either one receive the same
     * video results.
     */
    fun responseData(): androidx.lifecycle.LiveData<Any>? = videoLiveData

    fun errorData(): androidx.lifecycle.LiveData<Any>? = errorLiveData

    override fun onRationaleAccepted(requestCode: Int) {

    }

    /**
     * Finishes the hosting activity. Requires context to be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        (context as BaseActivity).finish()
    }

    override fun onRationaleDenied(requestCode: Int) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * True only when both the write and the read storage permissions are granted; the cast means
     * context must be a BaseActivity.
     */
    fun hasStoragePermission():Boolean{
        return EasyPermissions.hasPermissions(context as BaseActivity,storagePermissions[0],storagePermissions[1])
    }

    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this object. When every permission for code 123 is granted, it also
     * invokes this object's method annotated with 123, storageTask. The callbacks below fire only
     * if the activity passes its result to this method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun queryAudio(sortOrder: Int) {
        val uriExternal: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // Lists exactly the columns parseAudio looks up; if one is removed, getColumnIndexOrThrow
        // throws there and the whole parse is abandoned.
        val projection = arrayOf(
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_ADDED
        )
        var orderBy:String? = null
        // For example, sortOrder 3 gives "date_added DESC". Any value outside 0..5 reaches the
        // else branch and sorts oldest first.
        when {
            sortOrder == sort_name_asc -> {
                orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " ASC"
            }
            sortOrder == sort_name_desc -> {
                orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " DESC"
            }
            sortOrder == sort_date_asc -> {
                orderBy = MediaStore.Audio.Media.DATE_ADDED + " ASC"
            }
            sortOrder == sort_date_desc -> {
                orderBy = MediaStore.Audio.Media.DATE_ADDED + " DESC"
            }
            sortOrder == sort_size_asc -> {
                orderBy = MediaStore.Audio.Media.SIZE + " ASC"
            }
            sortOrder == sort_size_desc -> {
                orderBy = MediaStore.Audio.Media.SIZE + " DESC"
            }
            else ->  {
                orderBy = MediaStore.Audio.Media.DATE_ADDED + " ASC"
            }

        }
        // context!! throws if setContext was never called. A null cursor skips parsing, so no
        // value is posted.
        val cursor: Cursor? = context!!.contentResolver.query(uriExternal, projection, null, null, orderBy)

        // use closes the cursor once parseAudio returns or throws.
        cursor?.use {
            parseAudio(it)
        }

    }

    fun queryVideo(sortOrder: Int) {

        val uriExternal: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_ADDED
        )
        // Starts as newest first. The when below has no else, so a sort code outside 0..5 keeps
        // this default, whereas queryAudio falls back to oldest first.
        var orderBys: String = MediaStore.Video.Media.DATE_ADDED + " DESC"
        when {
            sortOrder == sort_name_asc -> {
                orderBys = MediaStore.Video.Media.DISPLAY_NAME + " ASC"
            }
            sortOrder == sort_name_desc -> {
                orderBys = MediaStore.Video.Media.DISPLAY_NAME + " DESC"
            }
            sortOrder == sort_date_asc -> {
                orderBys = MediaStore.Video.Media.DATE_ADDED + " ASC"
            }
            sortOrder == sort_date_desc -> {
                orderBys = MediaStore.Video.Media.DATE_ADDED + " DESC"
            }
            sortOrder == sort_size_asc -> {
                orderBys = MediaStore.Video.Media.SIZE + " ASC"
            }
            sortOrder == sort_size_desc -> {
                orderBys = MediaStore.Video.Media.SIZE + " DESC"
            }

        }
        // Same null handling as queryAudio: context must be set, and a null cursor posts nothing.
        val cursor: Cursor? = context!!.contentResolver.query(uriExternal, projection, null, null, orderBys)
        cursor?.use {
            parseVideo(it)
        }
    }

    private fun parseAudio(cursor: Cursor) {
        try {
            // Each call builds a new object, so a repeated query replaces the previously published
            // list rather than adding to it.
            var audioListInfo = AudioListInfo()
            audioListInfo.clearAll()
            // On an empty cursor this returns false and count is 0, so the loop is skipped and an
            // empty list is still grouped and posted.
            cursor.moveToFirst()
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)

            val albumIdColumn= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
            val artistColumn= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
            val mimeTypeColumn= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
            val pathColumn= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val sizeColumn= cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            var i = 0
            val size = cursor.count
            // The loop is bounded by count rather than by moveToNext's return value, and the
            // cursor advances once per pass.
            while (i < size) {
                val pathName = cursor.getString(pathColumn)
                val id = cursor.getLong(idColumn)
                // Every map is keyed by the DATA path. Two rows with the same path therefore add
                // two entries to paths, but the later row's values overwrite the earlier one's in
                // each map.
                audioListInfo.paths!!.add(pathName)
                audioListInfo.ids!!.put(pathName, id)
                audioListInfo.trackTitles!!.put(pathName, cursor.getString(titleColumn))
                audioListInfo.displayNames!!.put(pathName, cursor.getString(displayNameColumn))
                audioListInfo.durations!!.put(pathName, cursor.getInt(durationColumn))
                audioListInfo.albumIds!!.put(pathName, cursor.getLong(albumIdColumn))
                audioListInfo.artists!!.put(pathName, cursor.getString(artistColumn))
                audioListInfo.mimeTypes!!.put(pathName, cursor.getString(mimeTypeColumn))
                // Builds the row's content URI from its id. API 29 and newer use the primary
                // external volume constant, and older versions use the "external" volume name; for
                // example, id 42 yields a URI ending in /42.
                val uri: Uri = ContentUris.withAppendedId(
                    if (Build.VERSION.SDK_INT >= 29) {
                        MediaStore.Audio.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL_PRIMARY
                        )
                    } else {
                        MediaStore.Audio.Media.getContentUri("external")
                    }, id
                )
                audioListInfo.uris!!.put(pathName, uri)
                audioListInfo.sizes!!.put(pathName, cursor.getInt(sizeColumn))

                cursor.moveToNext()

                i++
            }

            // Runs after the loop so that the grouping sees every collected path.
            MediaGrouper.group(audioListInfo.paths!!, audioListInfo.groupedByAlbum)
            AppLogger.logDebug("HomeViewMKodel ","Audio Size= "+cursor.count)
            // The static field is set before the post, so code that reads it after an observer
            // fires sees the same object.
            HomeActivity.audioListInfo = audioListInfo
            audioLiveData!!.postValue(audioListInfo)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    private fun parseVideo(cursor: Cursor) {
        try {
            var videoListInfo = VideoListInfo()
            // Uses the same fresh-object and empty-cursor behaviour as parseAudio.
            videoListInfo.clearAll()
            cursor.moveToFirst()
            val videoIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val videoPathColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

            val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)
            val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)

            var i = 0
            val size = cursor.count
            while (i < size) {
                val path = cursor.getString(videoPathColumnIndex)
                videoListInfo.paths!!.add(path)
                videoListInfo.ids!!.put(path, cursor.getLong(videoIdColumnIndex) )
                videoListInfo.displayNames!!.put(path, cursor.getString(displayNameColumn))
                videoListInfo.heights!!.put(path, cursor.getInt(heightColumn))
                videoListInfo.widths!!.put(path, cursor.getInt(widthColumn))
                videoListInfo.durations!!.put(path, cursor.getInt(durationColumn))
                // Reads the same _ID column again, so this id equals the value stored in ids
                // above.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                val uri: Uri = ContentUris.withAppendedId(
                    if (Build.VERSION.SDK_INT >= 29) {
                        MediaStore.Video.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL_PRIMARY
                        )
                    } else {
                        MediaStore.Video.Media.getContentUri("external")
                    }, id
                )
                videoListInfo.uris!!.put(path, uri)
                videoListInfo.sizes!!.put(path, cursor.getInt(sizeColumn))
                cursor.moveToNext()
                i++
            }
            // Grouping happens only after all rows are read, as in parseAudio.
            MediaGrouper.group(videoListInfo.paths!!, videoListInfo.groupedByAlbum)
            AppLogger.logDebug("HomeViewMKodel ","Video Size= "+cursor.count)
            // Set before the post, so anything that reads HomeActivity.videoListInfo on
            // notification finds this object.
            HomeActivity.videoListInfo = videoListInfo
            videoLiveData!!.postValue(videoListInfo)
        } catch (exception: Exception) {
            // On failure the previous video list stays published and the static field is
            // unchanged.
            exception.printStackTrace()
        }
    }
    // Empty stored paths fall back to DCIM/VideoCompressor; the version is stored afterwards.
    private fun prepareFolders() {
        try {
            var folderOutput: File
            // Both paths come from AppPrefs. If a stored value is null, the !! below throws, and
            // the catch prints it without writing any prefs.
            var outputPath = AppPrefs.getVideoPath(context!!)
            var inputPath = AppPrefs.getAudioPath(context!!)
            // For example, an empty stored video path creates DCIM/VideoCompressor and saves that
            // folder's path, which File returns without the trailing slash.
            if (outputPath!!.isEmpty()) {
                val root = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                )
                folderOutput = File(root.absolutePath + File.separator + "VideoCompressor/")
                folderOutput.mkdirs()
                outputPath = folderOutput.path
            } else {
                // Recreates the stored folder if it no longer exists on disk.
                File("" + outputPath).mkdirs()
            }
            // When empty, the audio path falls back to the same DCIM folder as the video path, so
            // both prefs can point at one directory.
            if (inputPath!!.isEmpty()) {
                val root = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                )
                folderOutput = File(root.absolutePath + File.separator + "VideoCompressor/")
                folderOutput.mkdirs()
                inputPath = folderOutput.path
            } else {
                File("" + inputPath).mkdirs()
            }
            // Both paths are written back even if neither changed, so the prefs always end up
            // holding the resolved values.
            AppPrefs.setVideoPath(context!!, outputPath)
            AppPrefs.setAudioPath(context!!, inputPath)
            AppPrefs.setVersion(context!!, "3.0")
        } catch ( e : Exception ) {
            e.printStackTrace()
        }
    }

    /**
     * EasyPermissions calls this method again once all permissions for code 123 are granted, so
     * the granted branch runs without a second user action.
     */
    @AfterPermissionGranted(123)
    fun storageTask() {
        if ( hasStoragePermission() ) {
            // Have permission, do the thing!
            AppLogger.logDebug("hasStoragePermission", "true")
            // Both queries run synchronously on the caller's thread between the two loading posts,
            // and each one posts its own results.
            loadingLiveData.postValue(true)
            queryVideo(sort_date_desc)
            queryAudio(sort_date_desc)
            // Runs after both queries. Its writes to prefs and folders do not affect the lists
            // already posted.
            prepareFolders()
            loadingLiveData.postValue(false)

        } else {
            // Ask for the storage permissions
            val activity = context as BaseActivity
            // Request code 123 must match the @AfterPermissionGranted value; if it does not, a
            // grant will not rerun this method.
            val rationale = context!!.getString(R.string.rationale_ask)
            EasyPermissions.requestPermissions(activity, rationale,
                    123, *storagePermissions)
        }
    }
}
