package com.garretec.mobile.ui.detail.components

/** 인덱스 → 해당 item 의 content type. */
class ContentTypeMapper2(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
  /**
   * Same contract as ItemKeyMapper2: p1 must be a valid index into items.
   */
  override fun invoke(p1: Int): Any = contentType(items[p1])
}
