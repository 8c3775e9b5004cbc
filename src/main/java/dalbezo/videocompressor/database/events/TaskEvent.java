package dalbezo.videocompressor.database.events;

/**
 * Posted on EventBus by Ffmpeg_Service as a task moves on: "start", "success", "fail", "finish".
 */
public class TaskEvent {
    public final String state;

    public TaskEvent(String state) {
        this.state = state;
    }
}
