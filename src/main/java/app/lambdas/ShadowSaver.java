/*
 * Returns the value field of a ShadowValue as the saved form; the SaverScope argument is not used.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

import styles.ShadowValue;

public final class ShadowSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope scope = (SaverScope) obj;
		return ((ShadowValue) obj2).value;
	}
}
