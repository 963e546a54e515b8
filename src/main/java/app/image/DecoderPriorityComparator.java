package app.image;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DecoderPriorityComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(final Object first, final Object second) {
        // Decoder targets are all ranked with the same priority.
        Integer priority = 0;
        // Always 0, so every pair of targets compares equal.
        return ComparisonsKt.compareValues(priority, priority);
    }
}
