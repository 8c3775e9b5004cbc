/*
 * Runs queued conversion tasks from the local database through mobile-ffmpeg inside a foreground
 * service, and reports progress and results through notifications and EventBus. onStartCommand
 * prepares the notification channel, the database handle and the foreground notification.
 * loadTasks then reads the tasks on an io thread and, back on the main thread, registers the
 * global log and statistics callbacks before handing each task to startConverting. Each task's
 * FFmpeg execution id is stored in its timestamp so that statistics events can find it. The
 * attempts field is set to 1 on progress, 2 on success, 3 on cancel and 5 in removeData, and
 * updateTaskModel updates or deletes the row from that value. After success, the output is scanned
 * into the media store and may get a cover image through addCoverImage; the run ends through
 * removeData or stopSelf, with companion flags shared with the nested scan listeners.
 */
package dalbezo.videocompressor.model.utility.service

import android.app.Activity
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.LogCallback
import com.arthenica.mobileffmpeg.LogMessage
import com.arthenica.mobileffmpeg.Statistics
import com.arthenica.mobileffmpeg.StatisticsCallback

import app.media.util.MediaUtils
import app.media.util.AppPaths
import app.media.util.AppLogger
import core.app.model.utility.helper.TaskMessages
import app.convert.model.ConvertRequest
import app.compress.task.FfmpegTask

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.util.concurrent.Callable

import dalbezo.videocompressor.R
import dalbezo.videocompressor.model.database.VideoConverterDatabase
import dalbezo.videocompressor.model.pojo.ConvertPojo
import dalbezo.videocompressor.view.application.ApplicationLoader
import dalbezo.videocompressor.view.ui.activity.BaseActivity
import dalbezo.videocompressor.view.ui.activity.HomeActivity

/**
 * IntentService and AsyncTask, both used here, are deprecated platform APIs; the suppression
 * covers the warnings they raise.
 */
@Suppress("DEPRECATION")
class BackgroundProcessingService : IntentService(BackgroundProcessingService::class.java.name) {
    //for pojo
    var taskList: ArrayList<ConvertPojo> = ArrayList()
    /**
     * Set to the number of tasks in each load; the value decides between the single-task path,
     * which sets currentTask, and the loop that launches every task.
     */
    var totalTasks = 0
    /**
     * Reset to 0 on each load and raised once for each FFmpeg execution that returns success.
     */
    var completedCount = 0
    /**
     * Assigned only on the single-task path of loadTasks; removeData acts on it only when it is
     * non-null and its attempts is not 2.
     */
    var currentTask: ConvertPojo? = null
    /**
     * While true, the statistics callback drops progress updates; only code inside this class can
     * assign it.
     */
    var isStopping = false
        private set
    // notification
    lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Assigned in onStartCommand before createNotificationChannel and before any setNotification
     * call, both of which use it; refreshNotificationManager fetches it again.
     */
    lateinit var notificationManager: NotificationManager

    //database
    lateinit var videoTaskDatabase: VideoConverterDatabase

    /**
     * Rebuilt on every non-cancel setNotification call with request code 0 and
     * FLAG_UPDATE_CURRENT, so all task notifications share one PendingIntent whose extras come
     * from the latest task.
     */
    private var pendingIntent: PendingIntent? = null

    /**
     * Decoded once in onStartCommand and reused as the large icon of every task notification.
     */
    lateinit var picture: Bitmap
    /**
     * Holds the body text of the latest notification; each branch of setNotification overwrites
     * it.
     */
    lateinit var message: String

    //for log
    val TAG = "BackgroundProcessingService"
    /**
     * setNotification replaces it with the task's width, so all notifications for one task reuse
     * one id; 100 holds only until the first call.
     */
    private var currentNotificationId = 100

    /**
     * Status keys for setNotification, which compares them while ignoring case.
     */
    val completeStatus = "COMPLETE"
    val progressStatus = "PROGRESS"
    private val failStatus = "FAIL"
    val cancelStatus = "CANCEL"
    /**
     * The builder in onStartCommand and createNotificationChannel both use this id; on Android O
     * and later, notifications appear only when the builder's channel has been created.
     */
    private val channelId = "defualt"


