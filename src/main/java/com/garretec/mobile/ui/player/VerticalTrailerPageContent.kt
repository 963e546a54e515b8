/*
 * Renders one page of a vertical trailer pager. For page index p1, it looks up the trailer and
 * player item at that index and checks whether the page is current. It then emits s_2.a with a
 * TrailerPlayerLayout lambda that receives every constructor value plus those per-page values. The
 * class keeps no state of its own, so trailers and items must both cover every page the pager
 * requests.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.H0_2
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.s_2
import com.garretec.tv.data.model.TrailerInfo

internal class VerticalTrailerPageContent(
    private val trailers: ArrayList<com.garretec.tv.data.model.TrailerInfo>,
    private val items: List<TrailerPlayerItem>,
    private val pagerState: D.e_2,
    private val controller: TrailerPlayback,
    private val pageIndex: Int,
    private val contentKey: String,
    private val onPageChanged: (Int, String) -> Unit,
    private val onTrailerTap: (TrailerInfo) -> Unit,
    private val onBack: () -> Unit,
    private val onSwipe: (Int) -> Unit,
    private val onPlay: () -> Unit,
    private val onInfo: () -> Unit,
    private val onClose: () -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope
) : kotlin.jvm.functions.Function4<androidx.compose.foundation.pager.PagerScope, Int, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(p0: androidx.compose.foundation.pager.PagerScope, p1: Int, p2: androidx.compose.runtime.Composer, p3: Int) {
        val page = p1
        // trailers and items share the same index, so a page past the end of either list throws.
        val trailer = trailers[page]
        val playerState = items[page].playerState
        // Only the page equal to pagerState.u.value counts as current. With a value of 2, page 2
        // is true and pages 1 and 3 are false.
        val isCurrentPage = page == pagerState.u.value
        s_2.a(
            H0_2.j(W0_2.c, 0f, 64f, 0f, 12f, 5),
            null,
            false,
            i0.i_2.c(
                975910087,
                TrailerPlayerLayout(
                    page, items, isCurrentPage, controller, pageIndex, contentKey, onPageChanged,
                    onTrailerTap, onBack, onSwipe, onPlay, onInfo, onClose, scope, pagerState, trailers, trailer, playerState
                ),
                p2
            ),
            p2,
            3078,
            6
        )
    }
}
