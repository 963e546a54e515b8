/*
 * Implements a two-argument function whose branch is chosen by kind. Kind 0 turns a d_2.a_2 value
 * into a two-slot array, with field a as is and field b passed through i_2.a with saver i_2.j, and
 * returns r_2.a over it. Any other kind emits the settings_skip_segment_label string through
 * C5_2.b or skips the group. The text uses the theme primary color, font weight i_2.i and field g
 * of the L5_2 read from M5_2.a_5.
 */
package app.lambdas;

import androidx.compose.material3.C5_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import base.Unit;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.settings.SettingsPreviewLambdas;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

import localization.StringLookup;

import resources.StringResources;

import saveable.StateSaver;

public final class SkipSegmentContent implements Function2 {
	/**
	 * 0 selects the array branch and any other value selects the label text.
	 */
	public final int kind;

	public SkipSegmentContent(int i) {
		this.kind = i;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		switch (this.kind) {
			case 0:
				Object[] values = new Object[2];
				SaverScope scope = (SaverScope) obj;
				androidx.compose.ui.text.d_2.a_2 annotation = (androidx.compose.ui.text.d_2.a_2) obj2;
				// Slot 0 keeps field a unchanged; only field b goes through the nested saver.
				values[0] = annotation.a;
				StateSaver saver = androidx.compose.ui.text.i_2.j;
				values[1] = androidx.compose.ui.text.i_2.a(annotation.b, saver, scope);
				return kotlin.collections.r_2.a(values);
			default:
				Composer composer = (Composer) obj;
				int intValue = (Integer) obj2;
				SettingsPreviewLambdas lambdas = SettingsPreviewLambdas.INSTANCE;
				// The text is emitted unless composer.D returns false for bit 0 of intValue and
				// the (intValue & 3) != 2 test.
				if (composer.D(intValue & 1, (intValue & 3) != 2)) {
					String label = StringLookup.getString(composer, StringResources.settings_skip_segment_label);
					long primaryColor = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
					// The style is read from the composer on each run of this branch rather than
					// being held in a field.
					TextStyleConfig style = ((L5_2) composer.consume(M5_2.a_5)).g;
					// Unlike the other title lambdas, this call fills the color, font and style
					// slots and passes the constants 196608 and 65498 with them.
					C5_2.b(label, null, primaryColor, 0L, androidx.compose.ui.text.font.i_2.i, null, 0L, null, null, 0L, 0, false,
							0, 0, style, composer, 196608, 0, 65498);
				} else {
					composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
		}
	}
}
