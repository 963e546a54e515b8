package com.garretec.mobile.data.mediaprobe

/** Known media source kinds; see [ProbeRequest.resolveKind]. */
enum class SourceKind { LOCAL, SMB, PAN123 }
