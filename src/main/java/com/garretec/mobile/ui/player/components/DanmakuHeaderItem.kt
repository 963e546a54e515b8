/*
 * Shows the message of an error danmaku state as one lazy-list item in red small body text. The
 * class is a function of item scope, composer and change flags, and invoke hands those straight to
 * the stored composable body.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.player.danmaku.DanmakuState

/**
 * The state must be DanmakuState.Error: the body casts it each time it composes, and any other
 * state fails the cast.
 */
class DanmakuHeaderItem(private val danmaku: DanmakuState) :
    Function3<LazyItemScope, Composer, Int, Unit> {

    // Error message row shown at the top of the danmaku list.
    private val content: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = (danmaku as DanmakuState.Error).message,
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color(0xFFFF5252),
            style = MaterialTheme.typography.bodySmall
        )
    }

    // Runs the composable body with the caller's composer.
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (content as (LazyItemScope, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
