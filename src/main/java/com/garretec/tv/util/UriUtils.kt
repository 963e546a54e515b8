package com.garretec.tv.util

import android.net.Uri

fun String.toUri(): Uri =
    if (startsWith("smb://")) {
        val queryStart = indexOf('?')
        val base = if (queryStart >= 0) substring(0, queryStart) else this
        val query = if (queryStart >= 0) substring(queryStart) else ""
        Uri.parse(base.replace("#", "%23") + query)
    } else {
        Uri.parse(this)
    }
