/*
 * Lists eight source kinds; each extension `when` over SourceType must name all of them.
 */
package com.garretec.tv.data.database.entity

enum class SourceType { LOCAL, WEBDAV, SMB, EMBY, BAIDUPAN, GUANGYAPAN, PAN123, PLEX }
