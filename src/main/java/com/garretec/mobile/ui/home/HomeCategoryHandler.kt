/*
 * Unpacks an EmbyCategoryUiModel into the four arguments onCategoryClick expects, letting category
 * rows take a one-argument handler.
 */
package com.garretec.mobile.ui.home

import emby.category.EmbyCategoryUiModel

/**
 * 카테고리 클릭을 onCategoryClick 으로 전달하는 lambda.
 */
class HomeCategoryHandler(
    private val onCategoryClick: (sourceId: String, categoryId: String, collectionType: String?, categoryName: String) -> Unit,
) : (EmbyCategoryUiModel) -> Unit {
    override fun invoke(category: EmbyCategoryUiModel) {
        // The model's id is passed as categoryId; collectionType may be null.
        onCategoryClick(category.sourceId, category.id, category.collectionType, category.name)
    }
}
