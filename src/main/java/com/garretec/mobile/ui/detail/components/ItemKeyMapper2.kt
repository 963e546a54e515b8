package com.garretec.mobile.ui.detail.components

/** 인덱스 → 해당 item 의 key. */
class ItemKeyMapper2(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
  /**
   * p1 must be a valid index into items; the key lambda receives the element, not the index.
   */
  override fun invoke(p1: Int): Any = key(items[p1])
}
