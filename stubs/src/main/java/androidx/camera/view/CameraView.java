// Stand-in for CameraX's androidx.camera.view.CameraView (the 1.0.0-alpha API the clinic's recorder calls, not
// served; a JVM has no camera): a plain view that "records" by writing a short placeholder clip to the file it was
// given when the recording stops, then reports it saved on the executor it was given.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class CameraView extends FrameLayout {
    /** What a stopped recording holds: an MP4 "ftyp" box, enough for a file that names itself a video. */
    private static final byte[] CLIP = ("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom").getBytes(StandardCharsets.ISO_8859_1);

    private File file;
    private Executor executor;
    private VideoCapture.OnVideoSavedCallback callback;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds nothing, unlike the CameraX CameraView, which opens the camera for the owner's
     * lifecycle.
     */
    public void bindToLifecycle(LifecycleOwner owner) {
    }

    public void startRecording(File file, Executor executor, VideoCapture.OnVideoSavedCallback callback) {
        this.file = file;
        this.executor = executor;
        this.callback = callback;
    }

    public void stopRecording() {
        if (callback == null) return;
        File saved = file;
        VideoCapture.OnVideoSavedCallback done = callback;
        file = null;
        callback = null;
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(CLIP);
        } catch (IOException e) {
            executor.execute(() -> done.onError(0, String.valueOf(e.getMessage()), e));
            return;
        }
        executor.execute(() -> done.onVideoSaved(saved));
    }
}
