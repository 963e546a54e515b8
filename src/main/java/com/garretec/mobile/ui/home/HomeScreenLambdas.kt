/*
 * Holds fixed composable content lambdas for the home screen as shared values in an object.
 * Callers pass the same lambda instances each time instead of building new ones on every
 * composition.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object HomeScreenLambdas {
    /**
     * The RowScope receiver fits button content slots; the other two fit lazy list items.
     */
    val goFilesHelpButtonContent: @Composable RowScope.() -> Unit = { GoFilesHelpButtonContent() }
    val continueWatchingPlaceholderContent: @Composable LazyItemScope.() -> Unit = { HomeSectionPlaceholderItem() }
    val spacerContent: @Composable LazyItemScope.() -> Unit = { HomeSpacerItem() }
}
