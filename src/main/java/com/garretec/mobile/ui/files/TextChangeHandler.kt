/*
 * Writes each new text value straight into the given state, replacing the old one.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

/**
 * 将输入的文本写入状态的 Lambda。
 */
class TextChangeHandler(
    private val textState: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        textState.value = it
    }
}
