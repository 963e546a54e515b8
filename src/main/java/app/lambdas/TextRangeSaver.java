/*
 * Saves a TextBounds as a two-slot array and returns r_2.a over it. Each bound is wrapped in a new
 * TextSpan and passed through i_2.a with the same saver i_2.w and the scope.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

import styles.TextBounds;

import units.TextSpan;

public final class TextRangeSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Object[] values = new Object[2];
		SaverScope scope = (SaverScope) obj;
		TextBounds textRange = (TextBounds) obj2;
		long start = textRange.start;
		TextSpan startSpan = new TextSpan(start);
		ValueSaver saver = androidx.compose.ui.text.i_2.w;
		// start goes to slot 0 and end to slot 1, each handled identically.
		values[0] = androidx.compose.ui.text.i_2.a(startSpan, saver, scope);
		values[1] = androidx.compose.ui.text.i_2.a(new TextSpan(textRange.end), saver, scope);
		return kotlin.collections.r_2.a(values);
	}
}
