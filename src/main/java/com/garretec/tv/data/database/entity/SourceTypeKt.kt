/*
 * Extension functions giving each SourceType a lowercase name and an indexed-local flag; neither
 * `when` has an else, so a new enum value fails compilation until it is added here.
 */
@file:JvmName("SourceTypeKt")

package com.garretec.tv.data.database.entity

fun SourceType.navigationSourceName(): String = when (this) {
    SourceType.LOCAL -> "local"
    SourceType.WEBDAV -> "webdav"
    SourceType.SMB -> "smb"
    SourceType.BAIDUPAN -> "baidupan"
    SourceType.GUANGYAPAN -> "guangyapan"
    SourceType.PAN123 -> "pan123"
    SourceType.EMBY -> "emby"
    SourceType.PLEX -> "plex"
}

/**
 * Only Emby and Plex return false; the WebDAV, SMB and cloud sources count as indexed too.
 */
fun SourceType.isIndexedLocalMediaSource(): Boolean = when (this) {
    SourceType.LOCAL, SourceType.WEBDAV, SourceType.SMB,
    SourceType.BAIDUPAN, SourceType.GUANGYAPAN, SourceType.PAN123 -> true
    SourceType.EMBY, SourceType.PLEX -> false
}
