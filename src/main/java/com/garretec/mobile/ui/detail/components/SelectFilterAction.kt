/*
 * On click, writes this option's filter into the shared selectedFilter state, replacing whatever
 * option was chosen before.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState

/** 选中筛选项的 onClick 块 */
internal class SelectFilterAction(
    private val filter: String,
    private val selectedFilter: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedFilter.value = filter
    }
}
