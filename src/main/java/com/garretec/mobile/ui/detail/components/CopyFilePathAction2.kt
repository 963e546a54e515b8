/*
 * A no-argument click handler that puts the file's path on the system clipboard as plain text,
 * then shows a short toast confirming the copy.
 */
package com.garretec.mobile.ui.detail.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.garretec.mobile.R
import app.media.FileInfo

/** 复制文件路径到剪贴板并提示 */
class CopyFilePathAction2(
    val context: android.content.Context,
    val fileInfo: FileInfo,
) : () -> Unit {
    override fun invoke() {
        val filePath = fileInfo.path
        val filePathCopiedText = context.getString(R.string.detail_file_path_copied)
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText("文件信息", filePath))
        // The toast comes after setPrimaryClip, so it appears only if the clip was set without
        // throwing.
        Toast.makeText(context, filePathCopiedText, Toast.LENGTH_SHORT).show()
    }
}
