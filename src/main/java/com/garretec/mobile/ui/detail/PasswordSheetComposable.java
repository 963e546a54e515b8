/*
 * Function2 holding two composable bodies selected by kind. Kind 0 treats content as a Function0
 * and passes it to y1_2.a with a lambda from DetailFallbackLambdas. Any other kind treats content
 * as a MutableState of Boolean and draws a z1_2.b icon whose vector and description both follow
 * that value. Both branches fall back to x() when D rejects the changed flags.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.y1_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import icons.Icons_Default_Selected;
import icons.Icons_Default_Unselected;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import res.StringResources;
import resources.StringResolver;

import vector.ImageVector;

public final class PasswordSheetComposable implements Function2 {
    public final int kind;
    /**
     * Its runtime type must match kind: a Function0 for kind 0, a MutableState holding a Boolean
     * otherwise; a mismatch throws ClassCastException.
     */
    public final Object content;

    public PasswordSheetComposable(final int kind, final Object content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        switch (this.kind) {
            case 0: {
                final Composer composer0 = (Composer) o0;
                final int changed = (Integer) o1;
                if (composer0.D(changed & 1, (changed & 3) != 2)) {
                    Function2 function = DetailFallbackLambdas.getFallbackLambda();
                    y1_2.a((Function0) this.content, null, false, null, function, composer0, 196608, 30);
                } else {
                    composer0.x();
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer1 = (Composer) o0;
                final int changed = (Integer) o1;
                if (composer1.D(changed & 1, (changed & 3) != 2)) {
                    State visible = (MutableState) this.content;
                    // The state is read twice, once for the icon and once for the label. For
                    // example, true picks Icons_Default_Selected and add_source_hide_password.
                    ImageVector imageVector = ((Boolean) visible.getValue()).booleanValue() ? Icons_Default_Selected.get() : Icons_Default_Unselected.get();
                    int labelId;
                    // Each branch calls N with a different constant before the label lookup, and
                    // the single E() call after the if follows either branch, keeping N and E
                    // paired.
                    if ((Boolean) visible.getValue()) {
                        composer1.N(1191558687);
                        labelId = StringResources.add_source_hide_password;
                    } else {
                        composer1.N(1191560447);
                        labelId = StringResources.add_source_show_password;
                    }
                    String label = StringResolver.get(composer1, labelId);
                    composer1.E();
                    z1_2.b(imageVector, label, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer1), composer1, 0, 4);
                } else {
                    composer1.x();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
