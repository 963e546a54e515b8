/*
 * Exposes TrailerInfo items as a Grouping keyed by type; every grouping operation calls
 * sourceIterator again, iterating the iterable anew.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.tv.data.model.TrailerInfo
import kotlin.collections.Grouping

/** 按 TrailerInfo.type 分组的 groupingBy 块 */
internal class TrailerTypeGrouping(private val iterable: Iterable<TrailerInfo>) : Grouping<TrailerInfo, Any> {
    override fun keyOf(element: TrailerInfo): Any = element.type

    override fun sourceIterator(): Iterator<TrailerInfo> = iterable.iterator()
}
