/*
 * Lays out a column holding a hint label and a text field for the danmaku API URL. The field reads
 * its text from urlValue and its error from errorState. A non-null error switches the field into
 * its error state and shows the message beneath it through LabelTextContent, tinted with the
 * theme's error colour. Edits go to a cached ResetErrorOnInput built from both states, and every
 * colour comes from the ThemeColors captured at construction.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.A5_2;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.material3.V2_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.theme.ThemeColors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuApiUrlColumn implements Function2 {
    public final ThemeColors colors;
    public final MutableState urlValue;
    public final MutableState errorState;

    public DanmakuApiUrlColumn(ThemeColors themeColors, MutableState urlValue, MutableState errorState) {
        this.colors = themeColors;
        this.urlValue = urlValue;
        this.errorState = errorState;

    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {

        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // isError starts true and is cleared only when errorState holds null, so it follows the
        // error value read during this pass.
        boolean isError = true;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier.a_2 companion = Modifier.a_2.b;
            androidx.compose.foundation.layout.w_2 measurePolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c,
                    Alignment.a_2.m, composer, 0);
            int compositeKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier modifier = androidx.compose.ui.f_2.c(composer, companion);
            ComposeUiNode.x.getClass();
            f_2$a nodeConstructor = ComposeUiNode.a_2.b_4;
            Applier applier = composer.v();
            i0.h_2 supportingText = null;
            // With a null applier the call ends: b0.j_2.b() runs and then throw null raises
            // NullPointerException.
            if (applier == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            // composer.n() chooses between w with the node constructor and B; either way, b0.B1_2
            // then receives the measure policy, the local map, the key hash, a b call and the
            // modifier, in that order.
            if (composer.n()) {
                composer.w(nodeConstructor);
            } else {
                composer.B();
            }
            b0.B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i);
            b0.B1_2.b(composer, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer, modifier, ComposeUiNode.a_2.d_4);
            // The hint is the settings_danmaku_api_url_hint string resource, drawn in the theme's
            // secondary text colour with the style read through composer.L.
            String hint = S0.e_2.b(composer, R4.g_2.settings_danmaku_api_url_hint);
            X0.u0_2 hintStyle = ((L5_2) composer.L(M5_2.a_5)).l;
            ThemeColors colors = this.colors;
            C5_2.b(hint, null, colors.getTextSecondary(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 65530);
            // A spacer sized by W0_2.g with 8 separates the hint from the field.
            androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(companion, 8));
            MutableState urlValue = this.urlValue;
            String value = (String) urlValue.getValue();
            H.Z0_2 keyboardOptions = new H.Z0_2(5, 0, 123);
            MutableState errorMessage = this.errorState;
            // errorState is read twice, once for isError and once for errorText, and both reads
            // happen in the same pass.
            if ((String) errorMessage.getValue() == null) {
                isError = false;
            }
            String errorText = (String) errorMessage.getValue();
            ThemeColors fieldColors;
            // The two branches pass distinct numbers, -176940184 and -176940183, to composer.N
            // before composer.E; with no error, supportingText stays null.
            if (errorText == null) {
                composer.N(-176940184);
                composer.E();
                fieldColors = colors;
            } else {
                composer.N(-176940183);
                // fieldColors is assigned inside the constructor argument, so both branches leave
                // it equal to colors before the colour reads below.
                supportingText = i0.i_2.c(1215342566, new LabelTextContent(errorText, fieldColors = colors), composer);
                composer.E();
            }
            V2_2 defaults = V2_2.a;
            long textColor = fieldColors.getTextPrimary();
            long textColor1 = fieldColors.getTextPrimary();
            long accent = fieldColors.getAccent();
            long border = fieldColors.getBorder();
            long accent1 = fieldColors.getAccent();
            long error = fieldColors.getError();
            // The primary text colour fills three colour slots and the accent two, followed by the
            // border and error colours; 0L and 2147460852 go to V2_2.c as given.
            A5_2 textFieldColors = V2_2.c(textColor, textColor1, fieldColors.getTextPrimary(), accent1, accent, border, error, 0L, composer, 2147460852);
            Modifier fieldModifier = androidx.compose.foundation.layout.W0_2.e(companion, 1.0F);
            Object result = composer.g();
            // Unlike ApiUrlFieldContent, no inputs are checked here: a new ResetErrorOnInput is
            // built only when composer.g returns Composer.a_2.a.
            if (result == Composer.a_2.a) {
                result = new ResetErrorOnInput(urlValue, errorMessage);
                composer.F(result);
            }
            // The field receives the value, the cached handler, the full-width modifier,
            // supportingText, isError, keyboardOptions, a true flag and the built colours; every
            // other slot stays null, false or 0.
            androidx.compose.material3.d3_2.a(value, (Function1) result, fieldModifier, false, false, null, null, null, null,
                    null, supportingText, isError, null, keyboardOptions, null, true, 0, 0, null, textFieldColors, composer, 432, 12779520, 4018168);
            // composer.K runs only on the drawing branch, after the field has been emitted.
            composer.K();
        } else {
            composer.x();
        }
        return O5.F_2.a;

    }
}
