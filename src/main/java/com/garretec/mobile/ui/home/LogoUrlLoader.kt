/*
 * Finds a logo image URI for one media item, trying three sources in order: the item's logoUrl,
 * then its logoPath as a URI, then a scan of the media file's parent folder for a fixed list of
 * logo names. If none of these gives a result, it returns null.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import java.io.File

class LogoUrlLoader(private val item: UnifiedMediaItem) {
    suspend fun load(): String? {
        val logoUrl = item.logoUrl.takeIf { !it.isNullOrBlank() } ?: run {
            // 尝试使用本地 logo 路径 (转为 file:// URI)
            val rawPath = item.logoPath.takeIf { !it.isNullOrBlank() }
            
            rawPath?.let {
                if (it.startsWith("file://") || it.startsWith("content://") || it.startsWith("http")) it
                else "file://$it"
            }
        }
        
        // 已有 logo 地址，直接返回
        if (!logoUrl.isNullOrBlank()) return logoUrl

        // 在媒体文件所在目录中查找 logo 文件
        // 排除 smb:// 与 nfs:// 路径
        val targetPath = when (item) {
            is UnifiedMediaItem.LocalItem -> item.filePath
            is UnifiedMediaItem.SeriesItem -> item.representativePath ?: item.backdropPath
            is UnifiedMediaItem.WebDavItem -> item.filePath
            else -> null
        }

        if (targetPath != null && 
            !targetPath.startsWith("smb://") && 
            !targetPath.startsWith("nfs://")) {
            
            val parent = File(targetPath).parentFile
            if (parent != null && parent.exists()) {
                // 宽容扫描：常见的 Logo 文件名列表
                val commonLogoNames = listOf(
                    "clearlogo.png", "clearlogo.webp", 
                    "logo.png", "logo.webp"
                )

                // Names are tried in list order, so clearlogo.png wins over logo.png when both
                // exist.
                val logoFile = commonLogoNames
                    .asSequence()
                    .map { name -> File(parent, name) }
                    .firstOrNull { it.isFile }

                if (logoFile != null) {
                    return "file://${logoFile.absolutePath}"
                }
                return null
            }
        }

        return null
    }
}