    /**
     * Binding is not supported; clients only start and stop the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun stopService(name: Intent): Boolean {
        return super.stopService(name)
    }

    /**
     * The order of steps matters here. The builder must exist before createNotificationChannel
     * calls setOnlyAlertOnce on it, and the manager must exist before the channel is registered.
     * startForeground must follow soon after startForegroundService, which startProcessing uses on
     * Android O and later. START_STICKY asks the system to recreate a killed service, which runs
     * this method again with a null intent and reloads the tasks. Each start command repeats the
     * whole setup.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        AppLogger.logDebug("service started", "Started")

        notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        videoTaskDatabase = VideoConverterDatabase.getInstance(this)
        picture = BitmapFactory.decodeResource(resources, R.drawable.ic_notification_large)
        refreshNotificationManager()
        // The foreground notification uses id 1, which is separate from the per-task ids taken
        // from each task's width.
        startForeground(1, notificationBuilder.build())
        loadTasks(true)
        return START_STICKY

    }

    override fun onHandleIntent(intent: Intent?) {
        AppLogger.logDebug("onHandleIntent", "onHandleIntent")
    }

    /**
     * The getTasks(0) query runs on an io thread, and the result is handled on the main thread, so
     * taskList, the FFmpeg callbacks and the task launches are all set up there. A failing query
     * reaches onError, is only logged, leaves taskList unchanged and starts nothing.
     */
    fun loadTasks(shouldNotify: Boolean) {
        try {
            AppLogger.logDebug("=======getTaskList", "getTaskList")
            Observable.fromCallable(object : Callable<List<ConvertPojo>> {
                override fun call(): List<ConvertPojo> {
                    return videoTaskDatabase.taskDao().getTasks(0)
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ConvertPojo>>() {
                    override fun onNext(tasks: List<ConvertPojo>) {
                        // The cast holds only when the DAO returns an ArrayList.
                        taskList = tasks as ArrayList<ConvertPojo>
                    }

                    override fun onError(e: Throwable) {
                        AppLogger.logDebug("error", "error")
                    }

                    // Runs after onNext, so taskList already holds the loaded tasks; an empty
                    // result launches no execution.
                    override fun onComplete() {
                        try {
                            AppLogger.logDebug("=======service_size", "" + taskList.size)

                            if (taskList.size > 0) {
                                // mobile-ffmpeg keeps one global log callback and one global
                                // statistics callback, so these registrations replace any earlier
                                // ones and receive events from every execution.
                                Config.enableLogCallback(object : LogCallback {
                                    override fun apply(message: LogMessage?) {
                                        try {
                                            AppLogger.logDebug(TAG, "enableLogCallback = " + message!!.text)
                                        } catch (exc: Exception) {
                                            exc.printStackTrace()
                                        }
                                    }
                                })
                                // Each statistics event is matched to a task by execution id,
                                // turned into progress from elapsed time and duration, persisted,
                                // and then shown as a progress notification.
                                Config.enableStatisticsCallback(object : StatisticsCallback {
                                    override fun apply(statistics: Statistics?) {
                                        val listFilter: MutableList<ConvertPojo> = ArrayList()
                                        try {
                                            for (item in taskList) {
                                                // A task gets this progress only when its timestamp
                                                // equals statistics.executionId. startConverting stores the
                                                // execution id returned by FFmpeg.executeAsync in
                                                // timestamp, so matching depends on that assignment
                                                // having run.
                                                if (item.timestamp == statistics!!.executionId) {
                                                    listFilter.add(item)
                                                }
                                            }

                                            val pendingPojo: ConvertPojo? = listFilter.firstOrNull()

                                            // The event is dropped when no task matches, after
                                            // removeData has set isDataRemoved, while isStopping
                                            // is true, or when attempts is anything other than 0
                                            // or 1, such as 2, 3 or 5. As a result, this callback
                                            // cannot move a finished or cancelled task back to
                                            // progress.
                                            if (pendingPojo == null || isDataRemoved || isStopping
                                                || pendingPojo.attempts != 1 && pendingPojo.attempts != 0
                                                || statistics == null
                                            ) {
                                                return
                                            }
                                            statistics.time
                                            // Marks the task as receiving progress; with the check
                                            // above, only tasks at 0 or 1 reach this point.
                                            pendingPojo.attempts = 1
                                            AppLogger.logDebug(TAG, "enableStatisticsCallback total time " + pendingPojo.durationMs)
                                            // The arguments are the task's total duration and the
                                            // elapsed time FFmpeg reports. setNotification later
                                            // draws the task's height as progress out of 100, and
                                            // the log below prints height as the progress.
                                            MediaUtils.updateConvertProgress(
                                                pendingPojo.durationMs,
                                                statistics.time.toLong(),
                                                pendingPojo
                                            )
                                            // Every statistics event writes the row on an io
                                            // thread; succeeded is false, so no cover image is
                                            // started.
                                            updateTaskModel(pendingPojo, false)
                                            AppLogger.logDebug(
                                                TAG,
                                                "Progress" + pendingPojo.height
                                            )
                                            setNotification(pendingPojo, progressStatus)
                                        } catch (exc: Exception) {
                                            exc.printStackTrace()
                                        }
                                    }
                                })
                                // Per-load counters are reset, and isDataRemoved is cleared so
                                // that progress from this run is not dropped.
                                totalTasks = taskList.size
                                completedCount = 0
                                isDataRemoved = false
                                // With several tasks, each one is handed to executeAsync in turn
                                // without waiting for the previous one, and currentTask stays
                                // unset. Only a lone task is recorded as currentTask, which
                                // removeData then marks and cancels.
                                if (totalTasks != 1) {
                                    // indexed loop: startConverting replaces items in taskList
                                    val size = taskList.size
                                    for (i in 0 until size) {
                                        startConverting(taskList[i])
                                    }
                                } else {
                                    currentTask = this@BackgroundProcessingService.taskList[0]
                                    startConverting(currentTask!!)
                                }
                            }
                        } catch (exc: Exception) {
                            exc.printStackTrace()
                        }
                    }
                })
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Splits the task's metadata into FFmpeg arguments and launches them asynchronously. The
     * callback handles three outcomes: success finishes the output, cancel sets attempts to 3, and
     * any other return code only logs and ends the run without touching the row.
     */
    fun startConverting(pojo: ConvertPojo) {
        AppLogger.logDebug(TAG, "startConverting name = taskModel =" + pojo.outputName)
        // converting is cleared when a media scan completes, when a cover image command fails, or
        // in removeData.
        converting = true
        // A null metadata throws here, outside the try block. When called from loadTasks, the
        // exception is caught in onComplete, which then stops launching the remaining tasks.
        val joinedArguments: String = pojo.metadata!!
        val arguments: Array<String> =
            MediaUtils.splitBySeparator(joinedArguments)!!
        try {
            // The execution id returned by executeAsync becomes the key that the statistics
            // callback matches against.
            pojo.timestamp = FFmpeg.executeAsync(
                arguments,
                object : ExecuteCallback {
                    override fun apply(executionId: Long, returnCode: Int) {
                        if (returnCode == Config.RETURN_CODE_SUCCESS) {
                            AppLogger.logInfo(
                                "mobile-ffmpeg",
                                "Async command execution completed successfully."
                            )
                            completedCount++
                            if (BaseActivity.isScopedStorage()) {
                                try {
                                    if (pojo.errorMessage != null) {
                                        if (!TextUtils.isEmpty(pojo.errorMessage)) {
                                            // clear the pending flag of the output entry
                                            val values = ContentValues()
                                            values.put("is_pending", 0)
                                            val application = ApplicationLoader.instance!!
                                            val contentResolver = application.contentResolver
                                            AppLogger.logDebug(
                                                TAG,
                                                "pojo URI=" + pojo.errorMessage
                                            )
                                            val updatedRows = contentResolver
                                                .update(
                                                    Uri.parse(pojo.errorMessage),
                                                    values,
                                                    null,
                                                    null
                                                )
                                            AppLogger.logDebug(TAG, "updatedRows = $updatedRows")
                                        }
                                    }
                                } catch (exc: Exception) {
                                    exc.printStackTrace()
                                }
                                closeDescriptors()

                            }
                            val taskOutputFile = File(pojo.outputPath)
                            scanRequested = true
                            scanRetryAllowed = true
                            // A priority of 1 scans the file as audio with ScanCompleteListener.
                            // Other values scan it as video with an inline listener. Both
                            // listeners only clear converting and refresh storage; unlike the
                            // listeners used after a cover image, neither ends the run.
                            if (pojo.priority == 1) {
                                MediaScannerConnection.scanFile(
                                    ApplicationLoader.instance,
                                    arrayOf(
                                        taskOutputFile.path
                                    ),
                                    arrayOf("audio/*"),
                                    ScanCompleteListener(this@BackgroundProcessingService)
                                )
                            } else {
                                MediaScannerConnection.scanFile(
                                    ApplicationLoader.instance,
                                    arrayOf(
                                        taskOutputFile.path
                                    ),
                                    arrayOf("video/*")
                                ) { path, uri ->
                                    AppLogger.logDebug(
                                        TAG, "" + String.format(
                                            "Scan Complete",
                                            *arrayOfNulls(0)
                                        )
                                    )
                                    AppLogger.logDebug(TAG, "path= $path")
                                    AppLogger.logDebug(TAG, "uri= $uri")
                                    converting = false
                                    if (HomeActivity.mainViewModel != null) {
                                        HomeActivity.mainViewModel!!.storageTask()
                                    }

                                }
                            }
                            // attempts 2 marks success. With succeeded true, updateTaskModel
                            // writes the row and, only after the write completes, starts
                            // addCoverImage for tasks with enabled set.
                            pojo.attempts = 2
                            updateTaskModel(pojo, true)
                            // The run ends here only when listExecutions reports no execution and
                            // the task has no cover image to add. For tasks with enabled set, the
                            // cover image's scan listener ends the run instead.
                            val executions = FFmpeg.listExecutions()

                            if (executions.size == 0) {
                                try {
                                    if (!pojo.enabled) {
                                        // For a single task, currentTask is this pojo with
                                        // attempts 2, so removeData skips marking it and only
                                        // closes the descriptors and stops.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            removeData()
                                        } else {
                                            stopSelf()
                                        }
                                    }
                                } catch (exc: Exception) {
                                    exc.printStackTrace()
                                }
                            }
                            // The completion notification is posted once the row write has been
                            // queued, without waiting for it to finish.
                            setNotification(pojo, completeStatus)
                            AppLogger.logDebug(TAG, "result Success")
                        } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                            AppLogger.logInfo(
                                TAG,
                                "Async command execution cancelled by user."
                            )
                            // attempts 3 makes updateTaskModel delete the media store entry, the
                            // task row and the output file instead of updating the row.
                            pojo.attempts = 3
                            updateTaskModel(pojo, false)
                            // With cancelStatus, the task's notification is removed rather than
                            // posted.
                            setNotification(pojo, cancelStatus)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                removeData()
                            } else {
                                stopSelf()
                            }
                        } else {
                            AppLogger.logDebug(
                                TAG, String.format(
                                    "Async command execution failed with rc=%d.",
                                    returnCode
                                )
                            )
                            // Nothing is written to the row on failure. For a single task on
                            // Android Q and later, removeData then sets attempts to 5, which
                            // deletes the row, the URI entry and the output file.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                removeData()
                            } else {
                                stopSelf()
                            }
                        }
                    }
                }
            )
            // After launch, the row is saved with the new timestamp. The task is then found in
            // taskList by matching audioFilter and replaced with this instance, so the timestamp
            // search in the statistics callback sees the execution id.
            var index = 0
            updateTaskModel(pojo, false)
            var found = false
            for (item in taskList) {
                if (item.audioFilter == pojo.audioFilter) {
                    found = true
                    break
                }
                index++
            }
            if (!found) {
                index = -1
            }
            // updating values of current item
            taskList[index] = pojo
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an FFmpeg command that takes the converted output as first input and the file named
     * by note as second input, maps stream 0 of each, and copies codecs without re-encoding. The
     * result goes into a new folder named by the current time under the app folder of the default
     * save path. The arguments are joined into one string and run through runCommand. On success,
     * the cache folder is deleted and the new file is scanned with a listener that ends the run;
     * on failure, the run ends immediately.
     */
    fun addCoverImage(taskModel: ConvertPojo) {
        AppLogger.logDebug(TAG, "addcoverImage")
        val list: ArrayList<String> = ArrayList()
        list.add("-hide_banner")
        // -y lets FFmpeg overwrite without prompting; getUniqueFile below already picks an unused
        // file name.
        list.add("-y")
        list.add("-i")
        list.add(taskModel.outputPath!!)
        list.add("-i")
        list.add(taskModel.note!!)
        list.add("-map")
        list.add("0:0")
        list.add("-map")
        list.add("1:0")
        list.add("-codec")
        list.add("copy")
        val outputDir = MediaUtils.getDefaultSavePath(this@BackgroundProcessingService)
        // Example: with appFolder A and time 12345, the output becomes <save path>/A/12345/<output
        // file name>, adjusted by getUniqueFile if that name already exists.
        val name =
            AppPaths.appFolder + File.separator + System.currentTimeMillis()
        val file = File("$outputDir${File.separator}$name")
        if (!file.exists()) {
            file.mkdirs()
        }
        val inputFile = File(taskModel.outputPath)

        val videoFile = File(file, inputFile.name)
        val outputFile = MediaUtils.getUniqueFile(videoFile)!!
        list.add(outputFile.path)
        val cmd: Array<String?> = arrayOfNulls<String?>(list.size)

        for (i in cmd.indices) {
            cmd[i] = list[i]
        }
        try {
            val command = StringBuilder()
            // Every argument, including the last, is followed by the same fixed separator string,
            // so FfmpegTask receives a single joined string with a trailing separator.
            for (i in cmd.indices) {
                AppLogger.logDebug(TAG, "command" + cmd[i])
                command.append(cmd[i])
                command.append("\u2714\uFE0F")
            }
            Companion.runCommand(object : ExecuteCallback {
                override fun apply(executionId: Long, returnCode: Int) {
                    AppLogger.logDebug(
                        TAG, String.format(
                            "Result:- FFmpeg process exited with rc %d",
                            returnCode
                        )
                    )
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        // The cache folder under the save path is removed only after the combined
                        // file was written successfully.
                        val cacheFolder = File("$outputDir${File.separator}${AppPaths.cacheFolder}")
                        MediaUtils.deleteRecursively(cacheFolder)
                        val taskOutputFile = File(outputFile.path)

                        scanRequested = true
                        scanRetryAllowed = true
                        // AudioScanListener and VideoScanListener both clear converting, refresh
                        // storage and end the run once the scan reports back.
                        if (taskModel.priority == 1) {
                            MediaScannerConnection.scanFile(
                                ApplicationLoader.instance,
                                arrayOf(
                                    taskOutputFile.path
                                ),
                                arrayOf("audio/*"),
                                AudioScanListener(this@BackgroundProcessingService)
                            )
                        } else {
                            MediaScannerConnection.scanFile(
                                ApplicationLoader.instance,
                                arrayOf(
                                    taskOutputFile.path
                                ),
                                arrayOf("video/*"),
                                VideoScanListener(this@BackgroundProcessingService)
                            )
                        }
                    } else {
                        // On a failed cover command, no scan is started, so converting is cleared
                        // here and the run ends at once.
                        converting = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) removeData() else stopSelf()
                    }
                }

            }, command.toString())
        } catch (exc: Exception) {
            exc.printStackTrace()

        }
    }

