/*
 * Tracks, per stream, how many units have been counted in total and how many acknowledged, with
 * updates and the unacknowledged read guarded by the counter's monitor.
 */
package app.flow.window;

import org.jetbrains.annotations.NotNull;

public final class WindowCounter {
    public long total;
    public long acknowledged;
    public final int streamId;

    // Bit 0 of flags resets totalDelta to 0, bit 1 resets acknowledgedDelta to 0
    public static void update(WindowCounter counter, long totalDelta, long acknowledgedDelta, int flags) {
        if ((flags & 1) != 0) {
            totalDelta = 0L;
        }
        if ((flags & 2) != 0) {
            acknowledgedDelta = 0L;
        }
        synchronized (counter) {
            // Negative deltas are rejected before either field changes, but the
            // acknowledged-versus-total check runs after both are written: total 100, acknowledged
            // 40 and acknowledgedDelta 70 leaves acknowledged at 110 when it throws.
            if (totalDelta < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            if (acknowledgedDelta < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            long newTotal = counter.total + totalDelta;
            counter.total = newTotal;
            long newAcknowledged = counter.acknowledged + acknowledgedDelta;
            counter.acknowledged = newAcknowledged;
            if (newAcknowledged > newTotal) {
                throw new IllegalStateException("Check failed.");
            }
        }
    }

    /**
     * Total minus acknowledged, which the update checks keep at zero or above whenever update
     * returns normally.
     */
    public final synchronized long getUnacknowledged() {
        return this.total - this.acknowledged;
    }

    @Override
    @NotNull
    public final String toString() {
        return "WindowCounter(streamId=" + this.streamId + ", total=" + this.total + ", acknowledged=" + this.acknowledged + ", unacknowledged=" + getUnacknowledged() + ')';
    }

    public WindowCounter(int streamId) {
        this.streamId = streamId;
    }
}
