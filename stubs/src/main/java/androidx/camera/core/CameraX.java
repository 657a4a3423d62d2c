// Stand-in for CameraX's androidx.camera.core.CameraX (the 1.0.0-alpha API the clinic's recorder calls, not served):
// there is no camera to release, so unbinding does nothing.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    public static void unbindAll() {
    }
}
