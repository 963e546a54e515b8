/*
 * Composable icon content for a password field. The captured visibility flag picks both the icon
 * and its content description: the hide label when the password is visible, the show label when it
 * is hidden. The icon is tinted with the theme's primary color.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.LabelResources;

public final class PasswordVisibilityIconLabel implements Function2 {
    public final MutableState<Boolean> $passwordVisible;

    public PasswordVisibilityIconLabel(MutableState<Boolean> state) {
        this.$passwordVisible = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The icon choice reads the flag separately from the label branch below. Both reads
            // are made in the same composition pass.
            B0.d_2 icon = this.$passwordVisible.getValue().booleanValue() ? U.a0_2.a() : U.b0_2.a();
            int labelRes;
            // Each branch opens a replace group with its own key so the composer tracks each
            // resource lookup separately. The group closes after the lookup and before the icon
            // call.
            if (this.$passwordVisible.getValue().booleanValue()) {
                composer.startReplaceGroup(1146500878);
                labelRes = LabelResources.add_source_hide_password;
            } else {
                composer.startReplaceGroup(1146502638);
                labelRes = LabelResources.add_source_show_password;
            }
            String label = S0.e_2.b(composer, labelRes);
            composer.endReplaceGroup();
            androidx.compose.material3.z1_2.b(icon, label, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
