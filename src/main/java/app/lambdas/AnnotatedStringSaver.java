/*
 * Builds a two-slot array from a d_2.b_2 value and returns r_2.a over it. Slot 0 holds field a
 * unchanged, and slot 1 holds field b passed through i_2.a with saver i_2.j and the scope.
 */
package app.lambdas;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

import saveable.StateSaver;

public final class AnnotatedStringSaver implements Function2 {
	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Object[] values = new Object[2];
		SaverScope scope = (SaverScope) obj;
		androidx.compose.ui.text.d_2.b_2 annotatedString = (androidx.compose.ui.text.d_2.b_2) obj2;
		values[0] = annotatedString.a;
		StateSaver saver = androidx.compose.ui.text.i_2.j;
		values[1] = androidx.compose.ui.text.i_2.a(annotatedString.b, saver, scope);
		return kotlin.collections.r_2.a(values);
	}
}
