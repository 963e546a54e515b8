/*
 * Implements a two-argument function whose branch is fixed by the kind given to the constructor.
 * Kind 0 casts its arguments to a SaverScope and a List. It returns a new ArrayList in which each
 * element, cast to AnnotatedString.b_2, is replaced by i_2.a applied with i_2.c and the scope. Any
 * other kind treats the arguments as a Composer and an int, and either emits the
 * settings_danmaku_api_url text through C5_2.b or skips the group.
 */
package app.lambdas;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.AnnotatedString;

import base.Unit;

import com.garretec.mobile.ui.settings.SettingsComposableLambdas;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import localization.StringLookup;

import resources.StringResources;

public final class AnnotatedStringListSaver implements Function2 {
	public final int kind;

	public AnnotatedStringListSaver(int i) {
		this.kind = i;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		int i = 0;
		switch (this.kind) {
			case 0:
				SaverScope saverScope = (SaverScope) obj;
				List list = (List) obj2;
				// Presized to the input; the output keeps the input order, and an empty input list
				// gives an empty ArrayList.
				ArrayList arrayList = new ArrayList<>(list.size());
				int size = list.size();
				for (; i < size; i++) {
					arrayList.add(androidx.compose.ui.text.i_2.a((AnnotatedString.b_2) list.get(i),
							androidx.compose.ui.text.i_2.c, saverScope));
				}
				return arrayList;
			default:
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				SettingsComposableLambdas lambdas = SettingsComposableLambdas.INSTANCE;
				// i is still 0 at this point, so the second argument reduces to (intValue & 3) !=
				// 2. For example, intValue 2 gives false and 3 gives true.
				if (composer.D(1 & intValue, (intValue & 3) != 2 ? true : i != 0)) {
					C5_2.b(StringLookup.getString(composer, StringResources.settings_danmaku_api_url), null, 0L, 0L, null, null, 0L, null,
							null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
		}
	}
}
