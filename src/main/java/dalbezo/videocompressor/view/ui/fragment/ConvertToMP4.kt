/*
 * Shows one video's details, lets the user trim it and pick an output resolution, then queues an
 * FFmpeg conversion to MP4 or MOV. Binding disables the controls, reads the file path from the
 * arguments and asks the hosting activity for media information. The callback parses that JSON on
 * the UI thread, fills the details and trim bar, builds resolution buttons from the frame size and
 * extracts a cover frame. startConversion turns the shared trim, resolution and media fields into
 * an argument list, stores it in a ConvertPojo row and opens the multi-converting screen.
 * HomeActivity.selectedTab chooses the label, the container flag and the extension.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation
import com.arthenica.mobileffmpeg.MediaInformation
import com.arthenica.mobileffmpeg.MediaInformationParser
import com.arthenica.mobileffmpeg.StreamInformation
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.R
import dalbezo.videocompressor.databinding.ConvertMp4Binding
import dalbezo.videocompressor.databinding.RowFlexBinding
import dalbezo.videocompressor.model.database.VideoConverterDatabase
import dalbezo.videocompressor.model.pojo.ConvertPojo
import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.MediaUtils
import app.media.util.ThumbnailLoader
import app.compress.task.FfmpegCallback
import app.media.util2.MediaHelper
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBar
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity
import app.dialogs.PremiumDialog
import java.io.File

class ConvertToMP4 : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.convert_mp4
    }

    /**
     * Filled from commandList at the end of startConversion, one slot per argument.
     */
    lateinit var command: Array<String?>
    lateinit var frameCommand: Array<String>

    /**
     * The shorter side of the frame, set in setupResolutions; it caps the resolution list and
     * gives the default selection.
     */
    private var targetHeight = 0
    /**
     * Stays -1 until a resolution button is tapped; startConversion treats any index below the
     * last option, including -1, as a request to scale.
     */
    var selectedIndex = -1
    private var binding: ConvertMp4Binding? = null
    private var inputFile: File? = null
    private var outputFile: File? = null
    private var coverFile: File? = null
    private var mediaInformation: MediaInformation? = null
    /**
     * Whole-second duration in milliseconds, set by readMediaInformation; it is 0 until media
     * information arrives.
     */
    private var durationMs = 0
    private var inputPath = ""

    /**
     * Reused for each conversion; it is cleared at the start of startConversion so arguments from
     * an earlier tap do not carry over.
     */
    private val commandList: ArrayList<String> = ArrayList()
    lateinit var startTime: String
    lateinit var endTime: String
    var startPosition = 0
    var endPosition = 0
    lateinit var rowFlexBinding: RowFlexBinding

    /**
     * Label for the video's own height, appended by buildResolutionList when the height exceeds
     * every allowed step.
     */
    private var maxResolutionLabel = ""

    var selectedResolution: String = ""

    /**
     * Labels behind the buttons; each button's tag is its index in this list.
     */
    var resolutionOptions: ArrayList<String> = ArrayList()
        private set


    override fun initBinding() {
        binding = getDataBinding() as ConvertMp4Binding
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding!!.toolbar)
        val actionBar: ActionBar = (requireActivity() as AppCompatActivity).supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        binding!!.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity!!.onBackPressed()
            }
        })

        // Both service flags are raised each time the screen binds, before any media work starts.
        BackgroundProcessingService.scanRequested = true
        BackgroundProcessingService.scanRetryAllowed = true
        setupViews()
    }

    /**
     * The toolbar's home arrow goes back like the navigation icon; returning true marks the item
     * handled, and other items fall through to the base class.
     */
    override fun onOptionsItemSelected(itemMenu: MenuItem): Boolean {
        when (itemMenu.itemId) {
            android.R.id.home -> requireActivity().onBackPressed()
            else -> return super.onOptionsItemSelected(itemMenu)
        }
        return true
    }


    fun setupViews() {
        // Controls stay disabled until showMediaDetails re-enables them after media information
        // has been parsed, so nothing can be tapped without data.
        setChildrenEnabled(binding!!.relmain, false)
        val args = arguments
        val path = if (args != null) args.getString(BaseActivity.pathKey) else null
        if (args != null && !TextUtils.isEmpty(path)) {
            inputPath = path!!
            inputFile = File(inputPath)
            binding!!.toolbar.title = inputFile!!.getName()
            val selected = inputFile
            // An empty, missing or non-regular file ends the whole activity, not just this screen.
            if (selected == null || selected.length() == 0L || !selected.isFile || !selected.exists()) {
                MediaUtils.showToast(
                    requireActivity(),
                    resources.getString(R.string.please_select_other)
                )
                requireActivity().finish()
                return
            }
            // Without a path argument no information is loaded, and the controls stay disabled.
            loadMediaInformation()
        }
        // The card height is 30% of videoHeight in integer math, multiplying first: 1000 gives
        // 300, and 5 gives 1.
        binding!!.cardImage.layoutParams.height = videoHeight * 30 / 100
        binding!!.cardImage.requestLayout()
        // Tab 3 is the MOV mode; the same check adds the mov format flag in startConversion.
        if (HomeActivity.selectedTab == 3) {
            binding!!.cardCompress.setText(getString(R.string.convert_to_mov))
        }
        binding!!.cardCompress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startConversion()
            }
        })
        binding!!.fabPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playInputVideo()
            }
        })
    }

    fun loadMediaInformation() {
        try {
            // While a conversion runs, a dialog is shown and no information is requested, so the
            // screen stays disabled.
            if (BackgroundProcessingService.converting) {
                MediaUtils.showAlertDialog(
                    requireActivity(),
                    "",
                    getString(R.string.please_wait_until),
                    true
                )
                return
            }
            (activity as BaseActivity).loadMediaInformation(
                inputFile!!.getAbsolutePath(), object : FfmpegCallback {
                    // The callback receives both the parsed object and its JSON. Only a non-null
                    // object is acted on, and readMediaInformation parses the JSON again. View
                    // work is posted to the UI thread.
                    override fun onFinished(returnCode: Int, jsonData: String, info: MediaInformation?) {
                        AppLogger.logDebug("getInfoCommandResult", "start")
                        (activity as BaseActivity).runOnUiThread(Runnable {
                            if (info != null) {
                                readMediaInformation(jsonData)
                                extractCoverImage()
                            }
                        })
                    }
                })
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    private fun readMediaInformation(jsonText: String) {
        try {
            mediaInformation = MediaInformationParser.from(jsonText)
            if (mediaInformation != null) {
                val durationSeconds = mediaInformation!!.getDuration()
                if (durationSeconds != null && !TextUtils.isEmpty(durationSeconds)) {
                    // The duration string is in seconds and is truncated before scaling: "12.9"
                    // gives 12, then 12000 ms. A blank duration leaves durationMs unchanged.
                    durationMs = durationSeconds.toDouble().toInt() * 1000
                }
                // showMediaDetails fills the text and the trim bar; readVideoSize then builds the
                // resolution options.
                showMediaDetails()
                readVideoSize()
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun showMediaDetails() {
        if (mediaInformation == null) {
            return
        }
        setChildrenEnabled(binding!!.relmain, true)
        try {
            var fileName =
                inputFile!!.getName()

            // Shows the text after the last '.' in the file name; with no dot, lastIndexOf gives
            // -1 and the whole name is shown.
            binding!!.txtFormate.setText(
                "  " + fileName.substring(
                    fileName.lastIndexOf(".") + 1
                )
            )
        } catch (error: Exception) {
            error.printStackTrace()
        }
        var width = ""
        var height = ""
        if (mediaInformation != null) {
            val video = MediaUtils.getVideoStream(mediaInformation!!)
            if (video is StreamInformation) {
                // A missing dimension becomes an empty string, so the resolution line shows, for
                // example, "1920x" instead of failing.
                height = if (video.height != null) "" + video.height else ""
                if (video.width != null) {
                    width = "" + video.width
                }
            }
        }
        binding!!.txtSize.setText("  " + MediaUtils.formatBytes(inputFile!!.length()))
        binding!!.txtResolution.setText("  " + width + "x" + height)
        binding!!.txtDuration.setText("  " + MediaUtils.formatClock(durationMs))
        // Every new load resets the trim range to the whole video.
        startPosition = 0
        endPosition = durationMs
        binding!!.txtStartTime.setText(MediaUtils.formatClock(0))
        binding!!.txtEndTime.setText(MediaUtils.formatClock(endPosition))
        binding!!.rangeSeekBar.setDuration(durationMs)
        // The trim bar works in percent, from 0 to 100, not in milliseconds.
        binding!!.rangeSeekBar.setSelectedValues(0, 100)
        binding!!.rangeSeekBar.setOnRangeSeekBarChangeListener(object : RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
            override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<Number>?, left: Number, right: Number) {
                val duration = durationMs.toLong()
                // Percent is mapped to milliseconds in Long math, so duration times 100 cannot
                // overflow Int: 120000 ms with left 25 gives 30000. Integer division rounds down.
                startPosition = (duration * (left as Int) / 100L).toInt()
                endPosition = (duration * (right as Int) / 100L).toInt()
                binding!!.txtStartTime.setText(MediaUtils.formatClock(startPosition))
                binding!!.txtEndTime.setText(MediaUtils.formatClock(endPosition))
            }
        })
    }

    fun showConvertAd() {
        // Reached from setupResolutions when a non-premium video's shorter side exceeds 1080, in
        // place of building resolution buttons.
        setLoading(true)
        val dialog = (requireActivity() as BaseActivity).getPremiumDialog()
        dialog.setListener(object : PremiumDialog.PremiumDialogListener {
            // Only the buy choice has an action here: it starts the billing flow through the
            // activity.
            override fun onBuyClick() {
                (requireActivity() as BaseActivity).launchBillingFlow()
            }
            override fun onWatchAdClick() {}
            override fun onDismiss() {}
        })
    }

    private fun setupResolutions() {
        targetHeight =
            if (videoWidth > videoHeight) videoHeight else videoWidth
        // Without premium, a shorter side above 1080 stops here, so no resolution buttons are
        // built for that video.
        if (!isPremium() && targetHeight > 1080) {
            showConvertAd()
            return
        }
        // The default choice is the video's own height, for example "720P" for 1280x720.
        selectedResolution = "${targetHeight}P"
        maxResolutionLabel = "${targetHeight}P"
        resolutionOptions = ArrayList()
        resolutionOptions.addAll(buildResolutionList(targetHeight))
        populateResolutionButtons()
    }

    /**
     * Lists the resolution labels up to the given height; without premium the list stops at 1080.
     * Above the largest step the video's own resolution label is added last.
     */
    private fun buildResolutionList(maxHeight: Int): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        // At 240 or below there is nothing smaller to offer, so the list is empty. In that case
        // startConversion adds no scale filter, because selectedIndex -1 is not below size - 1,
        // which is also -1.
        if (maxHeight <= 240) return list
        val labels = intArrayOf(
            R.string.compress_p240,
            R.string.compress_p320,
            R.string.compress_p360,
            R.string.compress_p480,
            R.string.compress_p640,
            R.string.compress_p720,
            R.string.compress_p960,
            R.string.compress_p1080,
            R.string.compress_p1200,
            R.string.compress_p1440,
            R.string.compress_p2160
        )
        // Thresholds are paired by index with the labels above; the loop compares these numbers
        // with maxHeight, not the label text.
        val values = intArrayOf(240, 320, 360, 480, 640, 720, 960, 1088, 1200, 1440, 2160)
        // Index 7 is the 1080 label; premium raises the limit to the last entry, 2160.
        val maxIndex = if (isPremium()) labels.size - 1 else 7
        for (i in 0..maxIndex) {
            list.add(resources.getString(labels[i]))

            // The loop stops at the first threshold that reaches the height, and that step is
            // included: maxHeight 720 yields six labels ending at 720, and 1000 yields eight
            // ending at the 1080 label.
            if (values[i] >= maxHeight) return list
        }

        // Reached only when every allowed threshold is below maxHeight. That needs premium and a
        // height above 2160, since without premium setupResolutions stops above 1080 and 1088
        // covers every smaller height.
        list.add(maxResolutionLabel)
        return list
    }

    fun populateResolutionButtons() {
        // Buttons are rebuilt from scratch on every call, including after each tap, so the
        // highlight follows selectedResolution.
        binding!!.flexbox.removeAllViews()
        for (index in resolutionOptions.indices) {
            val inflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // rowFlexBinding ends up holding only the last row inflated.
            rowFlexBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.row_flex, null, true) as RowFlexBinding
            val option = resolutionOptions.get(index)
            val optionText = rowFlexBinding.txtOption
            val textColorRes: Int
            // A case-insensitive match against selectedResolution gets blue_rounded with white
            // text; all other options get blue_trans_rounded with grey text.
            if (option.equals(selectedResolution, true)) {
                optionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.blue_rounded))
                textColorRes = R.color.white
            } else {
                optionText.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.blue_trans_rounded))
                textColorRes = R.color.grey_text
            }
            optionText.setTextColor(ContextCompat.getColor(requireActivity(), textColorRes))
            optionText.setText(option)
            // A tap reads the index from the tag set below, stores both the label and the index,
            // then redraws all buttons.
            optionText.setOnClickListener(View.OnClickListener { v: View? ->
                val clickIndex = v!!.getTag() as Int
                selectedResolution = resolutionOptions.get(clickIndex)
                selectedIndex = clickIndex
                populateResolutionButtons()
            })
            optionText.setTag(index)
            rowFlexBinding.getRoot().setTag(index)
            binding!!.flexbox.addView(rowFlexBinding.getRoot())
        }
    }

    /*******************************
     * Builds the FFmpeg command and queues the conversion task
     */
    fun startConversion() {
        // Any exception along the way is only printed, so the task is silently not queued.
        try {
            // Selected length in ms; for example, positions 10000 and 60000 give 50000.
            val duration = endPosition - startPosition
            startTime = MediaUtils.formatClock(startPosition)!!
            endTime = MediaUtils.formatClock(endPosition)!!
            // The formatClock start is replaced: a start below 1 ms becomes "00:00:00", otherwise
            // formatElapsedHms is used. endTime keeps its formatClock text.
            startTime = if (startPosition < 1) "00:00:00" else MediaUtils.formatElapsedHms(
                startPosition.toLong()
            )!!
            commandList.clear()
            // -y lets FFmpeg overwrite the output path without asking.
            commandList.add("-y")
            commandList.add("-i")
            commandList.add(inputFile!!.getPath())

            // quality
            commandList.add("-preset")
            commandList.add("ultrafast")
            commandList.add("-strict")
            commandList.add("-2")
            commandList.add("-c:v")
            commandList.add("libx264")
            // Tab 3 forces the mov container, whatever extension is chosen below.
            if (HomeActivity.selectedTab == 3) {
                commandList.add("-f")
                commandList.add("mov")
            }
            commandList.add("-pix_fmt")
            commandList.add("yuv420p")
            commandList.add("-max_muxing_queue_size")
            commandList.add("9999")
            // audio
            if (MediaUtils.hasAudioStream(mediaInformation!!)) {
                // AAC audio is requested only when the input has an audio stream.
                commandList.add("-c:a")
                commandList.add("aac")
            }
            // Trim flags are added only when the range is more than a second shorter than the
            // video. Of 60000 ms, 10000–60000 (50000 < 59000) trims, but 0–59500 does not. Because
            // they come after the input, they act as output options.
            if (duration < durationMs - 1000) {
                commandList.add("-ss")
                commandList.add(startTime)
                commandList.add("-to")
                commandList.add(endTime)
            }
            // This local shadows the field, so from here on durationMs is the trimmed length plus
            // 500, for example 50500; the queued task records this value.
            val durationMs = duration + 500
            // True for -1 as well, so the scale filter is added unless the last option was tapped
            // or the list is empty.
            if (selectedIndex < resolutionOptions.size - 1) {
                // Resolution mode
                commandList.add("-vf")
                // Expects the label to be digits followed by "P"; other text throws, and the outer
                // catch drops the whole conversion.
                val resolutionValue = selectedResolution.replace("P", "", ignoreCase = false).toInt()
                val scaleFilter =
                    if (videoHeight > videoWidth) "scale=" + resolutionValue + ":trunc(ow/a/2)*2" else "scale=trunc(oh*a/2)*2:" + resolutionValue
                // Portrait fixes the width and landscape fixes the height. The other side follows
                // the aspect ratio, rounded down to even for yuv420p: 1920x1080 at 720 gives a
                // width of trunc(720*16/9/2)*2 = 1280.
                commandList.add(scaleFilter)
            }
            // Output
            val compressPath = AppPrefs.getVideoPath(requireActivity())
            var fileName = inputFile!!.getName()
            try {
                // The base name is cut at the first dot, so "my.clip.mp4" gives "my". With no dot,
                // indexOf is -1, substring throws, and the full name is kept.
                fileName = inputFile!!.getName().substring(0, inputFile!!.getName().indexOf("."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val targetPath: String

            // Only tab 2 writes .mp4; every other tab, including 3, writes .mov.
            if (HomeActivity.selectedTab == 2) {
                targetPath = "$compressPath/$fileName.mp4"
            } else {
                targetPath = "$compressPath/$fileName.mov"
            }
            outputFile =
                MediaUtils.getUniqueFile(File(targetPath))

            // The output path must be the last argument, after all options.
            commandList.add(outputFile!!.getPath())
            command = arrayOfNulls<String>(commandList.size)
            commandList.toArray(command)
            if (command.size > 0) {
                // The row records the source and output paths, the argument list joined by
                // joinWithSeparator, the tab as quality, and priority and attempts starting at
                // zero.
                val request = ConvertPojo()
                request.sourcePath = inputFile!!.getPath()
                request.outputName = inputFile!!.getName()
                var tempName = inputFile!!.getName()
                try {
                    tempName =
                        inputFile!!.getName().substring(0, inputFile!!.getName().indexOf("."))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // outputName first gets the full name, then the name cut at the first dot, as for
                // the output file.
                request.outputName = tempName
                // tag holds the output file's name, for example "my.mp4".
                request.tag = outputFile!!.getName()
                request.durationMs = durationMs.toLong()

                request.quality = HomeActivity.selectedTab
                // timeRange starts as the waiting label text.
                request.timeRange = getString(R.string.labl_waiting)
                request.outputPath = outputFile!!.getAbsolutePath()
                val stringArray = arrayOfNulls<String>(commandList.size)
                val commandArray = commandList.toArray(stringArray)
                request.metadata = MediaUtils.joinWithSeparator(commandArray.requireNoNulls())!!
                request.priority = 0
                // Gson is used only to log the row.
                val gson = Gson()
                AppLogger.logDebug("json", "" + gson.toJson(request))
                request.attempts = 0
                val db: VideoConverterDatabase =
                    (activity as BaseActivity).database!!
                // Inserting the row is what queues the task; the multi-converting screen is opened
                // right after.
                db.videoTaskDao().insert(request)
                MultiConvertingFragment.launch(requireActivity())
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun extractCoverImage() {
        // The cover goes to a fixed cover.png under the video path, so each load replaces the
        // previous one; any old file is deleted first.
        val folder =
            File(AppPrefs.getVideoPath(requireActivity()) + "/cover")
        folder.mkdirs()
        val path: String =
            folder.getPath() + "/" + "cover.png"
        val oldCover: File = File(path)
        if (oldCover.exists()) {
            oldCover.delete()
        }
        coverFile = File(path)
        // Takes one frame at the one-second mark of the input.
        frameCommand = arrayOf<String>(
            "-i", inputFile!!.getPath(),
            "-ss", "00:00:01",
            "-vframes", "1",
            coverFile!!.getPath()
        )
        try {
            val commandBuilder: StringBuilder = StringBuilder()
            // Each argument is followed by the separator literal, including the last one, and
            // runCommand receives the joined string.
            for (value: String in frameCommand) {
                AppLogger.logDebug("command", "" + value)
                commandBuilder.append(value)
                commandBuilder.append("\u2714\ufe0f")
            }

            // The command runs on the io scheduler, and its results come back on the main thread.
            MediaHelper.runCommand(commandBuilder.toString(), requireActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Progress is ignored; errors are only logged and leave the cover image unset.
                    override fun onNext(progress: Int) {
                    }

                    override fun onError(e: Throwable) {
                        try {
                            AppLogger.logDebug("error", "" + e.message)
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                    }

                    // The finished PNG is passed to the media scanner, and the thumbnail is loaded
                    // from the path the scanner reports.
                    override fun onComplete() {
                        AppLogger.logDebug("Complete", "Complete")
                        try {
                            MediaScannerConnection.scanFile(
                                requireActivity(),
                                arrayOf<String>(coverFile!!.getPath()),
                                null,
                                object : MediaScannerConnection.OnScanCompletedListener {
                                    override fun onScanCompleted(path: String, uri: Uri?) {
                                        AppLogger.logDebug("ConvertToMp4", "Scan Complete")
                                        // The scan callback is not guaranteed to run on the UI
                                        // thread, nor while the screen is still attached.
                                        activity?.runOnUiThread {
                                            ThumbnailLoader.INSTANCE.loadThumbnailCached(
                                                path,
                                                binding!!.imgcover,
                                                R.drawable.videothumb_asset
                                            )
                                        }
                                    }
                                })
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                    }
                })
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun playInputVideo() {
        val play = Intent(Intent.ACTION_VIEW, Uri.parse(inputFile!!.getPath()))
        play.setDataAndType(Uri.parse(inputFile!!.getPath()), "video/*")
        startActivity(play)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Deletes the extracted cover only if it is a non-empty file.
            if (coverFile != null && coverFile!!.isFile && coverFile!!.length() > 0) {
                MediaUtils.deleteFile(coverFile!!)
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }


    /**************************************
     * Get video height and width
     */
    fun readVideoSize() {
        try {
            var width = ""
            var height = ""
            if (mediaInformation != null) {
                // Same dimension lookup as in showMediaDetails, but here the strings are passed to
                // toInt.
                val video: Any? = MediaUtils.getVideoStream(mediaInformation!!)
                if (video is StreamInformation) {
                    height = if (video.height != null) "" + video.height else ""
                    if (video.width != null) {
                        width = "" + video.width
                    }
                }
            }
            // An empty string throws NumberFormatException, which is caught below, so a missing
            // dimension means no resolution options are built.
            videoHeight = height.toInt()
            videoWidth = width.toInt()
            // Must come after the two assignments, since setupResolutions compares videoWidth and
            // videoHeight.
            setupResolutions()
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    companion object {
        /**
         * Opens this screen for a file from a screen outside the home activity: the home activity
         * opens the viewed video in the convert screen of the MP4 card.
         */
        @JvmStatic
        fun launch(activity: Activity, path: String) {
            // Tab 2 gives this screen's output the .mp4 extension and the default button label.
            HomeActivity.selectedTab = 2
            activity.startActivity(Intent(activity, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(File(path)), "video/*"))
        }

        /**
         * Recurses into nested groups; each nested group is enabled or disabled by the first line
         * of its own call.
         */
        private fun setChildrenEnabled(group: ViewGroup, enabled: Boolean) {
            group.setEnabled(enabled)
            val childCount: Int = group.getChildCount()
            for (index in 0 until childCount) {
                val child: View = group.getChildAt(index)
                if (child is ViewGroup) {
                    setChildrenEnabled(child, enabled)
                } else {
                    child.setEnabled(enabled)
                }
            }
        }
    }
}
