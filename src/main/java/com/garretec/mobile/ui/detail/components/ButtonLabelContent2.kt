/*
 * Shows one of two fixed labels in the theme text colour, picking the branch from selector and
 * casting the untyped scope to match.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.textColor

/** selector 为 0 时显示查找其它来源的提示，否则显示返回按钮的文字 */
class ButtonLabelContent2(private val selector: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        when (selector) {
            // The selector must agree with the scope the caller passes: 0 needs a LazyItemScope
            // and any other value a RowScope, or the cast throws ClassCastException.
            0 -> lazyItemContent(scope as LazyItemScope)
            else -> rowContent(scope as RowScope)
        }
    }

    @Composable
    fun lazyItemContent(scope: LazyItemScope) {
        Text("正在查找其它来源…", color = ColorsAccessor.textColor)
    }

    @Composable
    fun rowContent(scope: RowScope) {
        Text("返回", color = ColorsAccessor.textColor)
    }
}
