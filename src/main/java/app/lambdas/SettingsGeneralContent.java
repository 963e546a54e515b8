/*
 * Implements a two-argument function whose branch is chosen by kind. Kind 0 ignores the SaverScope
 * and returns the value field of a DetailSections object. Any other kind treats the arguments as a
 * Composer and an int, and either emits the settings_general_title string through C5_2.b or calls
 * skipToGroupEnd.
 */
package app.lambdas;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import base.Unit;

import com.garretec.mobile.ui.settings.SettingsComposableSingletons;

import kotlin.jvm.functions.Function2;

import localization.StringLookup;

import resources.StringResources;

import values.DetailSections;

public final class SettingsGeneralContent implements Function2 {
	/**
	 * 0 picks the DetailSections branch; every other value picks the title text.
	 */
	public final int kind;

	public SettingsGeneralContent(int i) {
		this.kind = i;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				SaverScope scope = (SaverScope) obj;
				return ((DetailSections) obj2).value;
			default:
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				SettingsComposableSingletons singletons = SettingsComposableSingletons.INSTANCE;
				// Same test as the other content lambdas: bit 0 first, then whether the low two
				// bits differ from 2, e.g. 3 passes true and 2 passes false.
				if (composer.D(intValue & 1, (intValue & 3) != 2)) {
					C5_2.b(StringLookup.getString(composer, StringResources.settings_general_title), null, 0L, 0L, null, null, 0L, null,
							null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
		}
	}
}
