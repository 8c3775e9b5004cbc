/*
 * Lets the user pick a time range, an output resolution and an encoder preset for one video, shows
 * an estimate of the compressed size, and queues an ffmpeg job for it. initBinding calls
 * setupViews, which reads the video path argument, lays out the trim views and asks the activity
 * for media information. The callback hands the JSON to probeMediaInfo, and applyMediaInfo then
 * loads the player, sets the trim range, reads the video dimensions and fills both spinners. The
 * range seek bar, the playback seek bar, the Handler progress loop and the size estimate all share
 * the trim state startMs, endMs and durationMs, in milliseconds. Tapping the compress button turns
 * that state into an ffmpeg argument list, stores it as a ConvertPojo row in the database and
 * opens the converting screen.
 */
package dalbezo.videocompressor.view.ui.fragment

import android.app.Activity
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation

import com.arthenica.mobileffmpeg.MediaInformation
import com.arthenica.mobileffmpeg.MediaInformationParser
import com.arthenica.mobileffmpeg.StreamInformation
import com.google.gson.Gson

import app.media.util.AppLogger
import app.media.util.AppPrefs
import app.media.util.MediaUtils
import app.compress.task.FfmpegCallback
import app.core.media.util.common.trimmer.executor.BackgroundTaskRunner
import app.core.media.util.common.trimmer.executor.UiTaskRunner
import app.ui.trimmer.listener.OnSeekChangeListener
import app.ui.trimmer.listener.RangeSeekBarListener
import app.ui.trimmer.listener.SimpleListener
import app.core.view.ui.dialog.ProDialog

import java.io.File
import java.util.ArrayList
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import dalbezo.videocompressor.R
import dalbezo.videocompressor.Fragment.BaseFragment
import dalbezo.videocompressor.databinding.FragmentCompressBinding
import dalbezo.videocompressor.model.database.VideoConverterDatabase
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.model.utility.common.trimmerui.views.RangeSeekBarView
import dalbezo.videocompressor.model.utility.service.BackgroundProcessingService
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity

/**
 * The fragment is its own listener for the player, both seek bars and clicks. As the first entry
 * in listeners it also receives the playback position that notifyProgress pushes out.
 */
