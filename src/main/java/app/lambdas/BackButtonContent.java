/*
 * Implements a two-argument function whose branch is chosen by kind. Kind 0 ignores the SaverScope
 * and returns the value field of a ValueHolder unchanged. Any other kind treats the arguments as a
 * Composer and an int, and either draws ArrowBackIcon through z1_2.b with the theme primary color
 * or skips the group.
 */
package app.lambdas;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import base.Unit;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.settings.SettingsComposableSingletons2;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import ui.icons.ArrowBackIcon;

import kotlin.jvm.functions.Function2;

import values.ValueHolder;

public final class BackButtonContent implements Function2 {
	/**
	 * Fixed at construction; 0 selects the holder branch and every other value selects the icon
	 * branch.
	 */
	public final int kind;

	public BackButtonContent(int i) {
		this.kind = i;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				SaverScope scope = (SaverScope) obj;
				return ((ValueHolder) obj2).value;
			default:
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				SettingsComposableSingletons2 singletons = SettingsComposableSingletons2.INSTANCE;
				// The first argument is bit 0 of intValue, and the second is false only when the
				// low two bits equal 2. For example, 6 gives false and 7 gives true.
				if (composer.D(intValue & 1, (intValue & 3) != 2)) {
					z1_2.b(ArrowBackIcon.get(), "\u8fd4\u56de", null,
							ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer),
							composer, 48, 4);
				} else {
					// Reached when composer.D returns false, so no icon is emitted on this pass.
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
		}
	}
}
