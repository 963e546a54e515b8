package com.garretec.mobile.ui.detail.components

/** item key 映射，按索引取出列表元素并交给 key 函数 */
internal fun <T> itemKeyMapper(key: (T) -> Any, items: List<T>): (Int) -> Any = { index -> key(items[index]) }