class Fragment_Compress : BaseFragment(), View.OnClickListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener,
    RangeSeekBarListener, OnSeekChangeListener, SimpleListener {

    /**
     * Holds [height, width], in that order, as filled by loadVideoDimensions;
     * chooseResolutionOptions takes the smaller of the two.
     */
    private var videoSize: IntArray? = null
    /**
     * The smaller video side, set by chooseResolutionOptions; 240 or less stops the setup with a
     * low resolution alert.
     */
    private var shortSide = 0
    /**
     * Runs parallel to presetLabels: the spinner shows a label, and the name at the same index,
     * lower-cased, becomes the ffmpeg preset.
     */
    private val presetNames = ArrayList<String>()
    private val presetLabels = ArrayList<String>()
    /**
     * Index 5 is "Medium", which matches the initial value of preset.
     */
    private var defaultPresetIndex = 5
    /**
     * Resolution labels in ascending order; setupResolutionSpinner selects the last, highest,
     * entry by default.
     */
    var resolutionOptions = ArrayList<String>()
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Rebuilt from scratch on every compress click, then copied into commandArgs and joined into
     * the stored metadata.
     */
    private val commandList = ArrayList<CharSequence>()
    lateinit var commandArgs: Array<String>
    private var mediaInfo: MediaInformation? = null

    private var inputFile: File? = null
    private var outputFile: File? = null
    private var videoUri: Uri? = null
    private var outputPath: String? = null
    /**
     * Target trim length in milliseconds. prepareOutputFile sets it from the whole seconds of
     * durationMs, so initTrimRange first centres a range that nearly covers the video.
     */
    private var trimDuration = 0
    /**
     * Order matters: index 0 is this fragment and index 1 is the time view, and
     * notifyProgress(false) reads index 1 directly.
     */
    private var listeners: MutableList<OnSeekChangeListener>? = null
    /**
     * Replaced twice: first from the parsed media info in whole seconds, then from the player's
     * own duration in onPrepared.
     */
    private var durationMs = 0
    private var startMs = 0
    private var endMs = 0
    /**
     * Zero means not yet read; updateInputSizeLabel reads the file length only once and keeps it.
     */
    private var fileSize = 0L
    /**
     * Set when playback reaches endMs, so the next play first seeks back to startMs.
     */
    private var shouldSeek = true
    private var handler: PlaybackHandler? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Once true, every call into the player is skipped, and seek handlers only update labels and
     * bars.
     */
    private var playbackError = false
    lateinit var binding: FragmentCompressBinding
    /**
     * Passed to ffmpeg as the -preset value; the preset spinner overwrites it with the lower-cased
     * name.
     */
    private var preset = "medium"

    companion object {
        private val TAG = Fragment_Compress::class.java.simpleName
        /**
         * The only message code the progress Handler uses; posting and removing it starts and
         * stops the position loop.
         */
        private var PROGRESS_MSG = 2

        /**
         * Opens this screen for a file from a screen outside the home activity: the home activity
         * opens the viewed video in the compress screen.
         */
        @JvmStatic
        fun launch(activity: Activity, videoPath: String) {
            // The tab index is set on the home activity's static field before the intent starts
            // it.
            HomeActivity.selectedTab = 1
            activity.startActivity(Intent(activity, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(File(videoPath)), "video/*"))
        }

        /**
         * Walks the view tree depth-first, so nested groups and their leaves all get the same
         * enabled state.
         */
        private fun setEnabledRecursive(group: ViewGroup, enabled: Boolean) {
            group.isEnabled = enabled
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                if (child is ViewGroup) {
                    setEnabledRecursive(child, enabled)
                } else {
                    child.isEnabled = enabled
                }
            }
        }
    }

    private inner class PlaybackHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // A message can arrive after the views are gone, so the binding is checked before use.
            if (binding.videoView == null) return
            notifyProgress(true)
            // Reschedules itself every 10 ms while the video plays; pausing ends the loop, because
            // no new message is posted.
            if (binding.videoView.isPlaying) sendEmptyMessageDelayed(PROGRESS_MSG, 10)
        }
    }

    // ---- gesture ----
    private val tapListener = object : GestureDetector.SimpleOnGestureListener() {
        // Toggles play and pause like the play button in onClick. A start after reaching endMs
        // seeks back to startMs first, and the progress loop starts before playback.
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            if (!playbackError) {
                if (binding.videoView.isPlaying) {
                    binding.fabPlay.visibility = View.VISIBLE
                    handler!!.removeMessages(PROGRESS_MSG)
                    binding.videoView.pause()
                } else {
                    binding.fabPlay.visibility = View.GONE
                    if (shouldSeek) {
                        shouldSeek = false
                        binding.videoView.seekTo(startMs)
                    }
                    handler!!.sendEmptyMessage(PROGRESS_MSG)
                    binding.videoView.start()
                }
            }
            return true
        }
    }

    /**
     * Consumes every touch on the video view, so only the gesture detector reacts to it.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        gestureDetector!!.onTouchEvent(event)
        true
    }

    private fun populateResolutions() {
        // Uses the smaller side, so portrait and landscape videos of the same size get the same
        // list.
        val short = if (getVideoHeight() > getVideoWidth()) getVideoWidth() else getVideoHeight()
        resolutionOptions = buildResolutionList(short)
        // An empty list (short side 240 or less) leaves the resolution spinner without an adapter.
        if (resolutionOptions.size > 0) {
            setupResolutionSpinner()
        }
    }

    /**
     * @param sourceShortSide The shorter dimension of the source video.
     * @return Array of 3 strings: [requiredTierLabel, estimatedSizeLabel, reductionLabel]
     */
    private fun updateSizeEstimate(sourceShortSide: Int): Array<String> {
        val sizeLabel = arrayOf("", "", "")

        val isPro = isProUser()

        var finalWidth: Int
        var finalHeight: Int

        // Sources up to 320 skip the tier table and go to the 240 branch below.
        if (sourceShortSide > 320) {
            // Determine target tier
            val (tierHeight, tierLabel) = when {
                sourceShortSide <= 360  -> Pair(320, "320P")
                sourceShortSide <= 480  -> Pair(360, "360P")
                sourceShortSide <= 640  -> Pair(480, "480P")
                sourceShortSide <= 720  -> Pair(640, "640P")
                sourceShortSide <= 960  -> Pair(720, "720P")
                sourceShortSide <= 1088 -> Pair(960, "960P")
                // Every non-pro source above 1088 stops at the 1080 tier; only pro users reach the
                // larger tiers below.
                !isPro                  -> Pair(1080, "1080P")
                sourceShortSide <= 1200 -> Pair(1080, "1080P")
                sourceShortSide <= 1440 -> Pair(1200, "1200P")
                sourceShortSide <= 2160 -> Pair(1440, "1440P")
                else                    -> Pair(2160, "2160P")
            }
            sizeLabel[0] = tierLabel

            // Sides are rounded down to a multiple of 8; a 2088960 pixel source at the 960 tier
            // gets its shorter side set to 1080 first
            if (getVideoHeight() > getVideoWidth()) {
                if (tierHeight == 960 && getVideoHeight() * getVideoWidth() == 2088960) {
                    setVideoWidth(1080)
                }
                // For a 1080x1920 portrait video at the 960 tier: 1920*960/1080 = 1706.67, rounded
                // to 1707, minus 1707 % 8 = 3 gives a height of 1704, and the width becomes 960.
                val calculatedHeight = Math.round((getVideoHeight().toFloat() * tierHeight) / getVideoWidth())
                finalHeight = calculatedHeight - calculatedHeight % 8
                finalWidth = tierHeight
            } else {
                if (tierHeight == 960 && getVideoHeight() * getVideoWidth() == 2088960) {
                    setVideoHeight(1080)
                }
                val calculatedWidth = Math.round((getVideoWidth().toFloat() * tierHeight) / getVideoHeight())
                finalWidth = calculatedWidth - calculatedWidth % 8
                finalHeight = tierHeight
            }
        } else {
            // Very small source - clamp to 240
            sizeLabel[0] = "240P"
            if (getVideoHeight() > getVideoWidth()) {
                val calculatedHeight = Math.round((getVideoHeight().toFloat() * 240) / getVideoWidth())
                val remainder = calculatedHeight % 8
                finalHeight = calculatedHeight - remainder
                finalWidth = 240
            } else {
                val calculatedWidth = Math.round((getVideoWidth().toFloat() * 240) / getVideoHeight())
                val remainder = calculatedWidth % 8
                finalWidth = calculatedWidth - remainder
                finalHeight = 240
            }
        }

        // Estimated compressed size
        val originalSize = inputFile!!.length()
        // An end of zero means no end has been set yet, so the whole duration counts.
        if (endMs == 0) endMs = durationMs

        val outputPixels = finalWidth * finalHeight
        val srcPixels = getVideoHeight() * getVideoWidth()
        // Percent of the video kept, truncated. With start 0 and end equal to durationMs it is
        // 100.
        val trimFactor = (endMs - startMs) * 100 / durationMs
        // Scales the file size by the kept time and the pixel ratio. For 1920x1080 to 1704x960
        // with the whole duration kept: 100*1635840/2073600 truncates to 78, so the estimate is
        // 78% of the original bytes.
        val estimatedBytes = originalSize * (trimFactor * outputPixels / srcPixels) / 100

        sizeLabel[1] = MediaUtils.formatBytes(estimatedBytes)

        // Reduction percentage
        val reductionPercent = 100 - (trimFactor * outputPixels / srcPixels)
        sizeLabel[2] = "$reductionPercent% Less"

        // Update UI progress bar
        val progressValue = ((endMs - startMs) * 100 / durationMs) * outputPixels / srcPixels
        binding.compressProgress.progress = progressValue
        binding.compressedSizeText.text = sizeLabel[1]
        binding.percentageText.text = sizeLabel[2]
        return sizeLabel
    }

    /**
     * @param sourceShortSide The shorter dimension of the source video.
     * @return List of resolution label strings (ascending order) below the source's tier.
     */
    private fun buildResolutionList(sourceShortSide: Int): ArrayList<String> {
        // Lists only tiers below the source's own, in ascending order, so the last entry matches
        // the tier picked by updateSizeEstimate.
        val options = ArrayList<String>()
        val isPro = isProUser()

        when {
            sourceShortSide <= 240 -> {
                // No options to show (source too small)
                return options
            }
            sourceShortSide <= 320 -> {
                options.add(resources.getString(R.string.compress_p240))
            }
            sourceShortSide <= 360 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
            }
            sourceShortSide <= 480 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
            }
            sourceShortSide <= 640 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
                options.add(resources.getString(R.string.compress_p480))
            }
            sourceShortSide <= 720 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
                options.add(resources.getString(R.string.compress_p480))
                options.add(resources.getString(R.string.compress_p640))
            }
            sourceShortSide <= 960 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
                options.add(resources.getString(R.string.compress_p480))
                options.add(resources.getString(R.string.compress_p640))
                options.add(resources.getString(R.string.compress_p720))
            }
            sourceShortSide <= 1088 -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
                options.add(resources.getString(R.string.compress_p480))
                options.add(resources.getString(R.string.compress_p640))
                options.add(resources.getString(R.string.compress_p720))
                options.add(resources.getString(R.string.compress_p960))
            }
            else -> {
                options.add(resources.getString(R.string.compress_p240))
                options.add(resources.getString(R.string.compress_p320))
                options.add(resources.getString(R.string.compress_p360))
                options.add(resources.getString(R.string.compress_p480))
                options.add(resources.getString(R.string.compress_p640))
                options.add(resources.getString(R.string.compress_p720))
                options.add(resources.getString(R.string.compress_p960))

                when {
                    // A non-pro user gets at most 1080 here, whatever the source size.
                    !isPro || sourceShortSide <= 1200 -> {
                        options.add(resources.getString(R.string.compress_p1080))
                    }
                    sourceShortSide <= 1440 -> {
                        options.add(resources.getString(R.string.compress_p1080))
                        options.add(resources.getString(R.string.compress_p1200))
                    }
                    sourceShortSide <= 2160 -> {
                        options.add(resources.getString(R.string.compress_p1080))
                        options.add(resources.getString(R.string.compress_p1200))
                        options.add(resources.getString(R.string.compress_p1440))
                    }
                    else -> {
                        options.add(resources.getString(R.string.compress_p1080))
                        options.add(resources.getString(R.string.compress_p1200))
                        options.add(resources.getString(R.string.compress_p1440))
                        options.add(resources.getString(R.string.compress_p2160))
                    }
                }
            }
        }
        return options
    }

    private fun updateInputSizeLabel() {
        // Reads and formats the size only on the first call; later calls keep the first label.
        if (fileSize == 0L) {
            fileSize = inputFile!!.length()
            // Integer division throughout. For example, 1,500,000 bytes is 1464 KB, which is over
            // 1000, so the label reads "1" megabyte.
            val sizeKb = fileSize / 1024
            if (sizeKb > 1000) {
                binding.sizeText.text = String.format("%s %s", sizeKb / 1024, getString(R.string.megabyte))
            } else {
                binding.sizeText.text = String.format("%s %s", sizeKb, getString(R.string.kilobyte))
            }
        }
    }

    private fun setupViews() {
        listeners = ArrayList()
        listeners!!.add(this)
        listeners!!.add(binding.timeVideoView)

        // A range of 1000 steps; setSeekBarProgress, onProgressChanged and onStopTrackingTouch all
        // scale by the same 1000.
        binding.seekBar.max = 1000
        binding.seekBar.secondaryProgress = 0
        binding.rangeSeekBarView.addSeekBarListener(this)
        binding.rangeSeekBarView.addSeekBarListener(binding.timeVideoView)
        binding.compressText.setOnClickListener(this)
        binding.fabPlay.setOnClickListener(this)
        binding.videoView.setOnPreparedListener(this)
        binding.videoView.setOnCompletionListener(this)
        binding.videoView.setOnErrorListener(this)
        // The controls stay disabled until applyMediaInfo enables them after the media info has
        // been parsed.
        setEnabledRecursive(binding.content, false)
        gestureDetector = GestureDetector(requireActivity(), tapListener)
        binding.videoView.setOnTouchListener(touchListener)
        setDefaultOutputPath()
        // Created only after the listeners above exist, since its loop reads listeners through
        // notifyProgress.
        handler = PlaybackHandler()

        val args = getArguments()
        // Without arguments nothing is loaded, and the screen keeps its disabled controls.
        if (args == null) return
        try {
            val videoPath = args.getString(BaseActivity.videoPathKey)!!
            val file = File(videoPath)
            inputFile = file
            // An empty or missing file closes the whole activity after the toast, rather than only
            // this fragment.
            if (file.length() == 0L || !file.isFile || !file.exists()) {
                MediaUtils.showToast(requireActivity(), resources.getString(R.string.please_select_other))
                requireActivity().finish()
                return
            }
            val videoUri = MediaUtils.getUriByName(videoPath)
            if (videoUri != null) {
                binding.timeLineView.setVideo(videoUri)
            }
            layoutTrimViews()
            // Must come after inputFile is set, because the request uses its absolute path.
            fetchMediaInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            playbackError = true
        }
    }

    private fun setDefaultOutputPath() {
        // A default only; applyMediaInfo replaces it with the chosen output file's path.
        outputPath = Environment.getExternalStorageDirectory().path + File.separator
    }

    private fun setSeekBarProgress(timeMs: Int) {
        if (durationMs > 0) {
            // Uses Long to avoid overflow. For example, 6000 ms of a 12000 ms video gives
            // 6,000,000 / 12000 = 500 of 1000.
            var progress = timeMs * 1000L
            progress /= durationMs.toLong()
            binding.seekBar.progress = progress.toInt()
        }
    }

    private fun initTrimRange() {
        // Centres a window of trimDuration on the video's middle. The first call, with durationMs
        // 12000 and trimDuration 12000, gives 0 to 12000. After onPrepared sets durationMs to
        // 12345, it gives 172 to 12172, with thumbs at 1% and 98%.
        if (durationMs >= trimDuration) {
            startMs = durationMs / 2 - trimDuration / 2
            endMs = durationMs / 2 + trimDuration / 2
            // Thumb values are percentages, truncated by integer division.
            binding.rangeSeekBarView.setThumbValue(0, startMs * 100 / durationMs)
            binding.rangeSeekBarView.setThumbValue(1, endMs * 100 / durationMs)
        } else {
            // If the video is shorter than the target length, the whole video is used.
            startMs = 0
            endMs = durationMs
        }
        setSeekBarProgress(startMs)
        if (!playbackError) {
            binding.videoView.seekTo(startMs)
        }
        binding.rangeSeekBarView.updateThumbs()
    }

    private fun updateTrimLabel() {
        val suffix = getString(R.string.short_seconds)
        // Shows the range as "mm:ss s - mm:ss s", using the short seconds suffix from resources.
        val label = String.format("%s %s - %s %s", formatTime(startMs), suffix, formatTime(endMs), suffix)
        binding.timeSelectionText.text = label
    }

    private fun updateTimeLabel(timeMs: Int) {
        AppLogger.logDebug("setTimeVideo", "" + timeMs)
        val suffix = getString(R.string.short_seconds)
        val label = String.format("%s %s", formatTime(timeMs), suffix)
        binding.timeValue.text = label
    }

    private fun probeMediaInfo(path: String) {
        try {
            // The argument is the JSON text from fetchMediaInfo's callback, not a file path.
            mediaInfo = MediaInformationParser.from(path)
            if (mediaInfo == null) return
            val duration = mediaInfo!!.duration
            if (duration != null && !TextUtils.isEmpty(duration)) {
                // The duration is in seconds; it is truncated to whole seconds before conversion,
                // so "12.345" becomes 12000 ms.
                durationMs = duration.toDouble().toInt() * 1000
            }
            // Runs after durationMs is set, because applyMediaInfo derives trimDuration and the
            // trim range from it.
            applyMediaInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun formatTime(timeMs: Int): String {
        // For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 65000
        // ms gives "01:05".
        val totalSec = timeMs / 1000
        val sec = totalSec % 60
        val min = (totalSec / 60) % 60
        val hour = totalSec / 3600
        val formatter = Formatter()
        return if (hour > 0) formatter.format("%d:%02d:%02d", hour, min, sec).toString() else formatter.format("%02d:%02d", min, sec).toString()
    }

    /**
     * With forAll true, every listener gets the player position. With false, only the time view at
     * index 1 does, so this fragment's own end-of-range check is skipped.
     */
    private fun notifyProgress(forAll: Boolean) {
        if (durationMs == 0) return
        if (!playbackError) {
            val currentMs = binding.videoView.currentPosition
            if (forAll) {
                for (listener in listeners!!) {
                    // The percentage is an integer percent converted to Float, so fractions are
                    // dropped.
                    listener.onSeekChanged(currentMs, durationMs, (currentMs * 100 / durationMs).toFloat())
                }
            } else {
                val videoListener = listeners!![1]
                videoListener.onSeekChanged(currentMs, durationMs, (currentMs * 100 / durationMs).toFloat())
            }
        }
    }

    /**
     * Recomputes the size estimate for a chosen spinner label. The label must read like "720P",
     * case aside; labels from 1200P upward match only for pro users.
     */
    fun applyResolution(selectedLabel: String) {
        try {
            if (mediaInfo == null) return

            val sizeLabel = arrayOf("", "", "")
            sizeLabel[0] = selectedLabel

            val isPro = isProUser()

            val targetHeight: Int = when {
                selectedLabel.equals("240P", ignoreCase = true)   -> 240
                selectedLabel.equals("320P", ignoreCase = true)   -> 320
                selectedLabel.equals("360P", ignoreCase = true)   -> 360
                selectedLabel.equals("480P", ignoreCase = true)   -> 480
                selectedLabel.equals("640P", ignoreCase = true)   -> 640
                selectedLabel.equals("720P", ignoreCase = true)   -> 720
                selectedLabel.equals("960P", ignoreCase = true)   -> 960
                selectedLabel.equals("1080P", ignoreCase = true)  -> 1080
                selectedLabel.equals("1200P", ignoreCase = true) && isPro -> 1200
                selectedLabel.equals("1440P", ignoreCase = true) && isPro -> 1440
                selectedLabel.equals("2160P", ignoreCase = true) && isPro -> 2160
                selectedLabel.equals("4320P", ignoreCase = true) && isPro -> 4320
                else -> 0
            }

            var finalWidth = 0
            var finalHeight = 0

            // With no matching tier, both sides stay zero, so the estimate below comes out as zero
            // bytes and "100% Less".
            if (targetHeight == 0) {
                // No matching tier
            } else {
                if (getVideoHeight() > getVideoWidth()) {
                    if (targetHeight == 960 && getVideoHeight() * getVideoWidth() == 2088960) {
                        setVideoWidth(1080)
                    }
                    // Same rounding as updateSizeEstimate: the long side is scaled to the tier and
                    // cut down to a multiple of 8.
                    val calculatedHeight = Math.round((getVideoHeight().toFloat() * targetHeight) / getVideoWidth())
                    finalHeight = calculatedHeight - calculatedHeight % 8
                    finalWidth = targetHeight
                } else {
                    if (targetHeight == 960 && getVideoHeight() * getVideoWidth() == 2088960) {
                        setVideoHeight(1080)
                    }
                    val calculatedWidth = Math.round((getVideoWidth().toFloat() * targetHeight) / getVideoHeight())
                    finalWidth = calculatedWidth - calculatedWidth % 8
                    finalHeight = targetHeight
                }
            }

            val originalSize = inputFile!!.length()
            if (endMs == 0) endMs = durationMs

            val outputPixels = finalWidth * finalHeight
            val srcPixels = getVideoHeight() * getVideoWidth()
            val trimFactor = (endMs - startMs) * 100 / durationMs
            val estimatedBytes = originalSize * (trimFactor * outputPixels / srcPixels) / 100

            sizeLabel[1] = MediaUtils.formatBytes(estimatedBytes)
            val reductionPercent = 100 - (trimFactor * outputPixels / srcPixels)
            sizeLabel[2] = "$reductionPercent% Less"

            val progressValue = ((endMs - startMs) * 100 / durationMs) * outputPixels / srcPixels
            binding.compressProgress.progress = progressValue
            binding.compressedSizeText.text = sizeLabel[1]
            binding.percentageText.text = sizeLabel[2]

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProDialog() {
        // The prompt is marked as shown before the dialog opens. Upgrade opens the purchase flow
        // through the activity; cancel and dismiss do nothing.
        setProPromptShown(true)
        val activity = getActivity() as BaseActivity
        activity.getProDialog().show(object : ProDialog.Listener {
            override fun onUpgrade() {
                val activity = getActivity() as BaseActivity
                activity.openProPurchase()
            }

            override fun onCancel() {}

            override fun onDismiss() {}
        })
    }

    fun fetchMediaInfo() {
        try {
            // While the background service is converting, no probe starts, and the screen stays
            // disabled.
            if (BackgroundProcessingService.converting) {
                MediaUtils.showAlertDialog(requireActivity(), "", getString(R.string.please_wait_until), true)
                return
            }
            val baseActivity = getActivity() as BaseActivity

            baseActivity.loadMediaInformation(
                inputFile!!.absolutePath,
                object : FfmpegCallback {
                    // The callback may run off the UI thread, so parsing and all view updates are
                    // posted to the UI thread.
                    override fun onFinished(resultType: Int, jsonData: String, completedMediaInfo: MediaInformation?) {
                        AppLogger.logDebug("getInfoCommandResult", "start")
                        val activity = getActivity() as BaseActivity
                        activity.runOnUiThread {
                            // Nothing is parsed when the finished call brings no media info.
                            if (completedMediaInfo != null) {
                                probeMediaInfo(jsonData)
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun prepareOutputFile() {
        // Whole seconds of the current duration; setTrimDuration turns them back into
        // milliseconds.
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs.toLong()).toInt()
        val videoOutputPath = AppPrefs.getVideoPath(requireActivity())
        var fileName = inputFile!!.name
        // Everything from the last dot on, so "clip.final.mp4" yields ".mp4".
        val fileExtension = inputFile!!.name.removePrefix(inputFile!!.nameWithoutExtension)
        try {
            // Keeps the name only up to the first dot, so "clip.final.mp4" becomes "clip.mp4".
            // Without a dot, indexOf returns -1 and substring throws; the exception is caught, so
            // the full name stays and the extension is empty.
            fileName = inputFile!!.name.substring(0, inputFile!!.name.indexOf("."))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fullPath = "$videoOutputPath/$fileName$fileExtension"
        outputFile = File(fullPath)
        // The path is handed to MediaUtils.getUniqueFile, and its result becomes the output file.
        outputFile = MediaUtils.getUniqueFile(outputFile!!)
        setTrimDuration(durationSeconds)
    }

    override fun onSeekStart(view: RangeSeekBarView, index: Int, value: Float) {
    }

    fun setCustomOutputPath(path: String) {
        outputPath = path
    }

    /**
     * The value is a 0–100 percentage of durationMs. Only the start thumb moves the player, so the
     * user sees the first frame of the range.
     */
    override fun onSeekMove(view: RangeSeekBarView, index: Int, value: Float) {
        when (index) {
            0 -> {
                startMs = (durationMs * value / 100L).toInt()
                if (!playbackError) {
                    binding.videoView.seekTo(startMs)
                }
            }
            1 -> {
                endMs = (durationMs * value / 100L).toInt()
            }
        }

        setSeekBarProgress(startMs)
        updateTrimLabel()

        // Re-runs the estimate with the current resolution, since the kept time changed; a "(Pro)"
        // tag is stripped so the label still matches in applyResolution.
        var selectedSize = "" + binding.resolutionSpinner.getItemAtPosition(binding.resolutionSpinner.selectedItemPosition)
        if (selectedSize.contains("(Pro)")) {
            selectedSize = selectedSize.replace("(Pro)", "").trim()
        }

        applyResolution(selectedSize)
    }

    fun loadVideoDimensions() {
        try {
            // Without media info, the dimensions stay as they are and the resolution options are
            // still chosen.
            if (mediaInfo == null) {
                videoSize = intArrayOf(getVideoHeight(), getVideoWidth())
                chooseResolutionOptions()
                return
            }
            val streamInfo = MediaUtils.getVideoStream(mediaInfo!!)
            if (streamInfo is StreamInformation) {
                // The stream's width and height, when present, replace the stored dimensions
                // before they are copied into videoSize.
                streamInfo.width?.let { setVideoWidth(it.toInt()) }
                streamInfo.height?.let { setVideoHeight(it.toInt()) }
            }
            videoSize = intArrayOf(getVideoHeight(), getVideoWidth())
            chooseResolutionOptions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called about every 10 ms by the progress loop with the player position. Reaching endMs stops
     * the loop, pauses, and arms shouldSeek so the next play restarts at startMs.
     */
    override fun onSeekChanged(trimValue: Int, thumbValue: Int, percentage: Float) {
        if (binding.videoView == null) return
        if (trimValue >= endMs) {
            handler!!.removeMessages(PROGRESS_MSG)
            if (!playbackError) {
                binding.videoView.pause()
                binding.fabPlay.visibility = View.VISIBLE
            }
            shouldSeek = true
            return
        }
        if (binding.seekBar != null) setSeekBarProgress(trimValue)
        updateTimeLabel(trimValue)
    }

    fun applyMediaInfo() {
        try {
            // Skipped when the fragment is detached or hidden; the controls then stay disabled.
            if (!isAdded || !isVisible) return
            // Needs durationMs from probeMediaInfo, since it sets trimDuration, and initTrimRange
            // below depends on it.
            prepareOutputFile()
            attachTrimListener(this)
            val outputPath = outputFile!!.path
            setCustomOutputPath(outputPath)
            // Parses the plain file path as a Uri for the video view.
            val inputUri = Uri.parse(inputFile!!.path)
            loadVideo(inputUri)
            initTrimRange()
            updateTrimLabel()
            updateTimeLabel(0)
            updateInputSizeLabel()
            loadVideoDimensions()
            updateFileSizeText()
            // The last step: the controls become usable only after every earlier step has run
            // without throwing.
            setEnabledRecursive(binding.content, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSeekTouchDown(view: RangeSeekBarView, index: Int, value: Float) {
        handler!!.removeMessages(PROGRESS_MSG)
        if (!playbackError) {
            binding.videoView.pause()
            binding.fabPlay.visibility = View.VISIBLE
        }
    }

    fun chooseResolutionOptions() {
        // Takes the smaller of height and width from videoSize.
        shortSide = if (videoSize!![0] > videoSize!![1]) videoSize!![1] else videoSize!![0]
        if (shortSide <= 240) {
            MediaUtils.showAlertDialog(requireActivity(), resources.getString(R.string.low_res),
                resources.getString(R.string.low_resolution), true)
            return
        }
        // A non-pro user with a source above 1080 gets only the pro dialog, and neither spinner is
        // filled.
        if (!isProUser() && shortSide > 1080) {
            showProDialog()
            return
        }
        // Sets the initial estimate before the spinner exists; selecting the default spinner entry
        // then recomputes it through applyResolution.
        updateSizeEstimate(shortSide)
        populateResolutions()
        setupPresetSpinner()
    }

    override fun onSeekEnd(view: RangeSeekBarView, index: Int, value: Float) {
    }

    fun layoutTrimViews() {
        val thumbs = binding.rangeSeekBarView.getThumbs()
        val thumbWidth = thumbs[0].width
        // The seek bar is inset by the range thumb's width minus half its own thumb width, so both
        // tracks line up.
        val halfThumbWidth = binding.seekBar.thumb.minimumWidth / 2
        val verticalPadding = resources.getDimensionPixelOffset(R.dimen.dp_3)

        val timelineParams = binding.layout1.layoutParams as RelativeLayout.LayoutParams
        val playerParams = binding.layout.layoutParams as RelativeLayout.LayoutParams
        timelineParams.height = resources.getDimensionPixelOffset(R.dimen.rangeseekbarheight)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val sideMargin = resources.getDimension(R.dimen.dp_50).toInt()
            playerParams.setMargins(sideMargin, 0, sideMargin, 0)
        }

        binding.layout1.requestLayout()
        binding.layout.requestLayout()

        val seekBarParams = binding.seekBar.layoutParams as RelativeLayout.LayoutParams
        val adjustedLeft = thumbWidth - halfThumbWidth
        seekBarParams.setMargins(adjustedLeft, 0, adjustedLeft, 0)
        binding.seekBar.layoutParams = seekBarParams

        val rangeSeekBarParams = binding.rangeSeekBarView.layoutParams as RelativeLayout.LayoutParams
        rangeSeekBarParams.setMargins(0, 0, 0, 0)
        binding.rangeSeekBarView.layoutParams = rangeSeekBarParams

        val timeLineParams = binding.timeLineView.layoutParams as RelativeLayout.LayoutParams
        // The thumbnail strip is inset by one thumb width on each side, so it spans only the range
        // between the thumbs.
        timeLineParams.setMargins(thumbWidth, 0, thumbWidth, 0)
        binding.timeLineView.layoutParams = timeLineParams

        val imageParams = binding.imageLayout.getLayoutParams()
        // The image area is 40% of the stored video width, in pixels.
        imageParams.height = getVideoWidth() * 40 / 100
        binding.imageLayout.requestLayout()

        // Registered last, after the margins are set.
        binding.seekBar.setOnSeekBarChangeListener(this)
    }

    fun setTrimDuration(durationSeconds: Int) {
        trimDuration = durationSeconds * 1000
    }

    fun attachTrimListener(listener: SimpleListener) {
    }

    fun updateFileSizeText() {
        if (mediaInfo != null) {
            val inputSize = inputFile!!.length()
            binding.originalSizeText.text = MediaUtils.formatBytes(inputSize)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_compress
    }

    fun setupResolutionSpinner() {
        // Labels in this list may carry a "(Pro)" tag, which is stripped before the estimate.
        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, resolutionOptions)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.resolutionSpinner.adapter = adapter
        binding.resolutionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                try {
                    // Recolours the closed spinner's shown text on every selection.
                    val child = parent.getChildAt(0) as TextView
                    child.setTextColor(ContextCompat.getColor(requireActivity(), R.color.grey))

                    var selectedSize = resolutionOptions[position]
                    if (selectedSize.contains("(Pro)")) {
                        selectedSize = selectedSize.replace("(Pro)", "").trim()
                    }
                    applyResolution(selectedSize)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Selecting the last, highest option with animation fires onItemSelected, which runs
        // applyResolution for the default.
        binding.resolutionSpinner.setSelection(resolutionOptions.size - 1, true)
        val drawable = binding.resolutionSpinner.background
        drawable.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
    }

    fun setupPresetSpinner() {
        // Cleared first, so calling setup again does not duplicate the lists.
        presetNames.clear()
        presetLabels.clear()
        presetNames.add("Ultrafast")
        presetNames.add("Superfast")
        presetNames.add("Veryfast")
        presetNames.add("Faster")
        presetNames.add("Fast")
        presetNames.add("Medium")
        presetNames.add("Slow")
        presetNames.add("Slower")
        presetNames.add("Veryslow")
        presetNames.add("Placebo")
        presetLabels.add("Ultrafast (Simple)")
        presetLabels.add("Superfast (Light Quality)")
        presetLabels.add("Veryfast (Simple Quality)")
        presetLabels.add("Faster (Normal Quality)")
        presetLabels.add("Fast (Moderate Quality)")
        presetLabels.add("Medium (Medium Quality)")
        presetLabels.add("Slow (High Quality)")
        presetLabels.add("Slower (Super Quality)")
        presetLabels.add("Veryslow (Ultra Quality)")
        presetLabels.add("Placebo (Best Quality) ")
        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, presetLabels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.reduceSpinner.adapter = adapter
        binding.reduceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                try {
                    val child = parent.getChildAt(0) as TextView
                    child.setTextColor(ContextCompat.getColor(requireActivity(), R.color.grey))
                    // Converts, for example, "Veryfast" to "veryfast", the value that goes after
                    // -preset.
                    preset = presetNames[position].lowercase(Locale.getDefault())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Selects "Medium", matching the initial preset value.
        binding.reduceSpinner.setSelection(defaultPresetIndex)
        val drawable = binding.reduceSpinner.background
        drawable.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.txtcompress -> {
                // A start below 1 ms is written as one second in. Both times are used only when
                // the range is trimmed.
                startTime = if (startMs < 1) "00:00:01" else MediaUtils.formatElapsedHms(startMs.toLong())
                endTime = MediaUtils.formatElapsedHms(endMs.toLong())
                var duration = endMs - startMs
                commandList.clear()
                commandList.add("-y")
                commandList.add("-i")
                commandList.add(inputFile!!.path)

                // Trims only when the kept range is more than a second shorter than the video. For
                // example, 0 to 59500 of 60000 ms encodes the whole file.
                if (duration < durationMs - 1000) {
                    commandList.add("-ss")
                    commandList.add(startTime!!)
                    commandList.add("-to")
                    commandList.add(endTime!!)
                }
                // The stored duration is the kept length plus 500 ms.
                duration += 500

                commandList.add("-preset")
                commandList.add(preset)
                // The video is always encoded with libx265. Audio is re-encoded with aac only when
                // the media info shows an audio stream, with "-strict -2" allowing ffmpeg's
                // experimental encoders.
                commandList.add("-c:v")
                commandList.add("libx265")
                if (MediaUtils.hasAudioStream(mediaInfo!!)) {
                    commandList.add("-strict")
                    commandList.add("-2")
                    commandList.add("-c:a")
                    commandList.add("aac")
                }
                commandList.add("-vf")
                var sizeValue = "" + binding.resolutionSpinner.getItemAtPosition(binding.resolutionSpinner.selectedItemPosition)
                // Turns a label such as "720P" into 720, the target size of the short side.
                sizeValue = sizeValue.replace("P", "").toInt().toString()
                if (getVideoHeight() > getVideoWidth()) {
                    // For portrait video the width becomes the target and the height follows the
                    // aspect ratio, truncated to an even number; landscape does the reverse.
                    commandList.add("scale=$sizeValue:trunc(ow/a/2)*2")
                } else {
                    commandList.add("scale=trunc(oh*a/2)*2:$sizeValue")
                }
                commandList.add(outputFile!!.path)
                commandArgs = Array(commandList.size) { commandList[it].toString() }
                if (commandArgs.isNotEmpty()) {
                    val convertPojo = ConvertPojo()
                    convertPojo.setSourcePath(inputFile!!.path)
                    convertPojo.setOutputName(inputFile!!.name)
                    var videoName = inputFile!!.name
                    try {
                        videoName = inputFile!!.name.substring(0, inputFile!!.name.indexOf("."))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    convertPojo.setOutputName(videoName)
                    // The tag and output path come from the unique output file chosen in
                    // prepareOutputFile.
                    convertPojo.setTag(outputFile!!.name)
                    convertPojo.setDurationMs(duration.toLong())
                    convertPojo.setQuality(HomeActivity.quality)
                    convertPojo.setTimeRange(getString(R.string.labl_waiting))
                    convertPojo.setOutputPath(outputFile!!.absolutePath)
                    // The full argument list is stored as one joined string with the row, for the
                    // converter to run later.
                    val metadata = MediaUtils.joinWithSeparator(commandList.map { it.toString() }.toTypedArray())
                    convertPojo.setMetadata(metadata)
                    convertPojo.setPriority(0)
                    val gson = Gson()
                    AppLogger.logDebug("json", "" + gson.toJson(convertPojo))
                    convertPojo.setAttempts(0)
                    val activity = getActivity() as BaseActivity
                    val db: VideoConverterDatabase = activity.database!!
                    // The job is inserted directly from the click handler, and the converting
                    // screen opens right after.
                    db.convertDao().insert(convertPojo)
                    MultiConvertingFragment.launch(requireActivity())
                }
            }
            // Toggles play and pause the same way as a single tap on the video view.
            R.id.fabplay -> if (!playbackError) {
                if (binding.videoView.isPlaying) {
                    binding.fabPlay.visibility = View.VISIBLE
                    handler!!.removeMessages(PROGRESS_MSG)
                    binding.videoView.pause()
                } else {
                    binding.fabPlay.visibility = View.GONE
                    if (shouldSeek) {
                        shouldSeek = false
                        binding.videoView.seekTo(startMs)
                    }
                    handler!!.sendEmptyMessage(PROGRESS_MSG)
                    binding.videoView.start()
                }
            }
        }
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        if (!playbackError) {
            // At the end of the video the player returns to the start, not to startMs.
            binding.videoView.seekTo(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cancels every queued task in both runners when the fragment is destroyed.
            BackgroundTaskRunner.cancelAll("", true)
            UiTaskRunner.cancelAll("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Also runs after prepareAsync completes; ignored if the fragment is no longer shown.
        if (!isAdded || !isVisible) return
        binding.fabPlay.visibility = View.VISIBLE
        // The player's duration, in full milliseconds, replaces the truncated value from the media
        // info, and the trim range is recomputed with it.
        durationMs = binding.videoView.duration
        initTrimRange()
        updateTrimLabel()
        updateTimeLabel(0)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Converts the 0–1000 bar value to milliseconds. For example, 500 of a 12000 ms video is
        // 6000.
        var timeMs = durationMs.toLong() * progress
        timeMs /= 1000L

        if (fromUser) {
            // User drags are held inside the trim range, and the bar snaps back to the nearer
            // bound.
            if (timeMs < startMs) {
                setSeekBarProgress(startMs)
                timeMs = startMs.toLong()
            } else if (timeMs > endMs) {
                setSeekBarProgress(endMs)
                timeMs = endMs.toLong()
            }
            updateTimeLabel(timeMs.toInt())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Dragging the playback bar stops the progress loop and pauses, so the loop cannot move
        // the bar under the finger.
        handler!!.removeMessages(PROGRESS_MSG)
        if (!playbackError) {
            binding.videoView.pause()
            binding.fabPlay.visibility = View.VISIBLE
        }
        notifyProgress(false)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        handler!!.removeMessages(PROGRESS_MSG)
        var timeMs = durationMs.toLong() * seekBar.progress
        timeMs /= 1000L
        if (!playbackError) {
            binding.videoView.pause()
            binding.fabPlay.visibility = View.VISIBLE
            // Seeks to the released position, which, unlike a drag, is not held inside the trim
            // range.
            binding.videoView.seekTo(timeMs.toInt())
        }
        updateTimeLabel(timeMs.toInt())
        notifyProgress(false)
    }

    fun loadVideo(videoURI: Uri) {
        videoUri = videoURI
        updateInputSizeLabel()
        try {
            binding.videoView.setVideoURI(videoUri)
            binding.videoView.requestFocus()
            // Replaces the error listener set in setupViews. On failure the player is marked
            // unusable, and if no duration is known yet the media info is requested again;
            // returning true marks the error as handled.
            binding.videoView.setOnErrorListener { mp, what, extra ->
                playbackError = true
                if (durationMs <= 0) {
                    fetchMediaInfo()
                }
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initBinding() {
        // Must run before setupViews, since everything there goes through the binding.
        binding = getDataBinding() as FragmentCompressBinding
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar!!.title = ""
        // The toolbar's up arrow acts like the back button.
        binding.toolbar.setNavigationOnClickListener { getActivity()!!.onBackPressed() }
        // Sets both service flags each time the screen is built, before the views are set up.
        BackgroundProcessingService.scanRequested = true
        BackgroundProcessingService.scanRetryAllowed = true
        setupViews()
    }
}
