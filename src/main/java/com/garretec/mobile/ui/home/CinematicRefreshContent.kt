/*
 * Draws the home screen's scrolling list inside a box. It builds the list content from the screen
 * state, flags, coroutine scope, context and callbacks. It keeps that content across
 * recompositions and passes it to LazyColumnComposable with the caller's list state and a bottom
 * padding.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.W0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.navigation.FloatingTabBar
import kotlinx.coroutines.CoroutineScope
import lazylist.DetailListState
import lazylist.LazyColumnComposable

@Composable
fun BoxScope.CinematicRefreshContent(
    listState: DetailListState,
    isRefreshing: MutableState<Boolean>,
    onSourceSelected: (String) -> Unit,
    content: HomeContentState,
    coroutineScope: CoroutineScope,
    onSeeAll: (String) -> Unit,
    context: Context,
    onItemAction: (String, String, String, String) -> Unit,
    onItemSelected: (String) -> Unit,
    onEventAggregatorClick: (String, String?) -> Unit,
    onTabSelected: (Int) -> Unit,
    onAggregatorCtaClick: (String) -> Unit,
    onSearchClick: () -> Unit,
    hasAggregatedMetrics: MutableState<Boolean>,
    isSearchActive: MutableState<Boolean>
) {
    val modifier = W0_2.c
    // Deja espacio inferior para la barra de pestañas flotante
    val contentPadding = PaddingValues(bottom = FloatingTabBar.floatingTabBarClearance.current + 16.dp)
    // The content is rebuilt only when one of these keys no longer equals its previous value. A
    // new lambda instance on each recomposition therefore rebuilds it.
    val listContent = remember(
        isRefreshing, onSourceSelected, content, coroutineScope, onSeeAll, context,
        onItemAction, onItemSelected, onEventAggregatorClick, onTabSelected,
        onAggregatorCtaClick, onSearchClick
    ) {
        // The arguments follow HomeListContent's own parameter order, which differs from this
        // function's parameter order, so they must stay in this sequence.
        HomeListContent(
            onSourceSelected,
            content,
            isRefreshing,
            hasAggregatedMetrics,
            isSearchActive,
            coroutineScope,
            onSeeAll,
            context,
            onItemAction,
            onItemSelected,
            onEventAggregatorClick,
            onTabSelected,
            onAggregatorCtaClick,
            onSearchClick
        )
    }
    // The caller owns listState, so the scroll position belongs to the caller and not to this
    // function.
    LazyColumnComposable(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        content = listContent
    )
}
