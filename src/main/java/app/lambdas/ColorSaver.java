/*
 * Returns the value field of a ColorValue as the saved form, ignoring the SaverScope.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

import styles.ColorValue;

public final class ColorSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope scope = (SaverScope) obj;
		return ((ColorValue) obj2).value;
	}
}
