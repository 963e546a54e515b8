/*
 * Wraps a Sequence so that it can be iterated at most once, even across threads, because the
 * source is kept in an AtomicReference.
 */
package app.kotlin.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class OnceSequence<T> implements Sequence<T> {
    public OnceSequence(@NotNull Sequence<? extends T> sequence) {
       this.source = new AtomicReference(sequence);
    }
    
    @NotNull
    public final AtomicReference<Sequence<T>> source;
    
    @Override
    @NotNull
    public final Iterator<T> iterator() {
        // getAndSet swaps in null atomically, so when two threads race only one receives the
        // source, and every later call sees null and throws.
        Sequence<T> andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
