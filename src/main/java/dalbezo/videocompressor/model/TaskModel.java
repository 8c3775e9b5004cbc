package dalbezo.videocompressor.model;

/**
 * One task of TaskDatabase's AVdata table, run by Ffmpeg_Service. status: 1 queued, 2 succeeded,
 * 3 failed, 4 finished. command holds the ffmpeg arguments joined the way Utils.splitCommand
 * splits them.
 */
public class TaskModel {
    public int id;
    public int notificationKeyId;
    public String keyId;
    public String command;
    public int progress;
    public String title;
    public String duration;
    public String videoSourcePath;
    public String videoDestinationPath;
    public String type;
    public int status;
    public int totalDuration;
    public String outputPath;
    // "audio" or "video"
    public String mediaType;
    public String message;
}
