/*
 * Stand-in for the jaineel.videoconvertor.lib command runner (not served by any registry), written
 * from Ffmpeg_Service's calls. Receives the progress of a CommandTask on the main thread.
 */
package jaineel.videoconvertor.lib;

public interface CommandListener {
    void onStart();

    // One line of the program's output (stdout and stderr together).
    void onProgress(String line);

    // The whole output, after an exit code of 0.
    void onSuccess(String output);

    // The whole output, after any other exit code, or the error that stopped the program.
    void onFailure(String output);

    // Always last, after onSuccess or onFailure.
    void onFinish();
}
