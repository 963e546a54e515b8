/*
 * Lets a lazy list render one category row by calling this object as a composable, which hands the
 * title, row state and wrapped callbacks to renderSection.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import emby.category.CategoriesState
import com.garretec.mobile.ui.home.components.emby.renderSection

class CategoryRowItem(
    val title: String,
    val row: CategoriesState,
    val headerContent: (sourceId: String, categoryId: String, collectionType: String?, categoryName: String) -> Unit,
    val itemActions: HomeViewModel,
    val sourceId: String,
    val onClick: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val sectionContent = remember(headerContent) { HomeCategoryHandler(headerContent) }
        val sectionAction = remember(itemActions, sourceId) { StringSelectAction(itemActions, sourceId) }
        // Each remember is keyed on the values its wrapper captures. A new onClick lambda or
        // sourceId yields a fresh ValueAction, while unchanged inputs reuse the old one across
        // recompositions.
        val sectionAction2 = remember(onClick, sourceId) { ValueAction(sourceId, onClick) }
        renderSection(
            title,
            row,
            sectionContent,
            sectionAction,
            sectionAction2
        )
    }
}
