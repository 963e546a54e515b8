/*
 * Saves a TextSpan as Boolean.FALSE when its packed value equals TextSpan.UNSPECIFIED. Otherwise
 * it saves a two-slot array returned through r_2.a. Slot 0 is the span's value, and slot 1 is its
 * type wrapped in a ByteSize and passed through i_2.a with saver i_2.x.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

import units.ByteSize;
import units.TextSpan;

public final class TextSpanSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		SaverScope scope = (SaverScope) obj;
		TextSpan textSpan = (TextSpan) obj2;
		long unspecified = TextSpan.UNSPECIFIED;
		// Checked before the array is built, so the unspecified span never reaches TextSpan.value
		// or TextSpan.type.
		if (textSpan == null ? false : TextSpan.areEqual(textSpan.packedValue, unspecified)) {
			return Boolean.FALSE;
		}
		Object[] values = new Object[2];
		values[0] = TextSpan.value(textSpan.packedValue);
		long type = TextSpan.type(textSpan.packedValue);
		values[1] = androidx.compose.ui.text.i_2.a(new ByteSize(type), androidx.compose.ui.text.i_2.x, scope);
		return kotlin.collections.r_2.a(values);
	}
}
