/*
 * Draws, inside an exposed dropdown menu box, a read-only text field showing the string in
 * showDouyinGatewayDialog, followed by a menu whose open state is showOverwriteDialog. The three
 * MutableState values passed in are the only state it keeps. The field's composable built from
 * AuthTokenManager and the menu's dismiss action both capture showOverwriteDialog, and the menu
 * content captures all three. So they share that state with whatever code created this object.
 * Each call first completes the flag bits, then either calls x() or builds the colors, the field
 * and the menu, in that order.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.W0_2
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.V2_2
import androidx.compose.material3.d3_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.ColorsAccessor
import composables.ComposableLambdas

/**
 * Content of an exposed dropdown menu box: a read-only text field anchored to the
 * menu, followed by the dropdown menu itself.
 */
class DouyinGatewayCreator : (ExposedDropdownMenuBoxScope, Composer, Int) -> Unit {

    /**
     * The states are kept by reference and their .value is read on each invocation, so changes
     * made elsewhere appear on the next call.
     */
    constructor(
        showDouyinGatewayDialog: MutableState<String>,
        showOverwriteDialog: MutableState<Boolean>,
        showScanConfirmDialog: MutableState<String>
    ) {
        this.showDouyinGatewayDialog = showDouyinGatewayDialog
        this.showOverwriteDialog = showOverwriteDialog
        this.showScanConfirmDialog = showScanConfirmDialog
    }

    val showDouyinGatewayDialog: MutableState<String>
    val showOverwriteDialog: MutableState<Boolean>
    val showScanConfirmDialog: MutableState<String>

    override fun invoke(p1: ExposedDropdownMenuBoxScope, p2: Composer, p3: Int) {
        var flags = p3
        val colScope: ExposedDropdownMenuBoxScope = p1
        val composer: Composer = p2

        // The scope is checked only when neither bit of mask 6 is set. Bit 8 picks M or m, and a
        // true result adds 4, otherwise 2. Example: p3 = 0 with a true result gives flags = 4.
        if ((flags and 6) == 0) {
            val scopeBit = if ((flags and 8) == 0) composer.M(colScope) else composer.m(colScope)
            val consumed = if (scopeBit != false) 4 else 2
            flags = flags or consumed
        }

        // With flags = 4, flags and 0x13 is 0, which differs from 18, so the second argument is
        // true. Only flags whose 0x13 bits equal exactly 18 pass false. When D returns false, x()
        // is called and nothing below runs.
        if (!composer.D(flags and 1, (flags and 0x13) != 18)) {
            composer.x()
        } else {
            // The field always shows the current showDouyinGatewayDialog string, not anything
            // typed into it.
            val currentValue = showDouyinGatewayDialog.value
            val selectedFieldModifier = colScope.d(W0_2.e(Modifier, 1.0f))
            // The container and menu container slots both take containerColor, and the two
            // text-color slots both take textColor. The 0L slots are passed as zero.
            val containerColor = ColorsAccessor.currentPalette(composer).containerColor()
            val menuContainerColor = ColorsAccessor.currentPalette(composer).containerColor()
            val textColor = ColorsAccessor.currentPalette(composer).textColor()
            val colors = V2_2.c(
                ColorsAccessor.currentPalette(composer).textColor(),
                textColor,
                0L,
                0L,
                containerColor,
                0L,
                0L,
                menuContainerColor,
                composer,
                2139092988
            )

            // The field is read-only; its value-change callback is remembered once
            var onSelect = composer.g()
            // Composer.Empty is compared by identity. Only then is a DropdownValueChangeHandler(0)
            // created and passed to F; otherwise the value g() returned is used as the callback.
            if (onSelect === Composer.Empty) {
                onSelect = DropdownValueChangeHandler(0)
                composer.F(onSelect)
            }

            // Passes the state string, the handler, the anchored modifier, content from
            // FilesComposableSingletons, a composable wrapping AuthTokenManager over
            // showOverwriteDialog, and the colors built above.
            d3_2.a(
                currentValue,
                onSelect as (String) -> Unit,
                selectedFieldModifier,
                false,
                true,
                null,
                FilesComposableSingletons.getContent6(),
                null,
                null,
                ComposableLambdas.rememberComposable(-1158781285, AuthTokenManager(showOverwriteDialog), composer),
                null,
                false,
                null,
                null,
                null,
                false,
                0,
                0,
                null,
                colors,
                composer,
                806903856,
                0,
                4193704
            )

            // The menu's open flag is read straight from showOverwriteDialog. Its
            // DismissMenuAction over the same state is created only when g() returns
            // Composer.Empty.
            val menuExpanded = showOverwriteDialog.value
            var onDismissAction = composer.g()
            if (onDismissAction === Composer.Empty) {
                onDismissAction = DismissMenuAction(0, showOverwriteDialog)
                composer.F(onDismissAction)
            }

            // The menu is called on p1 after the field. Its last argument shifts flags left by 3,
            // masks with 0x70 and adds 6: for flags = 4 that is 32, giving 6 or 32 = 38.
            // DropdownMenuContent receives all three states.
            p1.a(
                menuExpanded,
                onDismissAction as () -> Unit,
                null,
                null,
                false,
                null,
                0L,
                0.0f,
                0.0f,
                ComposableLambdas.rememberComposable(
                    1999176052,
                    DropdownMenuContent(showDouyinGatewayDialog, showScanConfirmDialog, showOverwriteDialog),
                    composer
                ),
                composer,
                48,
                6 or ((flags shl 3) and 0x70)
            )
        }
    }
}
