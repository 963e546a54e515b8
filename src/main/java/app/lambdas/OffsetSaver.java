package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import geometry.FloatPair;

import kotlin.jvm.functions.Function2;

public final class OffsetSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope saverScope = (SaverScope) obj;
		FloatPair floatPair = (FloatPair) obj2;
		// This one packed value saves as Boolean.FALSE. Any other pair saves as a list of its two
		// floats, high half first.
		if (floatPair == null ? false : FloatPair.areEqual(floatPair.packedValue, 9205357640488583168L)) {
			return Boolean.FALSE;
		}
		// Both floats are stored in the high and low 32 bits of the packed value
		return kotlin.collections.r_2.a(new Float[]{Float.intBitsToFloat((int) (floatPair.packedValue >> 32)),
				Float.intBitsToFloat((int) (0xffffffffL & floatPair.packedValue))});
	}
}
