/*
 * Holds a prepared subtitle file with its language and name, and hands all three to
 * applyPreparedSubtitle when invoked.
 */
package com.garretec.mobile.ui.player

import java.io.File

/**
 * 协程：准备完成后加载字幕
 */
internal class SubtitleLoadCoroutine(
    private val viewModel: PlayerViewModel,
    private val prepared: File,
    private val language: String,
    private val name: String
) {
    operator fun invoke() {
        viewModel.applyPreparedSubtitle(prepared, language, name)
    }
}
