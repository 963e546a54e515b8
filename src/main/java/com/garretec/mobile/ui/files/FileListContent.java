/*
 * Composable content that draws something only when the FileBrowserUiState in the State holder has
 * a non-empty list of scan scopes. In that case it calls androidx.compose.material3.p5_2.a with
 * the palette's m() color and a keyed SelectionBarContent2 lambda. That lambda is built from the
 * selected set, the FilesViewModel and the page state. With an empty list the body calls only
 * composer.N and composer.E, so nothing else is passed on.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class FileListContent implements Function2 {
    public final State stateHolder;
    public final Set selected;
    public final FilesViewModel viewModel;
    public final MutableState pageState;

    public FileListContent(State state, Set set, FilesViewModel filesViewModel, MutableState mutableState2) {
        this.stateHolder = state;
        this.selected = set;
        this.viewModel = filesViewModel;
        this.pageState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // The state value is read on every pass through this body, so the scope check is
            // redone each time; an empty list goes to the else branch.
            if (!((FileBrowserUiState) this.stateHolder.getValue()).getScanScopes().isEmpty()) {
                // The two branches call composer.N with different keys and share the single
                // composer.E() after the if, so each path makes exactly one N and one E call.
                composer.N(-1350174957);
                ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
                colorsAccessor.getClass();
                long containerColor = ColorsAccessor.currentPalette(composer).m();
                // A new SelectionBarContent2 is created on every pass, with no remember-style
                // caching like the handlers in ActionButton.
                SelectionBarContent2 selectionBarContent2 = new SelectionBarContent2(this.selected, this.viewModel, this.pageState);
                // The content lambda is keyed with a fixed integer; 12582912 and 123 are passed as
                // fixed flags.
                androidx.compose.material3.p5_2.a(null, null, containerColor, 0L, 0.0f, 0.0f, null, i0.i_2.c(1509275949, selectionBarContent2, composer), composer, 12582912, 123);
            } else {
                composer.N(-1352942389);
            }
            composer.E();
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
