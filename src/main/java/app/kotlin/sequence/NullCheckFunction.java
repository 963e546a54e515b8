/*
 * A one-argument function that returns Boolean true exactly when its argument is null and false
 * otherwise.
 */
package app.kotlin.sequence;

import kotlin.jvm.functions.Function1;

public final class NullCheckFunction implements Function1 {
	public NullCheckFunction() {
		
	}
	@Override
	public final Object invoke(Object paramObject) {
		return paramObject == null;
	}
}
