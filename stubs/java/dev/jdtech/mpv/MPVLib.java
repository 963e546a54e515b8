/*
 * Stand-in for libmpv's Java binding (dev.jdtech.mpv:libmpv), which no registry serves here and
 * whose native library (libmpv.so, Android arm64) can't run on this machine. It has only the
 * members that app.mpv.MpvBackend calls. create() answers null, as mpv_create does when the native
 * player can't be made, so the app reports mpv as unavailable and plays with ExoPlayer.
 */
package dev.jdtech.mpv;

import android.content.Context;
import android.view.Surface;

public final class MPVLib {
    public interface LogObserver {
        void logMessage(String prefix, int level, String text);
    }

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, double value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void event(int eventId);
    }

    private MPVLib() {
    }

    /** No native player here: always null. */
    public static MPVLib create(Context context) {
        return null;
    }

    // No instance is ever made, so none of these is reached.
    private static IllegalStateException unavailable() {
        return new IllegalStateException("libmpv is not available");
    }

    public void init() { throw unavailable(); }

    public void destroy() { throw unavailable(); }

    public void addLogObserver(LogObserver observer) { throw unavailable(); }

    public void removeLogObserver(LogObserver observer) { throw unavailable(); }

    public void addObserver(EventObserver observer) { throw unavailable(); }

    public void removeObserver(EventObserver observer) { throw unavailable(); }

    public int setOptionString(String name, String value) { throw unavailable(); }

    public void attachSurface(Surface surface) { throw unavailable(); }

    public void detachSurface() { throw unavailable(); }

    public void command(String... args) { throw unavailable(); }

    public void observeProperty(String name, int format) { throw unavailable(); }

    public String getPropertyString(String name) { throw unavailable(); }

    public void setPropertyString(String name, String value) { throw unavailable(); }

    public Double getPropertyDouble(String name) { throw unavailable(); }

    public void setPropertyDouble(String name, double value) { throw unavailable(); }

    public Boolean getPropertyBoolean(String name) { throw unavailable(); }

    public void setPropertyBoolean(String name, boolean value) { throw unavailable(); }

    public Integer getPropertyInt(String name) { throw unavailable(); }
}
