/*
 * Orders danmaku items by timeMs, ascending, for ReplaceItemsJob; sortedWith is stable, so ties
 * keep their order.
 */
package com.garretec.mobile.ui.player.danmaku

/**
 * 按 timeMs 升序比较弹幕.
 */
class ReplaceTimeComparator : Comparator<DanmakuItem> {
    override fun compare(a: DanmakuItem, b: DanmakuItem): Int = compareValues(a.timeMs, b.timeMs)
}
