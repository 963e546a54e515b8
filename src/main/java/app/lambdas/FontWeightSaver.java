package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

/**
 * Saves only the value's a field; the scope is not used.
 */
public final class FontWeightSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope scope = (SaverScope) obj;
		return ((androidx.compose.ui.text.font.FontWeight) obj2).getWeight();
	}
}
