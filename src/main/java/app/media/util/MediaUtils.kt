/*
 * Gathers the app's stateless helpers in one singleton: dialogs, toasts and snackbars; size, date
 * and duration formatting; mapping content Uris to file paths; and building a file-information
 * dialog from ffmpeg MediaInformation streams. The name and Uri lookups read the static catalogs
 * HomeActivity.videoListInfo and HomeActivity.audioListInfo, so those must be filled before
 * lookups can find anything; until then the lookups give null or an empty list. The only mutable
 * state is the flag field and the separator shared by joinWithSeparator and splitBySeparator. Most
 * methods catch their own exceptions, log them and return a default ("", 0, null, false or the
 * input) instead of throwing, so callers must check results rather than expect errors.
 */
package app.media.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.arthenica.mobileffmpeg.MediaInformation
import com.arthenica.mobileffmpeg.StreamInformation
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity

object MediaUtils {

    /**
     * Shared across the whole process because MediaUtils is an object; showSetAsDialog resets it
     * to false on every call, and otherwise it changes only through setFlag.
     */
    private var flag: Boolean = false

    /**
     * joinWithSeparator and splitBySeparator must use the same value so a joined string splits
     * back into its parts; this holds only while no element itself contains ",,".
     */
    private var separator: String = ",,"

    /**
     * getVideoAndAudioExtensions returns this same array instance, so a caller that writes into it
     * changes the list for every later caller.
     */
    private val videoAndAudioExtensions: Array<String> = arrayOf(
            ".webm", ".mkv", ".flv", ".vob", ".ogv", ".ogg", ".avi", ".mov", ".wmv", ".yuv",  // video
            ".mp4", ".mpg", ".m2v", ".m4v", ".3gp", ".3g2", ".flv", ".f4v", "avi", ".asf", ".mt2s", ".mts", ".ts",  // video
            ".mp3", ".aac", ".mp2", ".m4a", ".wav", ".wma", ".asf", ".ogg", ".mp4", ".mka", ".asf", ".caf" // Audio
    )

    /**
     * Handed out by getAudioExtensions as the same shared instance, like the combined list above.
     */
    private val audioExtensions: Array<String> = arrayOf(
            ".mp3", ".aac", ".mp2", ".m4a", ".wav", ".wma", ".asf", ".ogg", ".mka", ".asf", ".caf" // Audio
    )

