/*
 * Implements a two-argument function whose branch is chosen by kind. Kind 0 reads the packed long
 * of a ByteSize and maps two specific packed values to Integer 0 and 1, and anything else to
 * Boolean.FALSE. Any other kind draws ArrowBackIcon labelled with the btn_cancel string and tinted
 * with the theme primary color, or skips the group.
 */
package app.lambdas;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import base.Unit;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.settings.SettingsPreviewLambdas;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import ui.icons.ArrowBackIcon;

import kotlin.jvm.functions.Function2;

import localization.StringLookup;

import resources.StringResources;

import units.ByteSize;

public final class CancelButtonContent implements Function2 {
	public final int kind;

	public CancelButtonContent(int i) {
		this.kind = i;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		boolean z = false;
		switch (this.kind) {
			case 0:
				SaverScope scope = (SaverScope) obj;
				// Order matters only for readability: 8589934592L is checked first and yields 0,
				// 4294967296L yields 1, and any other packed value, including 0, yields
				// Boolean.FALSE.
				long packed = ((ByteSize) obj2).packedValue;
				return ByteSize.areEqual(packed, 8589934592L) ? Integer.valueOf(0)
						: ByteSize.areEqual(packed, 4294967296L) ? (Object) Integer.valueOf(1) : Boolean.FALSE;
			default:
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				SettingsPreviewLambdas lambdas = SettingsPreviewLambdas.INSTANCE;
				// z stays false, so the condition reduces to (intValue & 3) != 2.
				if (composer.D(1 & intValue, (intValue & 3) != 2 ? true : z)) {
					// The localized cancel string is passed as the second argument where the
					// back-button variant passes a fixed string.
					z1_2.b(ArrowBackIcon.get(), StringLookup.getString(composer, StringResources.btn_cancel), null,
							ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer),
							composer, 0, 4);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
		}
	}
}
