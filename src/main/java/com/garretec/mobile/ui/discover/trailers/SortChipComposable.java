/*
 * Composable content for one sort chip: it draws the label of its fixed sort option, in one font
 * weight when that option equals the sort held in the shared feed state and in another otherwise.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.domain.discover.TrailerFeedState;
import com.garretec.mobile.domain.discover.TrailerSort;

import kotlin.jvm.functions.Function2;

import res.R;
import resources.StringResources;

import core.Unit;

public final class SortChipComposable implements Function2 {
    public final TrailerSort $sort;
    public final MutableState $sortState;

    public SortChipComposable(TrailerSort trailerSort, MutableState sortState) {
        this.$sort = trailerSort;
        this.$sortState = sortState;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        // The mask's low bit and whether its two low bits differ from 2 are passed to composer.D;
        // for example a mask of 2 passes 0 and false.
        if (!composer.D(intValue & 1, (intValue & 3) != 2)) {
            composer.x();
        } else {
            TrailerSort sort = this.$sort;
            // the sort currently applied is drawn with a different font weight
            C5_2.b(StringResources.stringResource(composer, sort == TrailerSort.HOT ? R.string.trailer_sort_hot : R.string.trailer_sort_recent), null, 0L, 0L,
                    sort == ((TrailerFeedState) this.$sortState.getValue()).getSort() ? androidx.compose.ui.text.font.i_2.i
                    : androidx.compose.ui.text.font.i_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0,
                    0, 131038);
        }
        return Unit.instance;
    }
}
