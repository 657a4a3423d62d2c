package id.gits.klinik_al_fatihah;

import androidx.lifecycle.ViewModel;

/**
 * What the clinic's screens share while KlinikActivity is open: the event the clinic was opened from, the paid clinic
 * session the recording is for, and the path of the recording to preview and upload. Written in Java so that Kotlin
 * callers may use either form ({@code klinikId} or {@code getKlinikId()}).
 */
public class GlobalKlinikViewModel extends ViewModel {
    /**
     * 0 stands for none. KlinikActivity stores 0 when its intent carries no such extra.
     */
    private int eventId = 0;
    private int klinikId = 0;
    /**
     * Empty until a screen sets it.
     */
    private String videoPath = "";

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getKlinikId() {
        return klinikId;
    }

    public void setKlinikId(int klinikId) {
        this.klinikId = klinikId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
