/*
 * Predicate that settleContentCoroutine passes to D7.f_2.h; true only below 0.01, so 0.01 itself
 * fails.
 */
package com.garretec.mobile.ui.components

class SettleDistanceCheck : suspend (Float) -> Boolean {
    override suspend fun invoke(distance: Float): Boolean = distance < 0.01f
}
