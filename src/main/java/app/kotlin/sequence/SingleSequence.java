/*
 * A Sequence over one fixed value; each iterator call builds a new CategoryRowItemRenderer for it,
 * so the sequence can be iterated repeatedly.
 */
package app.kotlin.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class SingleSequence implements Sequence<Object> {
 
    public final Object value;
    
    public SingleSequence(Object value) {
        super();	
        this.value = value;
    }
	@Override
	public Iterator<Object> iterator() {
		return new CategoryRowItemRenderer(value);
	}
}
