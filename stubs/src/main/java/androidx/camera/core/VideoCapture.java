// Stand-in for CameraX's androidx.camera.core.VideoCapture (1.0.0-alpha API, not served): only the callback a
// recording reports to.
package androidx.camera.core;

import java.io.File;

public final class VideoCapture {
    private VideoCapture() {
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(File file);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
