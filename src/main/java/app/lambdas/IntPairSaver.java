/*
 * Splits a PackedIntPair's 64-bit packed value into two ints and returns r_2.a over that
 * two-element array.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class IntPairSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope scope = (SaverScope) obj;
		Integer[] integers = new Integer[2];
		PackedIntPair pair = (PackedIntPair) obj2;
		// High and low 32 bits of the packed value
		integers[0] = (int) (pair.packedValue >> 32);
		// Example: packed 0x0000000500000007 gives [5, 7]. A low half of 0xFFFFFFFF becomes -1
		// after the int cast.
		integers[1] = (int) (0xffffffffL & pair.packedValue);
		return kotlin.collections.r_2.a(integers);
	}
}