    /**
     * The work runs on an io thread. When attempts is 3 or 5, it deletes the media store entry at
     * the URI in errorMessage (if non-null), the row matching audioFilter, and the output file.
     * Any other value updates the row. An error is only logged, and because onError and onComplete
     * are mutually exclusive, a failed write never starts a cover image.
     */
    fun updateTaskModel(taskModel: ConvertPojo, succeeded: Boolean) {
        AppLogger.logDebug(TAG, "updateTaskModel = " + taskModel.attempts)
        Observable.fromCallable(object : Callable<Boolean?> {
            override fun call(): Boolean {
                if (taskModel.attempts == 5 || taskModel.attempts == 3) {
                    if (taskModel.errorMessage != null) {
                        val deleted: Int = ApplicationLoader.instance!!.contentResolver.delete(
                            Uri.parse(
                                taskModel.errorMessage
                            ), null, null)
                        AppLogger.logDebug("isdelete", "" + deleted)
                    }
                    // A null audioFilter throws here, which sends the stream to onError.
                    videoTaskDatabase.taskDao().deleteTask(taskModel.audioFilter!!)
                    MediaUtils.deleteFile(File(taskModel.outputPath))
                } else {
                    videoTaskDatabase.taskDao().updateTask(taskModel)
                }
                return java.lang.Boolean.TRUE
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Boolean?>() {
                override fun onNext(aBoolean: Boolean) {}
                override fun onError(e: Throwable) {
                    AppLogger.logDebug("error", "error")
                }

                override fun onComplete() {
                    try {
                        // The cover image is added only after the success write has finished, and
                        // only for tasks with enabled set; succeeded is true only from the success
                        // path.
                        if (succeeded && taskModel.enabled) {
                            addCoverImage(taskModel)
                        }
                    } catch (exc: Exception) {
                        exc.printStackTrace()
                    }
                }
            })
    }

    /**
     * Channels exist only from Android O; creating a channel with an existing id keeps the user's
     * settings. setOnlyAlertOnce stops repeated progress updates on the same id from alerting
     * again, and it is set only on these versions.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, getString(R.string.app_name), importance)
            channel.description = getString(R.string.app_name)
            channel.enableVibration(false)
            notificationBuilder.setOnlyAlertOnce(true)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Fetches the system notification service again and replaces the stored manager.
     */
    fun refreshNotificationManager() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Destroying the service also runs removeData, which calls stopSelf again and may mark and
     * cancel an unfinished single task.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logDebug(TAG, "Service destroyed")
        removeData()
    }

    /**
     * Only currentTask is marked, and only when it is non-null and has not succeeded.
     * isDataRemoved is set first, so later statistics events are dropped. Setting attempts to 5
     * makes updateTaskModel delete its row, URI entry and output file; height is set to 0; its
     * notification is cancelled; and FFmpeg.cancel is called.
     */
    fun removeData() {
        AppLogger.logDebug(TAG, "removedata")
        try {
            if (currentTask != null && currentTask!!.attempts != 2) {
                isDataRemoved = true
                currentTask!!.attempts = 5
                currentTask!!.height = 0
                updateTaskModel(currentTask!!, false)
                setNotification(currentTask!!, cancelStatus)
                AppLogger.logDebug(TAG, "Ondestroy " + currentTask!!.sourcePath)
                FFmpeg.cancel()
            }
            closeDescriptors()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        // converting is cleared even when no task was marked, and the run ends.
        converting = false
        stopSelf()
    }

    // closes the file descriptors kept open by BaseActivity
    fun closeDescriptors() {
        try {
            if (BaseActivity.isScopedStorage()) {
                if (BaseActivity.inputDescriptor != null) {
                    BaseActivity.inputDescriptor!!.close()
                }
                if (BaseActivity.outputDescriptor != null) {
                    BaseActivity.outputDescriptor!!.close()
                }
                for (descriptor in BaseActivity.descriptors) descriptor.close()
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }


    /**
     * Every status first posts a ConvertRequest on the default EventBus, so subscribers also hear
     * about cancels, and then uses the task's width as the notification id. Cancel removes that
     * notification and returns. Complete and fail configure the builder and post it; progress only
     * configures it. The final notify at the end posts the builder for every non-cancel status,
     * which is what shows progress.
     */
    fun setNotification(taskModel: ConvertPojo, status: String) {
        AppLogger.logDebug("setNotification ", "Status = $status")
        AppLogger.logDebug("setNotification ", "Status = taskModel =" + taskModel.attempts)
        AppLogger.logDebug("setNotification ", "name = taskModel =" + taskModel.outputName)
        EventBus.getDefault().post(ConvertRequest(taskModel))
        currentNotificationId = taskModel.width
        if (status.equals(cancelStatus, ignoreCase = true)) {
            notificationManager.cancel(currentNotificationId)
            return
        }

        val intent = Intent(this, HomeActivity::class.java)
        // Tapping opens HomeActivity with the task's quality as pager position, home position 1
        // and a from-notification flag; CLEAR_TOP brings an existing instance forward and clears
        // the activities above it.
        intent.putExtra(HomeActivity.getPagerPositionKey(), taskModel.quality)
        intent.putExtra(HomeActivity.getHomePositionKey(), 1)
        intent.putExtra(HomeActivity.getFromNotificationKey(), true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        if (status.equals(
                completeStatus,
                ignoreCase = true
            )
        ) {

            pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            // By default the message is the task's output path. For tasks with enabled set, it
            // shows the output file name under the app folder of the default save path instead.
            message = taskModel.outputPath!!
            if (taskModel.enabled) {
                val imageFile = File(taskModel.outputPath)
                val outputDir = MediaUtils.getDefaultSavePath(
                    this@BackgroundProcessingService
                )
                val appDir = File(outputDir + File.separator + AppPaths.appFolder)
                message = appDir.absolutePath + "/" + imageFile.name
            }
            val success = getString(R.string.lable_success_video)

            notificationBuilder.setContentTitle(success)
            notificationBuilder.setLargeIcon(picture)
            notificationBuilder.setSmallIcon(notificationIcon)
            notificationBuilder.setContentText(message)
            val bigTextStyle =
                NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            notificationBuilder.setStyle(bigTextStyle)
            notificationBuilder.setContentIntent(pendingIntent)
            // Finished notifications can be dismissed and disappear when tapped; setProgress(0, 0,
            // false) removes any progress bar left by earlier updates to the same id.
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setOngoing(false)
            notificationBuilder.setProgress(0, 0, false)
            notificationManager.notify(
                taskModel.width,
                notificationBuilder.build()
            )
            AppLogger.logDebug("Completed Task Service", "Completed")
        } else if (status.equals(
                progressStatus,
                ignoreCase = true
            )
        ) {
            message =
                TaskMessages.progressMessage(taskModel)

            pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            val title = getString(R.string.labl_converting) + taskModel.outputName
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setLargeIcon(picture)
            notificationBuilder.setSmallIcon(notificationIcon)
            notificationBuilder.setContentText(message)
            // A progress notification stays after being tapped. height is drawn out of 100; for
            // example, height 40 shows a bar at 40 percent.
            notificationBuilder.setAutoCancel(false)
            notificationBuilder.setProgress(100, taskModel.height, false)
            val bigTextStyle =
                NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            notificationBuilder.setStyle(bigTextStyle)
            notificationBuilder.setContentIntent(pendingIntent)

        } else if (status.equals(
                failStatus,
                ignoreCase = true
            )
        ) {
            pendingIntent = PendingIntent.getActivity(
                this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            val failed = getString(R.string.labl_error) + taskModel.outputName
            message = resources.getString(R.string.labl_error_desc)
            notificationBuilder.setContentTitle(failed)
            notificationBuilder.setLargeIcon(picture)
            notificationBuilder.setSmallIcon(notificationIcon)
            notificationBuilder.setContentText(message)
            val bigTextStyle =
                NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            notificationBuilder.setStyle(bigTextStyle)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setOngoing(false)
            notificationBuilder.setProgress(0, 0, false)

            notificationManager.notify(
                taskModel.width,
                notificationBuilder.build()
            )

        }

        // Posts the configured builder under the task's id; for progress, this is the only notify
        // call.
        notificationManager.notify(currentNotificationId, notificationBuilder.build())
    }

    /**
     * Small icon shared by every task notification.
     */
    private val notificationIcon: Int
        get() = R.drawable.ic_stat_notification_icon_trans




    /**
     * Scan listener for audio output after a cover image; it clears converting, asks the view
     * model to refresh storage, and ends the run with removeData on Android Q and later or
     * stopSelf before that.
     */
    class AudioScanListener(private val service: BackgroundProcessingService) :
        MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            try {
                converting = false
                if (HomeActivity.mainViewModel != null) {
                    HomeActivity.mainViewModel!!.storageTask()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.removeData()
                } else {
                    service.stopSelf()
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            AppLogger.logDebug(
                service.TAG, "" + String.format(
                    "Scan Complete Audio",
                    *arrayOfNulls(0)
                )
            )

        }


    }

    /**
     * Same steps as AudioScanListener, for video output after a cover image; an error while ending
     * the run is only logged.
     */
    class VideoScanListener(private val service: BackgroundProcessingService) :
        MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            try {
                converting = false
                if (HomeActivity.mainViewModel != null) {
                    HomeActivity.mainViewModel!!.storageTask()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.removeData()
                } else {
                    service.stopSelf()
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            AppLogger.logDebug(
                service.TAG, "" + String.format(
                    "Scan Complete",
                    *arrayOfNulls(0)
                )
            )

        }


    }

    /**
     * Used after a plain audio conversion. It clears converting and refreshes storage but, unlike
     * the other two listeners, does not end the run.
     */
    class ScanCompleteListener(private val service: BackgroundProcessingService) :
        MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            AppLogger.logDebug(
                service.TAG, "" + String.format(
                    "Scan Complete",
                    *arrayOfNulls(0)
                )
            )
            AppLogger.logDebug(service.TAG, "path= $path")
            AppLogger.logDebug(service.TAG, "uri= $uri")
            converting = false

            if (HomeActivity.mainViewModel != null) {
                HomeActivity.mainViewModel!!.storageTask()
            }
        }

    }


    /**
     * Static state that every instance and the nested listeners read and write.
     */
    companion object {

        /**
         * Only cancelTasks uses this id, cancelling it together with each task's notification.
         */
        var notificationId = 1443
        /**
         * Set by removeData and cleared by loadTasks; while true, the statistics callback drops
         * all progress.
         */
        var isDataRemoved = false
        @JvmField
        var converting = false
        @JvmField
        var scanRequested = true
        @JvmField
        var scanRetryAllowed = true

        /**
         * The DAO query runs synchronously on the caller's thread, and the service starts only
         * when getTasks(0) returns at least one task. On Android O and later,
         * startForegroundService requires the startForeground call made in onStartCommand.
         */
        fun startProcessing(activity: Activity) {
            try {
                if (VideoConverterDatabase.getInstance(activity).taskDao().getTasks(0).size > 0) {
                    val intent = Intent(activity, BackgroundProcessingService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(intent)
                    } else {
                        activity.startService(intent)
                    }
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }

        /**
         * FFmpeg.cancel is called once. Then, for each task, its width notification and the
         * notificationId notification are cancelled, and an exception for one task does not stop
         * the loop.
         */
        fun cancelTasks(activity: Activity, tasks: ArrayList<ConvertPojo>) {
            FFmpeg.cancel()
            val size = tasks.size
            for (i in 0 until size) {
                try {
                    val pojo = tasks[i]
                    val manager =
                        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(pojo.width)
                    manager.cancel(notificationId)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }

        /**
         * Runs FfmpegTask on the shared AsyncTask thread pool with the joined argument string; the
         * callback receives the execution result.
         */
        fun runCommand(runCallback: ExecuteCallback, arguments: String) {
            FfmpegTask(runCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arguments)
        }

        /**
         * Stopping the service triggers onDestroy, which runs removeData.
         */
        fun stopProcessing(activity: Activity) {
            activity.stopService(Intent(activity, BackgroundProcessingService::class.java))
        }
    }
}
