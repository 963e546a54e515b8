/*
 * Composable lambda for one pager page, invoked with a Composer and change flags. It first emits
 * the header for the page's trailer, then an optional back button, then one footer chosen by the
 * page's position in items. The footer is an up-next card when a later item exists, a text hint on
 * the last page of a multi-item list, and nothing for a single item. Each conditional block is
 * bracketed by an N call with its own integer and a matching E call, whichever branch runs.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.tv.data.model.TrailerInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * Content of one trailer page: the info header, a back button when the item has a TMDB id,
 * and either the next trailer's card or, on the last page, a hint to swipe back.
 */
public final class TrailerPagerComposable implements Function2 {
    public final TrailerPlayerItem item;
    public final Function0 onBackPressed;
    public final int pageIndex;
    public final List items;
    public final Function0 onPlayNext;

    public TrailerPagerComposable(
            TrailerPlayerItem item,
            Function0 onBackPressed,
            int pageIndex,
            List items,
            Function0 onPlayNext) {
        this.item = item;
        this.onBackPressed = onBackPressed;
        this.pageIndex = pageIndex;
        this.items = items;
        this.onPlayNext = onPlayNext;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // object2 must be a non-null Integer; its low bits feed the test below.
        int changed = (Integer) object2;
        // The first argument is bit 0 of changed, and the second is true unless the low two bits
        // equal 2. When the call returns false, only composer.x() runs and nothing is emitted.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            TrailerPlayerItem pageItem = this.item;
            TrailerComposablesKt.TrailerInfoHeader(pageItem.getTrailer(), pageItem.getPresentation(), composer, 0);
            Integer tmdbId = pageItem.getTmdbId();
            Modifier fill = Modifier.Companion;
            // The back button appears only when getTmdbId returns non-null; a null id takes the
            // else branch, which emits no button.
            if (tmdbId != null) {
                composer.N(-1034316768);
                Modifier buttonMod = androidx.compose.foundation.layout.H0_2.h(12, 0.0F, 2, fill);
                Function3 backIcon = PlayerComposableLambdas2.getRowLambdaTwo();
                // onBackPressed is passed as the first argument and backIcon as the seventh.
                androidx.compose.material3.f0_2.c(
                        this.onBackPressed,
                        buttonMod,
                        false,
                        null,
                        null,
                        null,
                        backIcon,
                        composer,
                        805306416,
                        508);
            } else {
                // This integer is also used by the single-item branch further down.
                composer.N(-1044701954);
            }
            composer.E();

            // Before the last page show the next trailer's card, otherwise a swipe-back hint.
            List list = this.items;
            // getLastIndex is size minus one, so for three items it is 2. Page 0 or 1 gets the
            // up-next card for the following item, and page 2 falls to the else branch.
            int lastIndex = CollectionsKt.getLastIndex(list);
            int currentIndex = this.pageIndex;
            if (currentIndex < lastIndex) {
                composer.N(-1033968049);
                // currentIndex + 1 is at most lastIndex here, so the lookup stays inside the list.
                TrailerPlayerItem nextItem = (TrailerPlayerItem) list.get(currentIndex + 1);
                TrailerInfo nextTrailer = nextItem.getTrailer();
                String nextTitle = nextItem.getPresentation().getTitle();
                // A blank title or one equal to the current page's falls back to the trailer name.
                if (StringsKt.isBlank(nextTitle) || nextTitle.equals(pageItem.getPresentation().getTitle())) {
                    nextTitle = null;
                }
                TrailerComposablesKt.UpNextTrailerCard(nextTrailer,
                        nextTitle == null ? nextItem.getTrailer().getName() : nextTitle, this.onPlayNext, composer, 0);
                composer.E();
            } else {
                // A single-item list is both the first and the last page, so there is no earlier
                // page to swipe to and no hint is shown.
                if (list.size() > 1) {
                    composer.N(-1033738060);
                    String str = S0.e_2.b(composer, resources.StringResources.trailer_swipe_previous);
                    long color = v0.i0_2.c(0.6F, v0.i0_2.d);
                    long fontSize = j1.u_2.c(12);
                    // The hint string, the color and the font size computed above are passed as
                    // the first, third and fourth arguments.
                    C5_2.b(
                            str,
                            androidx.compose.foundation.layout.H0_2.f(fill, 20),
                            color,
                            fontSize,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            3504,
                            0,
                            131056);
                } else {
                    composer.N(-1044701954);
                }
                composer.E();
            }
        } else {
            // Runs instead of all page content when the check at the top returns false.
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
