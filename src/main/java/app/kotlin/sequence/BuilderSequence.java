/*
 * Wraps a two-argument builder function as a Sequence, so each call to iterator starts a fresh
 * lazy build through SequenceBuilder.
 */
package app.kotlin.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import lambda.SuspendBlock;

public final class BuilderSequence implements Sequence<Object> {
 
    public final SuspendBlock builder;
    
    public BuilderSequence(Function2 function) {
        super();	
        // The cast throws ClassCastException at construction when the given function is not also a
        // SuspendBlock.
        builder = (SuspendBlock)function;
    }
	@Override
	public Iterator<Object> iterator() {
		return SequenceBuilder.build((Function2) builder);
	}
}
