package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.VisualTransformation
import com.garretec.mobile.R
import com.garretec.mobile.ui.help.HelpContent
import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.layout.HomeRowLayout
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Scaffold content of the add-source form: text fields, option switch,
 * error text, submit button and help link.
 */
class AddSourceFormContent2(
    val sourceKey: String,
    val nameState: MutableState<String>,
    val checkedState: MutableState<Boolean>,
    val addressState: MutableState<String>,
    val pathState: MutableState<String>,
    val userState: MutableState<String>,
    val secretState: MutableState<String>,
    val passwordState: MutableState<String>,
    val passwordVisibleState: MutableState<Boolean>,
    val formState: MutableState<AddEmbySourceUiState>,
    val sourceState: MutableState<String>,
    val submitState: MutableState<Boolean>,
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Lays out the form as one column. Every field writes straight into its own MutableState, and
     * submission reads those same states through BuildConnectionAction.
     */
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var flags = changed
        // Bits from composer.M(padding) are merged in only when the caller left the (flags and 6)
        // bits at zero. Otherwise the caller's bits stand unchanged.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.M(padding)) 4 else 2)
        }
        // When composer.D returns false, none of the form is emitted and only composer.x() runs in
        // the else branch.
        if (composer.D(flags and 1, (flags and 0x13) != 18)) {
            val modifier = t.N0_2.b(
                androidx.compose.foundation.layout.r1_2.a(
                    androidx.compose.foundation.layout.H0_2.e(
                        androidx.compose.foundation.layout.W0_2.c,
                        padding,
                    ),
                ),
                t.N0_2.a(composer),
                true,
            )
            val hasOnPurple2 = androidx.compose.foundation.layout.H0_2.h(
                HomeRowLayout.horizontalPadding(LayoutDimensions.pagePadding(), composer, 6),
                0.0f,
                2,
                modifier,
            )
            // This one value feeds both the column modifier and the arrangement gap, so changing
            // it changes both spacings together.
            val spacing = 16f
            val columnModifier = androidx.compose.foundation.layout.H0_2.f(hasOnPurple2, spacing)
            val rowArrangement = androidx.compose.foundation.layout.u_2.a(
                Arrangement.g(spacing),
                Alignment.a_2.m,
                composer,
                6,
            )
            val hasOnPurple3 = composer.y().hashCode()
            val hasOnPurple4 = composer.A()
            val hasOnPurple5 = androidx.compose.ui.f_2.c(composer, columnModifier)
            val hasOnPurple6 = ComposeUiNode.a_2.b_4
            // Emit the column layout node and apply its measure policy, locals and modifier
            if (composer.v() == null) {
                b0.j_2.b()
            }
            composer.s()
            if (composer.n()) {
                composer.w(hasOnPurple6)
            } else {
                composer.B()
            }
            b0.B1_2.c(composer, rowArrangement, ComposeUiNode.a_2.g_4)
            b0.B1_2.c(composer, hasOnPurple4, ComposeUiNode.a_2.f_4)
            b0.B1_2.a(composer, hasOnPurple3, ComposeUiNode.a_2.i)
            b0.B1_2.b(composer, ComposeUiNode.a_2.j)
            b0.B1_2.c(composer, hasOnPurple5, ComposeUiNode.a_2.d_4)

            // The field shows nameState.value, and TextStateUpdater below writes edits back into
            // nameState. Both must refer to the same state, or typed text never shows up.
            val hasOnPurple7 = nameState.value
            val textFieldModifier = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            val hasSecondary = ColorsAccessor.colors(composer).primary()
            val hasSecondary2 = ColorsAccessor.colors(composer).primary()
            val hasSurface = ColorsAccessor.colors(composer).primary()
            val hasTertiary = ColorsAccessor.colors(composer).onSurface()
            val hasTertiary2 = ColorsAccessor.colors(composer).onSurface()
            // All five text fields build their colors from identical arguments: primary three
            // times and onSurface twice, in the same positions. A change to field colors has to be
            // repeated in each of them.
            val hasSurface3 = androidx.compose.material3.V2_2.c(
                hasTertiary2,
                hasTertiary,
                0L,
                hasSurface,
                hasSecondary,
                0L,
                0L,
                hasSecondary2,
                composer,
                2139092732,
            )
            // A new setter is built only when composer.g() yields Composer.a_2.a, and is then
            // passed to composer.F. Otherwise the value from composer.g() is cast and used as is.
            // Each setter captures only its state, not the current text, so it does not go stale
            // as values change.
            var hasShadow: Any? = composer.g()
            if (hasShadow == Composer.a_2.a) {
                hasShadow = TextStateUpdater(nameState)
                composer.F(hasShadow)
            }
            androidx.compose.material3.d3_2.a(
                hasOnPurple7,
                hasShadow as Function1<String, Unit>,
                textFieldModifier,
                false, false, null,
                FilesComposableSingletons.nameLabel(),
                null, null, null, null, false, null, null, null, false, 0, 0, null,
                hasSurface3,
                composer,
                1573296, 0, 4194232,
            )

            val hasOnSurfaceVariant = checkedState.value
            var hasTransparent3: Any? = composer.g()
            if (hasTransparent3 == Composer.a_2.a) {
                hasTransparent3 = BooleanStateSetter(checkedState)
                composer.F(hasTransparent3)
            }
            // The address is edited only inside the switch row content, which receives
            // addressState, checkedState and pathState. This column has no address field of its
            // own.
            androidx.compose.material3.n1_2.a(
                hasOnSurfaceVariant,
                hasTransparent3 as Function1<Boolean, Unit>,
                null,
                i0.i_2.c(917685234, SwitchRowContent(addressState, checkedState, pathState), composer),
                composer,
                3120,
            )

            // userState and secretState are the two fields the submit button requires to be
            // non-blank. The other fields are not checked before submitting.
            val hasError = userState.value
            val textFieldModifier2 = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            val keyboardOptions = H.Z0_2(5, 0, 123)
            val hasSecondary3 = ColorsAccessor.colors(composer).primary()
            val hasSecondary4 = ColorsAccessor.colors(composer).primary()
            val hasSurface4 = ColorsAccessor.colors(composer).primary()
            val hasTertiary3 = ColorsAccessor.colors(composer).onSurface()
            val hasTertiary4 = ColorsAccessor.colors(composer).onSurface()
            val hasSurface5 = androidx.compose.material3.V2_2.c(
                hasTertiary4,
                hasTertiary3,
                0L,
                hasSurface4,
                hasSecondary3,
                0L,
                0L,
                hasSecondary4,
                composer,
                2139092732,
            )
            var hasShadow2: Any? = composer.g()
            if (hasShadow2 == Composer.a_2.a) {
                hasShadow2 = UserTextUpdater(userState)
                composer.F(hasShadow2)
            }
            androidx.compose.material3.d3_2.a(
                hasError,
                hasShadow2 as Function1<String, Unit>,
                textFieldModifier2,
                false, false, null,
                FilesComposableSingletons.userLabel(),
                FilesComposableSingletons.userPlaceholder(),
                null, null, null, false, null,
                keyboardOptions,
                null, false, 0, 0, null,
                hasSurface5,
                composer,
                14156208, 196608, 4161336,
            )

            val hasOnSurface = pathState.value
            val textFieldModifier3 = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            val keyboardOptions2 = H.Z0_2(3, 0, 123)
            val hasSecondary5 = ColorsAccessor.colors(composer).primary()
            val hasSecondary6 = ColorsAccessor.colors(composer).primary()
            val hasSurface6 = ColorsAccessor.colors(composer).primary()
            val hasTertiary5 = ColorsAccessor.colors(composer).onSurface()
            val hasTertiary6 = ColorsAccessor.colors(composer).onSurface()
            val hasSurface7 = androidx.compose.material3.V2_2.c(
                hasTertiary6,
                hasTertiary5,
                0L,
                hasSurface6,
                hasSecondary5,
                0L,
                0L,
                hasSecondary6,
                composer,
                2139092732,
            )
            var hasShadow3: Any? = composer.g()
            if (hasShadow3 == Composer.a_2.a) {
                hasShadow3 = PathTextUpdater(pathState)
                composer.F(hasShadow3)
            }
            androidx.compose.material3.d3_2.a(
                hasOnSurface,
                hasShadow3 as Function1<String, Unit>,
                textFieldModifier3,
                false, false, null,
                FilesComposableSingletons.pathLabel(),
                null, null, null, null, false, null,
                keyboardOptions2,
                null, false, 0, 0, null,
                hasSurface7,
                composer,
                1573296, 196608, 4161464,
            )

            // No visual transformation is passed here, so the secret is shown as typed. Only the
            // password field below switches how its text is drawn.
            val hasOnSurface2 = secretState.value
            val textFieldModifier4 = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            val hasSecondary7 = ColorsAccessor.colors(composer).primary()
            val hasSecondary8 = ColorsAccessor.colors(composer).primary()
            val hasSurface8 = ColorsAccessor.colors(composer).primary()
            val hasTertiary7 = ColorsAccessor.colors(composer).onSurface()
            val hasTertiary8 = ColorsAccessor.colors(composer).onSurface()
            val hasSurface9 = androidx.compose.material3.V2_2.c(
                hasTertiary8,
                hasTertiary7,
                0L,
                hasSurface8,
                hasSecondary7,
                0L,
                0L,
                hasSecondary8,
                composer,
                2139092732,
            )
            var hasShadow4: Any? = composer.g()
            if (hasShadow4 == Composer.a_2.a) {
                hasShadow4 = StringStateWriter(secretState)
                composer.F(hasShadow4)
            }
            androidx.compose.material3.d3_2.a(
                hasOnSurface2,
                hasShadow4 as Function1<String, Unit>,
                textFieldModifier4,
                false, false, null,
                FilesComposableSingletons.secretLabel(),
                null, null, null, null, false, null, null, null, false, 0, 0, null,
                hasSurface9,
                composer,
                1573296, 0, 4194232,
            )

            val hasScrim = passwordState.value
            val textFieldModifier5 = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            // The transformation is chosen from passwordVisibleState on every pass. The trailing
            // toggle receives the same state, so pressing it switches the password between the two
            // transformations.
            val hasScrim2 = passwordVisibleState.value
            val visualTransformation: VisualTransformation =
                if (hasScrim2) VisualTransformation.a_2.a else androidx.compose.ui.text.input.a_2(0)
            val hasSecondary9 = ColorsAccessor.colors(composer).primary()
            val hasSecondary10 = ColorsAccessor.colors(composer).primary()
            val hasSurface10 = ColorsAccessor.colors(composer).primary()
            val hasTertiary9 = ColorsAccessor.colors(composer).onSurface()
            val hasTertiary10 = ColorsAccessor.colors(composer).onSurface()
            val hasSurface11 = androidx.compose.material3.V2_2.c(
                hasTertiary10,
                hasTertiary9,
                0L,
                hasSurface10,
                hasSecondary9,
                0L,
                0L,
                hasSecondary10,
                composer,
                2139092732,
            )
            var hasPrimary: Any? = composer.g()
            if (hasPrimary == Composer.a_2.a) {
                hasPrimary = H.j_2(2, passwordState)
                composer.F(hasPrimary)
            }
            androidx.compose.material3.d3_2.a(
                hasScrim,
                hasPrimary as Function1<String, Unit>,
                textFieldModifier5,
                false, false, null,
                FilesComposableSingletons.passwordLabel(),
                null, null,
                i0.i_2.c(1021825143, PasswordVisibilityToggle(passwordVisibleState), composer),
                null, false,
                visualTransformation,
                null, null, false, 0, 0, null,
                hasSurface11,
                composer,
                806879664, 0, 4177336,
            )

            // Text is drawn only for a non-null errorMessage. composer.E() after the if runs on
            // both branches, so each composer.N call has its match.
            val hasOnPrimary = formState.value.errorMessage
            if (hasOnPrimary == null) {
                composer.N(1069066669)
            } else {
                composer.N(1069066670)
                androidx.compose.material3.C5_2.b(
                    hasOnPrimary, null, v0.i0_2.e, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (composer.L(androidx.compose.material3.M5_2.a_5) as androidx.compose.material3.L5_2).l,
                    composer, 384, 0, 65530,
                )
            }
            composer.E()

            // The submit action captures sourceKey as well as the states. So it is rebuilt
            // whenever composer.M(sourceKey) returns true, not only when composer.g() yields
            // Composer.a_2.a.
            val hasOnSurface4 = composer.M(sourceKey)
            var hasPrimary2: Any? = composer.g()
            if (hasOnSurface4 || hasPrimary2 == Composer.a_2.a) {
                hasPrimary2 = BuildConnectionAction(
                    sourceKey,
                    addressState,
                    userState,
                    pathState,
                    secretState,
                    passwordState,
                    nameState,
                    sourceState,
                    submitState,
                )
                composer.F(hasPrimary2)
            }
            val buttonModifier = androidx.compose.foundation.layout.W0_2.e(Modifier, 1.0f)
            // Submit is possible only when idle and both required fields are filled in
            val submitEnabled = !formState.value.isSubmitting &&
                !userState.value.isBlank() &&
                !secretState.value.isBlank()
            // A user or secret made only of whitespace keeps the button disabled, because isBlank
            // treats it as empty. Name and path are not part of this check.
            androidx.compose.material3.f0_2.a(
                hasPrimary2 as Function0<Unit>,
                buttonModifier,
                submitEnabled,
                null,
                androidx.compose.material3.V_2.a(ColorsAccessor.colors(composer).primary(), 0L, 0L, 0L, composer, 14),
                null, null, null,
                i0.i_2.c(337213144, SubmitButtonContent(formState), composer),
                composer,
                805306416, 488,
            )
            val hasPrimary3 = S0.e_2.b(composer, R.string.help_add_form_link)
            HelpContent.helpLink(
                hasPrimary3,
                HelpTopic.ADD_FAILED,
                "add_source_emby",
                null,
                0L,
                composer,
                432, 24,
            )
            // Pairs with composer.s() above. Code added between the two must not return early or
            // skip this call.
            composer.K()
        } else {
            composer.x()
        }
    }
}
