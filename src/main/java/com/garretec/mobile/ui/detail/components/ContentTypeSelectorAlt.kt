package com.garretec.mobile.ui.detail.components

/** content type 映射，按索引取出列表元素并交给 contentType 函数 */
internal fun <T> contentTypeSelectorAlt(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }
