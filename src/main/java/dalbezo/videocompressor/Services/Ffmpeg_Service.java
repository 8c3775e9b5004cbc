/*
 * Runs queued ffmpeg commands from the task database one at a time as a foreground service, and
 * reports progress through a notification and EventBus events. onStartCommand builds the
 * notification, database and channel, then calls processQueue. processQueue fetches active tasks
 * on the single database thread and, a second later on a Handler, starts the first one with
 * runConversion or stops the service when none remain. The CommandListener built in runConversion
 * turns ffmpeg log lines into percentages and saves task status. Its onFinish calls processQueue
 * again, so tasks chain until the queue is empty. taskModels, durationMillis, timeMillis,
 * contentText and notificationBuilder are shared between these steps.
 */
package dalbezo.videocompressor.Services;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;

import jaineel.videoconvertor.lib.CommandListener;
import jaineel.videoconvertor.lib.CommandTask;
import jaineel.videoconvertor.lib.FfmpegBinary;
import jaineel.videoconvertor.lib.FfmpegManager;
import jaineel.videoconvertor.lib.TaskUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import dalbezo.videocompressor.database.TaskDatabase;
import dalbezo.videocompressor.database.events.TaskEvent;
import dalbezo.videocompressor.view.ui.activity.HomeActivity;
import dalbezo.videocompressor.R;
import dalbezo.videocompressor.model.TaskModel;
import dalbezo.videocompressor.utils.AppUtils;
import dalbezo.videocompressor.utils.Utils;

public class Ffmpeg_Service extends IntentService {
    public NotificationCompat.Builder notificationBuilder;
    public String logTag = "FFMPEG_service";
    public NotificationManager notificationManager;
    public PendingIntent pendingIntent;
    public int progress = 0;
    /**
     * Reset to the current task's id on each updateNotification call and used for the final notify
     * there.
     */
    public int notificationId = 100;
    public Intent intent;
    public ArrayList<String> pendingCommands = new ArrayList<>();
    /**
     * Filled on the database thread by processQueue and cleanTempFiles and read on the Handler
     * after query.get(); both methods overwrite the same list.
     */
    public List<TaskModel> taskModels = new ArrayList<>();
    /**
     * Status keys passed to updateNotification, matched case-insensitively to pick the
     * notification layout.
     */
    String statusComplete = "COMPLETE";
    String statusProgress = "PROGRESS";
    String statusFail = "FAIL";
    Bitmap largeIcon;
    String contentText;
    /**
     * Total length of the current input in ms, parsed from the Duration line and kept in a field
     * so later time= lines can compute percentages against it.
     */
    long durationMillis;
    long timeMillis;
    TaskDatabase database;
    // Saves and queue queries run one after another, in the order they are asked for.
    private static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();
    private CommandTask currentTask;
    private CommandListener listener;
    private FfmpegManager converter;
    /**
     * Passed as the timeout to every CommandTask this service creates.
     */
    private long timeoutMillis = Long.MAX_VALUE;

    public Ffmpeg_Service() {
        // The name labels the IntentService worker thread.
        super("dalbezo.videocompressor.Services.Ffmpeg_Service");
    }

    /**
     * Starter Method for Starting the service.
     */
    public static void start(Activity mContext) {
        // Starts the service through the Activity; onStartCommand then picks up whatever tasks are
        // queued in the database.
        mContext.startService(new Intent(mContext.getBaseContext(), Ffmpeg_Service.class));
    }

