// Stand-in for mobile-ffmpeg's ExecuteCallback: told the return code of an asynchronous execution.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
