package app.lambdas;

import kotlin.jvm.functions.Function2;

/**
 * Saves only the font weight's number; the scope is not used.
 */
public final class FontWeightSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object scope, Object value) {
		return ((androidx.compose.ui.text.font.FontWeight) value).getWeight();
	}
}