    /**
     * Start the Commands Running
     */
    private void runConversion(String[] command, final TaskModel model) {
        try {
            Log.e("FFmpeg.totalDuration", "" + FfmpegManager.totalDuration);
            if (notificationBuilder != null) {
                // Uses the task id as the notification id, so later updateNotification calls for
                // this task replace the foreground notification instead of adding a new one.
                startForeground(model.id, notificationBuilder.build());
                Log.e("Starts ForeGround", "true");
            }
            // Each conversion gets its own listener bound to its model; the callbacks change that
            // model and save it, so the database row tracks the run.
            listener = new CommandListener() {
                @Override
                public void onSuccess(String output) {
                    try {
                        Log.d(logTag, "onSuccess : ffmpeg onSuccess");
                        // Status 2 marks success; onFailure writes 3 and onFinish writes 4.
                        model.status = 2;
                        saveTask(model);
                        File file = new File(model.outputPath);
                        if (model.mediaType.equalsIgnoreCase("audio")) {
                            // Registers the output with the media store so media apps can list it;
                            // the MIME type follows the task's mediaType.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, new String[]{"audio/*"}, null);
                        } else {
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{file.getPath()}, new String[]{"video/*"},
                                    null);
                        }
                        EventBus.getDefault().post(new TaskEvent("success"));
                        updateNotification(model, statusComplete);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(String line) {
                    try {
                        // Speed-change commands (setpts or atempo) skip percentage parsing:
                        // progress stays 0 and the raw log line becomes the message shown.
                        if (model.command.contains("setpts") || model.command.contains("atempo=")) {
                            model.progress = 0;
                            model.message = line;
                            saveTask(model);
                            updateNotification(model, statusProgress);
                        } else {
                            parseProgress(line, model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    try {
                        Log.d(logTag, "Started command : ffmpeg " + command);
                        EventBus.getDefault().post(new TaskEvent("start"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String output) {
                    Log.d(logTag, "Failure : ffmpeg failure-> " + output);
                    try {
                        model.status = 3;
                        model.message = output;
                        saveTask(model);
                        EventBus.getDefault().post(new TaskEvent("fail"));
                        updateNotification(model, statusFail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(logTag, "Finished : ffmpeg finished");
                    try {
                        // Status 4 replaces any earlier status on this model.
                        model.status = 4;
                        saveTask(model);
                        // Queued on the single database thread after the status-4 save above, so
                        // its active-task query runs after this save.
                        cleanTempFiles();
                        EventBus.getDefault().post(new TaskEvent("finish"));
                        String outputPath = AppUtils.getAppFolder(getApplicationContext());
                        // For GIF outputs, the GIF and GIFSequence folders under the app folder
                        // are deleted after the run.
                        if (model.outputPath.contains(".gif")) {
                            File tmpFileFolder = new File(outputPath + "/GIF");
                            File tmpFileFolderSequence = new File(outputPath + "/GIFSequence");
                            if (tmpFileFolder.exists()) {
                                Utils.deleteRecursive(tmpFileFolder);
                            }
                            if (tmpFileFolderSequence.exists()) {
                                Utils.deleteRecursive(tmpFileFolderSequence);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the next queued task is still looked up even when the
                    // cleanup above throws.
                    processQueue(false);
                }
            };
            Log.e("command", "" + model.command);
            // Prepends the ffmpeg binary path to the split arguments; e.g.
            // ["-i","in.mp4","out.mp4"] becomes [binaryPath,"-i","in.mp4","out.mp4"].
            String[] cmd = new String[]{FfmpegBinary.getPath(getApplicationContext(), null)};
            String[] fullCommand = Utils.concat(cmd, command);
            // Kept in currentTask so isRunning and cancelConversion can reach it.
            currentTask = new CommandTask(fullCommand, timeoutMillis, listener);
            currentTask.execute();
        } catch (Exception e) {
            // If building or starting the task throws, the task is marked failed (status 3) with
            // the exception text, and the queue moves on so the service does not stall on it.
            e.printStackTrace();
            model.status = 3;
            model.message = e.toString();
            saveTask(model);
            processQueue(false);
        }
    }

    /**
     * Stops the service.
     */
    public static void stop(Activity mContext) {
        // Stopping through the Activity's context leads to onDestroy, which cancels the running
        // conversion.
        mContext.stopService(new Intent(mContext.getBaseContext(), Ffmpeg_Service.class));
    }

    /**
     * Picks the small notification icon for the running API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_notification_icon : R.drawable.ic_launcher;
    }

    /**
     * compute the percentage of the processed in and out time
     */
    public int computePercent(long outTime, long durationMillis) {
        double result;
        // Both values are cast to int before dividing, so they must stay below Integer.MAX_VALUE
        // ms; e.g. 30000 of 120000 gives 0.25 * 100 = 25. A zero duration yields Infinity, which
        // intValue turns into Integer.MAX_VALUE, or NaN for 0 of 0, which becomes 0.
        result = ((double) (int) outTime / (int) durationMillis) * 100;
        return Double.valueOf(result).intValue();
    }

    /**
     * Initialising
     */
    public void initManagers() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification shows only on a channel; BackgroundProcessingService uses
        // the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to the builder in onStartCommand, or
            // notifications posted through that builder have no channel on Android O and later.
            notificationManager.createNotificationChannel(new NotificationChannel("defualt",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        converter = FfmpegManager.getInstance(getBaseContext());
    }

    /**
     * Parsing time and creating notifications
     *
     * @param logMsg
     */
    public void parseProgress(String logMsg, TaskModel model) {
        try {
            // ffmpeg prints the input length as "Duration: 00:02:00.00, ..."; the lookbehind
            // captures everything up to the comma, here 00:02:00.00.
            Matcher matcher = Pattern.compile("(?<=Duration: )[^,]*").matcher(logMsg);
            if (matcher.find()) {
                String duration = matcher.group(0);
                Log.e("duration->", "" + duration);
                // Publishes the text, and below the millisecond total, in FfmpegManager's static
                // fields for other readers.
                FfmpegManager.durationText = duration;
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.S");
                // GMT makes the parsed Date's epoch millis equal the elapsed time, so 00:02:00.00
                // becomes 120000.
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Date durationDate = format.parse(duration);
                    durationMillis = durationDate.getTime();
                    FfmpegManager.totalDuration = durationMillis;
                    System.out.println("Duration in milli :: " + durationMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Progress lines carry "time=00:00:30.00"; only digits, colons and dots are captured.
            Matcher timeMatcher = Pattern.compile("(?<=time=)[\\d:.]*").matcher(logMsg);
            if (timeMatcher.find()) {
                String timeFormatted = timeMatcher.group(0);
                Log.e("time->", "" + timeMatcher.group(0));
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.S");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Log.e("time->", "" + timeFormatted);
                    Date timeDate = timeFormat.parse(timeFormatted);
                    timeMillis = timeDate.getTime();
                    System.out.println("Time in milli :: " + timeMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // With 120000 total and 30000 done, 90000 ms remain, and formatElapsedTime(90)
                    // gives 01:30. If no Duration line has been seen, durationMillis is 0 or
                    // whatever the previous task left there.
                    long timeRemain = durationMillis - timeMillis;
                    FfmpegManager.timeLeft = DateUtils.formatElapsedTime(timeRemain / 1000);
                    Log.e("times left", "" + FfmpegManager.timeLeft);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed time parse leaves timeMillis at its previous value, so the percentage
                // repeats the last one.
                int progress = computePercent(timeMillis, durationMillis);
                Log.e("Progress", "" + progress);
                model.progress = progress;
                model.message = "" + FfmpegManager.timeLeft;
                saveTask(model);
                updateNotification(model, statusProgress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the task in the database on a background thread.
     */
    public void saveTask(final TaskModel model) {
        // The database write runs off the calling thread, after the saves and queries asked for
        // before it.
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The model object is read when the job runs, so any change made to it before then
                // is what gets written.
                database.updateTask(model);
            }
        });
    }

    /**
     * Updating the Notification with required details
     */
    public void updateNotification(final TaskModel model, String task) {
        // Remembered as notificationId so the notify at the end of this method targets this task's
        // notification.
        notificationId = model.id;
        if (task.equalsIgnoreCase(statusComplete)) {
            // Tapping the finished notification opens HomeActivity with pagerPosition 0 for video,
            // 1 otherwise, and navigatePosition 2.
            intent = new Intent(getApplicationContext(), HomeActivity.class);
            if (model.mediaType.equalsIgnoreCase("video")) {
                intent.putExtra("pagerPosition", 0);
            } else {
                intent.putExtra("pagerPosition", 1);
            }
            intent.putExtra("navigatePosition", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every task and
            // replaces its extras with the latest ones.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentText = model.outputPath;
            notificationBuilder.setContentTitle(model.title)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(getNotificationIcon())
                    .setContentText(contentText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(100, 100, false);
            notificationManager.notify(model.id, notificationBuilder.build());
            // stopForeground(true) removes the notification tied to foreground mode; the notify at
            // the end of this method posts it again in its finished state.
            stopForeground(true);
            Log.e("Completed Task Service", "Completed");

        } else if (task.equalsIgnoreCase(statusProgress)) {
            int progress = model.progress;
            // Speed-change commands show the raw log line, and a progress of exactly 1 shows a
            // wait message. Any other case shows the percentage and the remaining time from
            // model.message, e.g. 25% and 01:30.
            if (model.command.contains("setpts") || model.command.contains("atempo=")) {
                contentText = model.message;
            } else if (progress == 1) {
                contentText = model.progress + "%              Remaining Time:- Please wait...";
            } else {
                contentText = model.progress + "%              Remaining Time:-" + model.message;
            }
            intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("navigatePosition", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setpts commands get no progress bar; atempo-only commands still get one, held at 0.
            if (model.command.contains("setpts")) {
                notificationBuilder.setContentTitle(model.title)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(getNotificationIcon())
                        .setContentText(contentText)
                        .setAutoCancel(false)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder.setContentTitle(model.title)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(getNotificationIcon())
                        .setContentText(contentText)
                        .setAutoCancel(false)
                        .setProgress(100, progress, false)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setContentIntent(pendingIntent);
            }

        } else if (task.equalsIgnoreCase(statusFail)) {
            contentText = getResources().getString(R.string.convertion_is_fail);
            // The failure notification keeps whichever pendingIntent the last progress or
            // completion update set.
            notificationBuilder.setContentTitle(model.title)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(getNotificationIcon())
                    .setContentText(contentText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(0, 0, false);
            notificationManager.notify(model.id, notificationBuilder.build());
            stopForeground(true);
        }
        // Posts the builder's current state for every status; for complete and fail this repeats
        // the notify above, and for progress it is the only one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * start queue and process
     *
     * @param isFree
     */
    public void processQueue(boolean isFree) {
        // Runs on the database thread behind any pending saves, so the list reflects saves queued
        // before this call.
        final Future<?> query = databaseExecutor.submit(new Runnable() {
            @Override
            public void run() {
                taskModels = database.getActiveTasks(1);
            }
        });
        // Checked one second later, once the query above has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try { query.get(); } catch (Exception e) { e.printStackTrace(); }
                if (taskModels.size() > 0) {
                    // The notification is refreshed for the last task in the list, while the
                    // conversion started below uses the first.
                    TaskModel taskModel = taskModels.get(taskModels.size() - 1);
                    contentText = "0%              Remaining Time:- please wait...";
                    updateNotification(taskModel, statusProgress);
                    // Only one conversion runs at a time; if one is still running, the queue is
                    // left for its onFinish to continue.
                    if (!isRunning()) {
                        runConversion(Utils.splitCommand(taskModels.get(0).command), taskModels.get(0));
                    }
                } else {
                    // No active tasks are left, so the service ends itself.
                    stopSelf();
                }
            }
        }, 1000);
    }

    /**
     * Deletes the temporary cut/trim files once no queued task is left.
     */
    public void cleanTempFiles() {
        // Same delayed query pattern as processQueue; the temp folders are removed only when the
        // query returns no active task.
        final Future<?> query = databaseExecutor.submit(new Runnable() {
            @Override
            public void run() {
                taskModels = database.getActiveTasks(1);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try { query.get(); } catch (Exception e) { e.printStackTrace(); }
                if (taskModels.size() == 0) {
                    try {
                        String outputPath = AppUtils.getAppFolder(getApplicationContext());
                        String outputPathforCutTrim = outputPath + "/" + "temp_cut_trim";
                        File file = new File(outputPathforCutTrim);
                        if (file.isDirectory()) {
                            Utils.deleteRecursive(file);
                        }
                        File cutTrimFile = new File(outputPathforCutTrim + "/tempcut");
                        if (cutTrimFile.exists()) {
                            Utils.deleteRecursive(cutTrimFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Returns whether a conversion is still running.
     *
     * @return
     */
    public boolean isRunning() {
        // False before the first conversion, while currentTask is still null.
        return currentTask != null && !currentTask.isFinished();
    }

    /**
     * Cancels the current conversion.
     *
     * @return
     */
    public boolean cancelConversion() {
        // Passes currentTask as it stands, which is null if no conversion has started.
        return TaskUtils.killTask(currentTask);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels any running conversion on destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On destroy", "Service destroyed");
        // Kills any conversion still running so the ffmpeg process is stopped along with the
        // service.
        cancelConversion();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onStartCommand below does not call super, so intents are never passed here; all work
        // starts from processQueue.
        Log.e("onHandleIntent", "onHandleIntent");
    }

    /**
     * Sets up the notification and database, then processes the queue.
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel id matches the channel created in initManagers.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "defualt");
        database = TaskDatabase.getInstance(getApplicationContext());
        largeIcon = (BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        initManagers();
        // Also runs on each restart after START_STICKY, resuming from the tasks stored in the
        // database.
        processQueue(true);
        return START_STICKY;
    }

    /**
     * Cancels the running conversion before stopping the service.
     *
     * @param name
     * @return
     */
    @Override
    public boolean stopService(Intent name) {
        Log.e("Ondestroyed", "destroyed");
        // Only runs when stopService is called on this service object; the static stop() calls it
        // on the Activity, which reaches onDestroy instead.
        cancelConversion();
        return super.stopService(name);
    }
}
