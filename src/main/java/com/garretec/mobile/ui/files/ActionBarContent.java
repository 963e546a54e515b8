/*
 * Builds composable content for androidx.compose.material3.I_2.c from two keyed lambdas and one
 * shared lambda. A SelectionTitle over the selected id set and a SelectionNavigationIcon over the
 * callback are wrapped with i0.i_2.c. The third lambda comes from
 * ComposableSingletons.getTopBarActions(). The container color is the current palette's b() value,
 * passed through K5_2.c.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ActionBarContent implements Function2 {
    /**
     * Handed to SelectionTitle as its second constructor argument; the first is always 0.
     */
    public final Set selectedIds;
    public final Function0 onAction;

    public ActionBarContent(Set set, Function0 function0) {
        this.selectedIds = set;
        this.onAction = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body runs only when composer.D returns true for (changed & 1) and (changed & 3) !=
        // 2. For example, changed = 2 gives false as the second argument and changed = 3 gives
        // true. Otherwise the else branch calls composer.x().
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            i0.h_2 titleContent = i0.i_2.c(-480435918, new SelectionTitle(0, this.selectedIds), composer);
            i0.h_2 navigationIcon = i0.i_2.c(-749601296, new SelectionNavigationIcon(onAction), composer);
            ComposableSingletons.INSTANCE.getClass();
            Function3 actions = ComposableSingletons.getTopBarActions();
            float defaultDimension = androidx.compose.material3.K5_2.a;
            ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
            colorsAccessor.getClass();
            // Only the palette color varies here; the zeros, the nulls and the flags 3462 and 178
            // are passed as fixed values.
            androidx.compose.material3.I_2.c(titleContent, null, navigationIcon, actions, 0.0f, null, androidx.compose.material3.K5_2.c(ColorsAccessor.currentPalette(composer).b(), 0L, 0L, 0L, composer, 30), composer, 3462, 178);
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
