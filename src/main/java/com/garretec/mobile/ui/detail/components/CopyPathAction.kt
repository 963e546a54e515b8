/*
 * A click handler that copies a given path string to the clipboard under the same clip label that
 * CopyFilePathAction2 uses, then shows a short toast.
 */
package com.garretec.mobile.ui.detail.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.garretec.mobile.R

/** 复制路径到剪贴板并提示 */
class CopyPathAction(
    val context: android.content.Context,
    val pathText: String,
) : () -> Unit {
    override fun invoke() {
        // The message comes from a different string resource than the file-path action, so the two
        // can confirm differently.
        val s = context.getString(R.string.detail_path_copied)
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        cm.setPrimaryClip(android.content.ClipData.newPlainText("文件信息", pathText))
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show()
    }
}
