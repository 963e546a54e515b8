/*
 * Provides a shared empty Sequence whose iterator is always B_2.a, and whose a and b operations
 * return that same instance.
 */
package app.kotlin.sequence;

import java.util.Iterator;

import kotlin.collections.B_2;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class EmptySequence implements Sequence, DropTakeSequence {
    @Override
    @NotNull
    public final Iterator iterator() {
    	return B_2.a;
    }
    
    @NotNull
    public static final EmptySequence INSTANCE = new EmptySequence();
    

    /**
     * Both a and b ignore n, so any count, including zero or a negative one, yields the same empty
     * instance.
     */
    @Override
    public final Sequence a(int n) {
        return INSTANCE;
    }
    
    @Override
    public final Sequence b(int n) {
        return INSTANCE;
    }
}
