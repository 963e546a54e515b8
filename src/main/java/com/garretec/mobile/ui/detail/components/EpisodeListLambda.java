/*
 * Lays out the captured list in a grid: it builds a GridCells value, a modifier and two spacing
 * arrangements, then passes them with a cached RelatedItemsGridContent made from the list and
 * click callback to A.g_2.a. The whole body is skipped, with x called instead, when D returns
 * false.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeListLambda implements Function2 {
    public final List items;
    public final Function1 onItemClick;

    public EpisodeListLambda(List list, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        if (composer.D(iIntValue & 1, (iIntValue & 3) != 2)) {
            GridCells.b_2 gridCells = new GridCells.b_2(0);
            // The modifier is made by W0_2.e on Modifier.Companion with 1.0f, then wrapped by
            // W0_2.i with 0.0f, 320 and 1.
            Modifier modifier = androidx.compose.foundation.layout.W0_2.i(0.0f, 320, 1, androidx.compose.foundation.layout.W0_2.e(Modifier.Companion, 1.0f));
            // One value of 8 feeds both Arrangement.g calls, so both arrangement slots get the
            // same spacing.
            float spacing = 8;
            Arrangement.h_2 firstArrangement = Arrangement.g(spacing);
            Arrangement.h_2 secondArrangement = Arrangement.g(spacing);
            List list = this.items;
            boolean zM = composer.m(list);
            Function1 function1 = this.onItemClick;
            // The | operator does not short-circuit, so M is called on the callback even when m
            // already returned true for the list.
            boolean zChanged = zM | composer.M(function1);
            Object objG = composer.g();
            // RelatedItemsGridContent is rebuilt when either check reports true or g returns the
            // Composer.a_2.a marker, and the new object goes to F; otherwise the object from g is
            // reused.
            if (zChanged || objG == Composer.a_2.a) {
                objG = new RelatedItemsGridContent(list, function1);
                composer.F(objG);
            }
            A.g_2.a(gridCells, modifier, null, null, firstArrangement, secondArrangement, null, false, null, (Function1) objG, composer, 1769472, 924);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