    /**
     * Setting both cancelable and canceled-on-touch-outside to false means the back key and
     * outside taps cannot close the dialog, so OK is the only way out; with backPerform the
     * context must be an Activity or the cast throws ClassCastException.
     */
    fun showAlertDialog(context: Context, title: String?, msg: String?, backPerform: Boolean) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(msg)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
            if (backPerform) {
                (context as Activity).onBackPressed()
            }
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Reads the metrics of the Activity's default display; a context that is not an Activity makes
     * the cast fail, and the catch then leaves the result at 0.
     */
    fun getScreenHeight(context: Context): Int {
        var height = 0
        try {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            height = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return height
    }


    /**
     * Same path as getScreenHeight; 0 signals that the metrics could not be read.
     */
    fun getScreenWidth(context: Context): Int {
        var width = 0
        try {
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return width
    }

    /**
     * The fallback Date is taken when the method starts, so an unparsable string, a null string or
     * a bad pattern all yield "now" rather than an error; parsing uses the device's default locale
     * and time zone.
     */
    fun parseDate(dateToFormat: String?, dateFormat: String?): Date {
        var currentDate = Date()
        try {
            @SuppressLint("SimpleDateFormat") val fromFormat = SimpleDateFormat(dateFormat)
            currentDate = fromFormat.parse(dateToFormat)
            return currentDate
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return currentDate
    }

    fun getVideoAndAudioExtensions(): Array<String> {
        return videoAndAudioExtensions
    }

    fun getAudioExtensions(): Array<String> {
        return audioExtensions
    }

    /**
     * Uppercasing with a fixed locale keeps the result independent of the device language; on any
     * exception a fixed string is returned instead of a random one.
     */
    fun randomUuid(): String {
        try {
            val uuid = UUID.randomUUID().toString()
            return uuid.uppercase(Locale.ENGLISH)
        } catch (e: Exception) {
            e.printStackTrace()
            return "abc"
        }
    }

    /**
     * resolveRefs is true, so a theme attribute that points at a color resource is followed to the
     * final value; for a color attribute data is then the packed ARGB int, and an attribute
     * missing from the theme leaves data at 0.
     */
    @JvmStatic
    fun resolveThemeColor(activity: android.app.Activity, id: Int): Int {
        val value = TypedValue()
        activity.theme.resolveAttribute(id, value, true)
        return value.data
    }

    /**
     * Throttles the rate prompt through AppPrefs: once rated it never shows again; with no saved
     * stamp it saves "now" and shows the prompt at once; otherwise it shows the prompt and
     * re-saves "now" only when more than 7 whole days have passed since the saved stamp. A null
     * activity throws at the !! and is swallowed by the catch.
     */
    fun showRatingPromptIfDue(activity: AppCompatActivity?) {
        try {
            if (AppPrefs.isRated(activity!!)) return

            val saved = AppPrefs.getRateDate(activity)
            if (TextUtils.isEmpty(saved)) {
                AppPrefs.setRateDate(
                    activity,
                    MediaUtils.formatTimestamp(Calendar.getInstance().timeInMillis, "yyyy-MM-dd'T'HH:mm:ss")
                )
                RateDialogHelper.showRateDialog(activity)
            } else {
                val startCal = Calendar.getInstance().apply {
                    // Parses with the same pattern used to write the stamp, so the saved text
                    // round-trips through formatTimestamp and parseDate.
                    time = MediaUtils.parseDate(saved, "yyyy-MM-dd'T'HH:mm:ss")
                }
                val todayCal = Calendar.getInstance()

                // Integer division counts only whole days: 7 days 23 hours gives 7, which fails
                // the > 7 test; 8 days gives 8 and triggers the prompt.
                val diffDays = (todayCal.timeInMillis - startCal.timeInMillis) / TimeUnit.DAYS.toMillis(1)
                if (diffDays > 7) {
                    AppPrefs.setRateDate(
                        activity,
                        MediaUtils.formatTimestamp(Calendar.getInstance().timeInMillis, "yyyy-MM-dd'T'HH:mm:ss")
                    )
                    RateDialogHelper.showRateDialog(activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All three arguments are forced with !!, so a null throws NullPointerException here with no
     * catch; the bar is tinted with the theme's colorPrimary through resolveThemeColor.
     */
    fun showSnackbar(view: View?, activity: android.app.Activity?, message: String?) {
        val snackbar = Snackbar.make(view!!, message!!, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(resolveThemeColor(activity!!, R.attr.colorPrimary))
        snackbar.show()
    }

    fun showToast(context: Context?, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Has two paths: on Android M and later without WRITE_SETTINGS permission it shows only a
     * prompt whose OK opens the system settings page for this package with
     * BaseActivity.REQUEST_PERMISSION; the ringtone chooser appears only on a later call, once
     * Settings.System.canWrite is true.
     */
    fun showSetAsDialog(file: File?, mContext: Context) {
        flag = false
        // Settings.System.canWrite exists only from API 23, so the version test has to be checked
        // first, and the && short-circuit ensures that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
            val builder = AlertDialog.Builder(mContext)
            builder.setMessage(mContext.getString(R.string.labl_set_permission))
            builder.setPositiveButton(
                mContext.getString(R.string.labl_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + mContext.packageName)
                        )
                        (mContext as Activity).startActivityForResult(
                            intent,
                            BaseActivity.REQUEST_PERMISSION
                        )
                    }
                })
            builder.show()
        } else {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle(mContext.getString(R.string.labl_set_as))
            // Preselecting index 0 means a choice is normally checked when Set is pressed; the
            // null listener lets the radio selection change without closing the dialog.
            builder.setSingleChoiceItems(R.array.setas_array, 0, null)
            builder.setPositiveButton(
                mContext.getString(R.string.labl_set),
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        // Positions 0, 1 and 2 map to ringtone, notification and alarm; any other
                        // value, such as -1 when nothing is checked, keeps TYPE_ALL.
                        val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition

                        var type = RingtoneManager.TYPE_ALL

                        when (selectedPosition) {
                            0 -> type = RingtoneManager.TYPE_RINGTONE
                            1 -> type = RingtoneManager.TYPE_NOTIFICATION
                            2 -> type = RingtoneManager.TYPE_ALARM
                        }

                        RingtoneManager.setActualDefaultRingtoneUri(
                                mContext,
                                type,
                                Uri.fromFile(file)
                        )

                        Toast.makeText(
                                mContext,
                                mContext.getString(R.string.labl_ringtone),
                                Toast.LENGTH_SHORT
                        ).show()

                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            builder.setNegativeButton(mContext.getString(R.string.labl_cancel), null)
            builder.show()

        }
    }

    fun shareMedia(mContext: Context, name: String?, type: Int) {

        try {
            val uri = searchUriByName(name)!!

            val shareIntent: Intent
            if (type != 0) {
                shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "audio/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // The read grant lets the app picked in the chooser open a content Uri it could
                // not otherwise access.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mContext.startActivity(
                        Intent.createChooser(
                                shareIntent,
                                mContext.getString(R.string.labl_share_with)
                        )
                )
            } else {
                shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mContext.startActivity(
                        Intent.createChooser(
                                shareIntent,
                                mContext.getString(R.string.labl_share_with)
                        )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Looks for a catalog key that contains name as a substring, so "clip" matches a key ending in
     * "clip2.mp4". Video is searched first and audio second, so when both have a match the audio
     * Uri wins; each catalog has its own try, so a failure in the video search still lets the
     * audio search run.
     */
    fun searchUriByName(name: String?): Uri? {

        var uri: Uri? = null

        try {
            HomeActivity.videoListInfo?.run {
                val element = uris!!.filterKeys { it.contains(name!!) }

                if (element.isNotEmpty()) {
                    // When several keys match, the first one in the map's iteration order is
                    // returned.
                    uri = element.values.first()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            HomeActivity.audioListInfo?.run {
                val element = uris!!.filterKeys { it.contains(name!!) }
                if (element.isNotEmpty()) {
                    uri = element.values.first()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri
    }

    /**
     * Chooses a strategy by Uri kind: document Uris by provider authority, the "downloads"
     * authority, other content Uris through the _data column, and file Uris by their path.
     * Unsupported cases and any Throwable give "", while a file Uri can give null from uri.path.
     */
    fun getFilePathFromUri(
            context: Context,
            uri: Uri
    ): String? {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // An external-storage document id such as "primary:Movies/a.mp4" splits into
                    // "primary" and "Movies/a.mp4", which gives the external storage root +
                    // "/Movies/a.mp4"; ids on any other volume give "".
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    return if ("primary".equals(type, ignoreCase = true)) {
                        Environment.getExternalStorageDirectory()
                                .toString() + "/" + split[1]
                    } else {
                        ""
                    }
                } else if (isDownloadsDocument(uri)) {
                    // The downloads document id is parsed as a Long; a non-numeric id throws
                    // NumberFormatException, and the outer catch turns that into "".
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(
                            id
                    )
                    )
                    return getDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    // A media id such as "video:42" gives type "video" and row 42, which is then
                    // queried against the Video table with _id=?; any type other than image, video
                    // or audio leaves contentUri null, getDataColumn throws on it, and the result
                    // is "".
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    var contentUri: Uri? = null
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(
                            split[1]
                    )
                    return getDataColumn(context, contentUri, selection, selectionArgs)
                }
            } else if ("downloads" == uri.authority) {
                // For this authority the last segment of the Uri string is taken as the numeric
                // download id.
                val splitPath = uri.toString().split("/").toTypedArray()
                return getDataColumn(
                        context,
                        ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                java.lang.Long.valueOf(splitPath[splitPath.size - 1])
                        ),
                        null,
                        null
                )
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // A provider that rejects the _data query is caught here, so the method goes on
                // and returns "" instead of failing.
                try {
                    return getDataColumn(context, uri, null, null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                val segments = uri.path!!.split("/").toTypedArray()
                for (i in segments.indices) {
                    if (segments[i] == "external_files") {
                        return ""
                    }
                }

                return ""
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // A file Uri already holds the filesystem path, so it is returned as it is.
                return uri.path
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Queries only the _data column and returns the first row's value, or "" when the query
     * returns no cursor or no rows; use closes the cursor on both the early return and the normal
     * path.
     */
    private fun getDataColumn(
            context: Context,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
    ): String {
        val column = "_data"
        val projection = arrayOf(
                column
        )
        val cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
        cursor.use { cursor2 ->
            if (cursor2 != null && cursor2.moveToFirst()) {
                val columnIndex = cursor2.getColumnIndexOrThrow(column)
                return cursor2.getString(columnIndex)
            }
        }
        return ""
    }

    /**
     * These three checks compare against the authorities of the platform's external-storage,
     * downloads and media document providers; getFilePathFromUri chooses its branch from them.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }


    /**
     * This is a plain setter on singleton state, with no synchronization between threads.
     */
    fun setFlag(flag: Boolean) {
        this.flag = flag

    }

    fun getFlag(): Boolean {
        return flag
    }

    /**
     * Finds the first catalog path that contains name as a substring, checking the video list
     * first and then the audio list; an audio match replaces a video match. Unlike
     * searchUriByName, an exception during the video scan returns at once and skips the audio
     * list.
     */
    fun findFileByName(name: String?): File? {

        var file: File? = null

        try {
            HomeActivity.videoListInfo?.run {
                for (i in paths!!.indices) {
                    if (paths!![i].contains(name!!)) {
                        file = File(paths!![i])
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return file
        }


        try {
            HomeActivity.audioListInfo?.run {
                for (i in paths!!.indices) {
                    if (paths!![i].contains(name!!)) {
                        file = File(paths!![i])
                        break
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file

    }

    /**
     * Unlike searchUriByName, this uses an exact key match; it also checks audio after video, so
     * the audio entry wins when both catalogs hold the key. A null uris map throws, and the catch
     * returns whatever was found before that.
     */
    @JvmStatic
    fun getUriByName(path: String?): Uri? {

        var uri: Uri? = null
        try {
            if (HomeActivity.videoListInfo != null && HomeActivity.videoListInfo!!.uris!!.containsKey(path)) {
                uri = HomeActivity.videoListInfo!!.uris!![path]
            }
            if (HomeActivity.audioListInfo != null && HomeActivity.audioListInfo!!.uris!!.containsKey(path)) {
                uri = HomeActivity.audioListInfo!!.uris!![path]
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return uri
    }

    /**
     * digitGroups is the whole part of log base 1024 of the size: 1536 gives 1.058, so 1, and
     * 1536/1024 = 1.5 gives "1.5 kB", while 1023 gives "1,023 B". It works for sizes below 1024^5
     * (TB is index 4), and the number's separators follow the default locale.
     */
    fun formatFileSize(size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        val num = size.toDouble() / Math.pow(1024.0, digitGroups.toDouble())
        return DecimalFormat("#,##0.#").format(num) + " " + units[digitGroups]
    }

    // Same as formatFileSize, but a non-positive size gives "0"
    fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        val num = size.toDouble() / Math.pow(1024.0, digitGroups.toDouble())
        return DecimalFormat("#,##0.#").format(num) + " " + units[digitGroups]
    }

    /**
     * Short-circuits, so a missing source or parent directory gives false without trying the
     * rename; a File with no parent component makes parentFile null and throws
     * NullPointerException, which is not caught here.
     */
    fun renameFile(from: File, to: File?): Boolean {
        return from.parentFile.exists() && from.exists() && from.renameTo(to)
    }

    //to show file information dialog view
    fun showFileInfoDialog(
            mContext: Context,
            mediaInfo: MediaInformation,
            file: File,
            isVideo: Boolean
    ) {
        var dotIndex: Int
        var requiredMediaStream: StreamInformation? = null


        // Every step sits inside one try, so any failure, such as no stream of the wanted type or
        // a name with no dot, is logged and no dialog is shown.
        try {

            AppLogger.logDebug("Common", "dialog start")

            val builder: AlertDialog.Builder
            val dialogLayout: View
            val audio: Boolean = !isVideo

            AppLogger.logDebug(BaseActivity.TAG, "mediaInformation retrived")

            builder = AlertDialog.Builder(mContext)
            // Audio files and video files use different layouts; each layout must contain every id
            // that its branch fills below.
            dialogLayout = (mContext as Activity).layoutInflater.inflate(
                    if (audio) R.layout.dialog_file_info else R.layout.dialog_file_info_video, null
            )
            builder.setView(dialogLayout)//Set layout id to alert dialog

            val mediaType = if (audio) "audio" else "video"

            // The loop does not break, so when there are several streams of the wanted type the
            // last one is described.
            for (stream in mediaInfo.streams) {
                if (stream != null && stream.type != null && stream.type == mediaType) {
                    requiredMediaStream = stream
                }
            }

            val infoDialog = builder.create()


            dotIndex = file.name.indexOf(".")
            val name = file.name
            val location = file.parent
            // Combines the unit form from formatFileSize with the exact byte count in US grouping,
            // e.g. a 1536-byte file gives "1.5 kB (1,536 bytes)".
            val size = String.format(
                    Locale.ENGLISH, "%s (%s bytes)", formatFileSize(file.length()),
                    NumberFormat.getNumberInstance(Locale.US).format(file.length())
            )
            // The FULL style spells out the date in the device's default locale.
            val dateString = DateFormat.getDateInstance(DateFormat.FULL).format(Date(file.lastModified()))
            dotIndex = file.name.indexOf(".")
            // Cuts from the first dot, so "clip.final.mp4" gives ".final.mp4"; a name with no dot
            // gives index -1, substring throws, and no dialog is shown.
            var fileFormat = file.name.substring(dotIndex)
            // The stream's codec is added when one was found, for example ".mp3 (mp3)".
            if (requiredMediaStream != null) fileFormat += " (" + requiredMediaStream.codec + ")"

            val length = mediaInfo.duration
            val convertedDuration = length.toDouble()
            // The duration is treated as seconds: 125.7 is cut to 125, multiplied by 1000 to
            // 125000 ms, and formatDuration renders "02:05".
            val duration = formatDuration((convertedDuration.toInt() * 1000).toLong(), false)

            if (audio) {
                // Tags missing from the metadata stay "", and setFetchedData then leaves the
                // layout's own placeholder text in those fields.
                val metaTags = mediaInfo.tags
                var title = ""
                var artist = ""
                var album = ""
                var genre = ""


                if (metaTags != null) {
                    title = if (metaTags.has("title")) metaTags.getString("title") else ""
                    artist = if (metaTags.has("artist")) metaTags.getString("artist") else ""
                    album = if (metaTags.has("album")) metaTags.getString("album") else ""
                    genre = if (metaTags.has("genre")) metaTags.getString("genre") else ""
                }

                // requiredMediaStream is forced with !!, so an audio file with no audio stream
                // throws here and ends the dialog.
                val bitRate = "" + requiredMediaStream!!.bitrate
                val channel = requiredMediaStream.channelLayout
                // The sample rate is text from the stream, shown with " Hz" after it.
                val frequency = requiredMediaStream.sampleRate + " Hz"

                setFetchedData(
                        R.id.txtfilename,
                        name,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilelocation,
                        location,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilesize,
                        size,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfiledate,
                        dateString,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfileformate,
                        fileFormat,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilelength,
                        duration,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilebitrate,
                        bitRate,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilechannel,
                        channel,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilefrequency,
                        frequency,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfiletitle,
                        title,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfileartist,
                        artist,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilealbum,
                        album,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilegenre,
                        genre,
                        dialogLayout
                )

            } else {
                val width = requiredMediaStream!!.width
                val height = requiredMediaStream.height
                // The stream's width and height are joined as, for example, "1920x1080".
                val resolution = "" + width + "x" + height


                setFetchedData(
                        R.id.txtfilename,
                        name,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilelocation,
                        location,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilesize,
                        size,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfiledate,
                        dateString,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfileformate,
                        fileFormat,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfilelength,
                        duration,
                        dialogLayout
                )
                setFetchedData(
                        R.id.txtfileresolution,
                        resolution,
                        dialogLayout
                )
            }

            // The OK button is part of the inflated layout, not a dialog button, so it must
            // dismiss the dialog itself.
            val btnOk = dialogLayout.findViewById<MaterialButton>(R.id.txtok)
            btnOk.setOnClickListener(View.OnClickListener { infoDialog.dismiss() })

            infoDialog.show()
            AppLogger.logDebug("Common", "dialog shown")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Null or empty text leaves the TextView's layout text in place; a non-empty text requires the
     * id to exist in the layout, or the assignment throws and the caller's catch stops the dialog.
     */
    private fun setFetchedData(
            id: Int,
            text: String?,
            view: View
    ) {
        val textView = view.findViewById<TextView>(id)
        if (!TextUtils.isEmpty(text)) {
            textView.text = text
        }
    }

    /**
     * Uses the same name lookup and type mapping as shareMedia but opens the media directly with
     * ACTION_VIEW; no match, or no app that can handle it, is caught and logged.
     */
    fun playMedia(mContext: Context, name: String?, type: Int) {

        try {

            val uri = searchUriByName(name)!!

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val mimeType = if (type != 0) "audio/*" else "video/*"
            intent.setDataAndType(uri, mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Returns the last video stream, or an empty string when there is none
    fun getVideoStream(mediaInformation: MediaInformation): Any {

        var videoStream:
                StreamInformation? = null

        for (stream in mediaInformation.streams) {
            if (stream != null && stream.type != null && stream.type == "video") {
                videoStream = stream
            }
        }
        // The return type is Any because the fallback "" is not a StreamInformation, so callers
        // must check with is StreamInformation before using the result.
        return videoStream ?: ""

    }

    /**
     * Returns on the first audio stream; any exception while iterating, such as a null streams
     * list, gives false.
     */
    fun hasAudioStream(mediaInformation: MediaInformation): Boolean {

        try {
            for (stream in mediaInformation.streams) {
                if (stream != null && stream.type != null && stream.type == "audio") {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false

    }

    /**
     * Adds a black layer over the parent's children; the alpha is 255 × amount, so 0.5 gives 127,
     * and amount is expected in 0..1. The bounds use the parent's current size, so before layout
     * the layer is 0×0, and each call stacks another layer until clearOverlay runs.
     */
    fun addDimOverlay(parent: ViewGroup, amount: Float) {

        try {
            val dim = ColorDrawable(Color.BLACK)

            dim.setBounds(
                    0,
                    0,
                    parent.width,
                    parent.height
            )
            dim.alpha = (255 * amount).toInt()

            parent.overlay.add(dim)
        } catch (e: Exception) {

            e.printStackTrace()

        }

    }

    // Picks a file name that does not clash with the existing ones
    fun getUniqueFile(file: File): File {
        // Behaves differently depending on BaseActivity.isScopedStorage(). Without scoped storage,
        // an existing file gets a "(n)" suffix chosen by counting and probing the disk; with
        // scoped storage, a name found in the catalogs gets a timestamp suffix instead.
        var result = file
        try {
            if (!BaseActivity.isScopedStorage()) {
                if (file.exists()) {
                    // Extension and base name split at the first dot, so "a.b.mp3" gives base "a"
                    // and extension ".b.mp3"; a name with no dot throws here, and the outer catch
                    // returns the original file.
                    val extension = file.name.substring(file.name.indexOf("."))
                    val baseName = file.name.substring(0, file.name.indexOf("."))
                    try {
                        val parentFolder = file.parentFile
                        var counter = 0
                        if (parentFolder.isDirectory) {
                            val files = parentFolder.listFiles()
                            for (i in files.indices) {
                                val child = parentFolder.listFiles()[i]
                                // Counts siblings whose path contains the base name: for
                                // "song.mp3" with "song.mp3" and "song(1).mp3" present the count
                                // is 2, giving "song(2).mp3"; unrelated names such as
                                // "songbook.mp3" only raise the starting number.
                                if (child.path.contains(baseName)) {
                                    counter++
                                    AppLogger.logDebug("counter", "" + counter)
                                }
                            }
                        }
                        // A count can still be taken when an earlier copy was deleted, e.g. "a(2)"
                        // is left after "a(1)" went; the count moves on past it.
                        while (File(file.parent, "$baseName($counter)$extension").exists()) counter++
                        return File(file.parent, "$baseName($counter)$extension")
                    } catch (e: Exception) {
                        // If listing fails, a name with a timestamp suffix is used instead, e.g.
                        // "clip_<now+1000>.mp4".
                        result = File(file.parent, baseName + "_" + (System.currentTimeMillis() + 1000) + extension)
                        e.printStackTrace()
                        return result
                    }
                }
                // A file that does not exist yet is already unique, so it is returned unchanged.
                return result
            }
            // when the file is not listed, this throws and the original file is returned
            findFileByName(file.path)!!
            val extension = file.name.substring(file.name.indexOf("."))
            val baseName = file.name.substring(0, file.name.indexOf("."))
            // In scoped storage a listed file gets "base_<millis+1000>.ext"; no disk check
            // follows, so uniqueness rests on the clock value.
            return File(file.parent, baseName + "_" + (System.currentTimeMillis() + 1000) + extension)
        } catch (e: Exception) {
            e.printStackTrace()
            return result
        }
    }

    /**
     * Below one hour it gives mm:ss, otherwise hh:mm:ss, with an optional tenths digit from millis
     * % 1000 / 100. Example: 3723456 ms gives 3723 s, so 1 h 2 min 3 s, which is "01:02:03", or
     * "01:02:03.4" with tenths.
     */
    fun formatDuration(millis: Long, showTenths: Boolean): String {
        val totalSeconds = (millis / 1000).toInt()
        val totalMinutes = totalSeconds / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        var seconds = totalSeconds % 60
        if (hours == 0 && minutes == 0 && seconds == 0) {
            seconds = 0
        }
        return if (millis < 3600000) {
            if (showTenths) {
                String.format(Locale.ENGLISH, "%02d:%02d.%d", minutes, seconds, millis % 1000 / 100)
            } else {
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
            }
        } else if (showTenths) {
            String.format(Locale.ENGLISH, "%02d:%02d:%02d.%d", hours, minutes, seconds, millis % 1000 / 100)
        } else {
            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    /**
     * Reads the static HomeActivity.mediaType, so the result follows whichever media tab was last
     * set there.
     */
    fun getDefaultSavePath(context: Context?): String {
        val mediaType = HomeActivity.mediaType
        return MediaUtils.getDefaultSaveDirectory(context, mediaType)
    }

    /**
     * Returns two kinds of value: with scoped storage a bare standard directory name (DCIM for
     * media type 0, Music otherwise), and without it the absolute DCIM path whatever the media
     * type; context is not used.
     */
    fun getDefaultSaveDirectory(context: Context?, mediaType: Int): String {
        return if (BaseActivity.isScopedStorage()) {
            if (mediaType == 0) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_MUSIC
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        }
    }

    /**
     * Each element is converted to text, so ["a", null, "b"] becomes "a,,null,,b", and an empty
     * array gives "".
     */
    fun joinWithSeparator(array: Array<out String?>): String {
        var joint = ""
        for (i in array.indices) {
            joint += array[i]
            if (i < array.size - 1) joint += separator
        }
        return joint

    }

    /**
     * Kotlin's split keeps empty parts, so "" gives [""] and "a,,,,b" gives ["a", "", "b"].
     */
    fun splitBySeparator(str: String): Array<String> {
        return str.split(separator).toTypedArray()

    }

    /**
     * The month name follows the device's default locale; a null date makes format throw, and the
     * method then returns "".
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date?): String {
        var formattedDate = ""
        try {
            val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy")
            formattedDate = simpleDateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return formattedDate
    }

    /**
     * Hours are not padded and appear only from one hour up: 3723000 ms gives "1:02:03" and 65000
     * gives "01:05"; format uses the default locale, so digit shapes follow the device.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatMillis(duration: Long): String {

        try {

            AppLogger.logDebug("millis---", "" + duration)
            val totalSeconds = (duration / 1000).toInt()

            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / (60 * 60)

            val timeString = if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
            return timeString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Hours are not wrapped at 24: 90061000 ms is 25 h 1 min 1 s, giving "25:01:01"; zero or
     * negative input gives "".
     */
    fun formatElapsedHms(timeInmillis: Long): String {

        val hms: String = if (timeInmillis > 0) {
            String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInmillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeInmillis) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(timeInmillis)
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(timeInmillis) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(
                                    timeInmillis
                            )
                    )
            )
        } else {
            ""
        }
        return hms

    }

    /**
     * Formats in the default locale and time zone; a null or invalid pattern is caught and gives
     * "". showRatingPromptIfDue uses this together with parseDate to write and read its stamp.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp(millis: Long, dateFormat: String?): String {
        var timeString = ""
        try {

            val formatter = SimpleDateFormat(dateFormat)

            val timeStamp = Calendar.getInstance()
            timeStamp.timeInMillis = millis

            timeString = formatter.format(timeStamp.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return timeString
    }


    /**
     * Collects files from the groupedByAlbum maps, whose keys match path as a substring and whose
     * values are lists of file paths. Only paths that are existing, non-empty regular files are
     * kept, and a missing catalog gives an empty list.
     */
    fun collectFilesByName(path: String, mediaType: Int): ArrayList<File> {

        var files: ArrayList<File> = ArrayList()

        try {

            when (mediaType) {

                0 -> {
                    //video code

                    if (HomeActivity.videoListInfo == null) return files
                    val videoMap = HomeActivity.videoListInfo!!.groupedByAlbum!!

                    val videoMapKey = videoMap.filterKeys { it.contains(path) }

                    if (videoMapKey.isNotEmpty()) {

                        // For video only the first matching key's list is used, in the map's
                        // iteration order.
                        val list = videoMapKey.values.first()

                        if (list != null) {
                            for (filePath in list) {
                                val file = File(filePath)

                                if (file.isFile && file.exists() && file.length() > 0) {
                                    files.add(file)
                                }
                            }
                        }
                    }
                }

                else -> {


                    //audio code
                    if (HomeActivity.audioListInfo == null) return files

                    val audioMap = HomeActivity.audioListInfo!!.groupedByAlbum!!

                    val audioMapKey = audioMap.filterKeys { it.contains(path) }

                    // For audio, unlike video, the lists of every matching key are merged into the
                    // result.
                    audioMapKey.values.forEach { it ->

                        if (it != null && it.size > 0) {
                            for (filePath in it) {
                                val file = File(filePath)

                                if (file.isFile && file.exists() && file.length() > 0) {
                                    files.add(file)
                                }
                            }
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return files
    }


    fun clearOverlay(parent: ViewGroup) {
        // Removes every overlay drawable on the parent, including any added by code other than
        // addDimOverlay.
        parent.overlay.clear()

    }

    fun deleteFile(file: File): Boolean {
        // Returns false when nothing was deleted, for example when the file is missing or is a
        // non-empty directory.
        return file.delete()
    }

    /**
     * Deletes depth-first so that each directory is already empty when its own delete runs; the
     * return values of the individual deletes are ignored, and a null listFiles result is caught
     * and logged.
     */
    fun deleteRecursively(file: File) {
        try {
            if (file.exists()) {
                if (file.isDirectory) {
                    val files = file.listFiles()
                    for (i in 0 until files.size) {
                        if (files[i].isDirectory) {
                            deleteRecursively(files[i])
                        } else {
                            files[i].delete()
                        }
                    }
                }

                file.delete()


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses binary thresholds with one decimal and labels in "KB" form: 1023 gives "1023 B" and
     * 1536 gives "1.5 KB", while formatFileSize would give "1.5 kB". The decimal separator follows
     * the default locale.
     */
    fun formatBytes(bytes: Long): String {
        val result: String

        if (bytes < 1024) {
            // Less than 1 KB
            result = String.format("%d B", bytes)
        } else if (bytes < 1024 * 1024) {
            // Less than 1 MB
            val kb = bytes / 1024f
            result = String.format("%.1f KB", kb)
        } else if (bytes < 1024 * 1024 * 1024) {
            // Less than 1 GB
            val mb = bytes / 1024f / 1024f
            result = String.format("%.1f MB", mb)
        } else {
            // 1 GB or more
            val gb = bytes / 1024f / 1024f / 1024f
            result = String.format("%.1f GB", gb)
        }
        return result
    }

    /**
     * Updates the object passed in and returns that same object: the remaining time is (duration −
     * progress)/1000 seconds, so 90000 and 30000 give "01:00". The percent from calculatePercent,
     * 33 here, goes to setHeight, and the raw progress goes to setSizeBytes.
     */
    fun updateConvertProgress(duration: Long, progress: Long, mConvert: ConvertPojo): ConvertPojo? {
        try {
            AppLogger.logDebug("dur-----", "----$duration")

            mConvert.timeRange = DateUtils.formatElapsedTime((duration - progress) / 1000)

            val percent = calculatePercent(progress, duration)

            AppLogger.logDebug("getPercentageNew", "Progress$percent")

            mConvert.setSizeBytes(progress)

            mConvert.setHeight(percent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mConvert
    }

    fun calculatePercent(progress: Long, duration: Long): Int {
        // The division is done in Double and the result truncated: 30000 of 90000 gives 33. A
        // duration of 0 gives Infinity, which becomes Int.MAX_VALUE, or NaN when progress is also
        // 0, which becomes 0.
        return (progress.toDouble() / duration.toDouble() * 100).toInt()
    }

    /**
     * Uses the same layout as formatMillis, but takes Int milliseconds, so inputs are limited to
     * about 24.8 days.
     */
    fun formatClock(ms: Int): String {
        val totalSeconds = ms / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / (60 * 60)

        val timeString: String
        if (hours > 0) {
            timeString = String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            timeString = String.format("%02d:%02d", minutes, seconds)
        }

        return timeString
    }



}
