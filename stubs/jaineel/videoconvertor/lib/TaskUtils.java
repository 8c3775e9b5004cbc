/*
 * Stand-in for the jaineel.videoconvertor.lib command runner (not served by any registry), written
 * from Ffmpeg_Service's calls.
 */
package jaineel.videoconvertor.lib;

public final class TaskUtils {
    private TaskUtils() {
    }

    // Stops the task's program; false when there is no task or it is not running.
    public static boolean killTask(CommandTask task) {
        return task != null && task.kill();
    }
}
