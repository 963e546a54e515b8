/*
 * Animates the pager to the page after the given one.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.pager.PagerState

suspend fun PagerState.advancePager(page: Int) {
    animateScrollToPage(page + 1)
}
