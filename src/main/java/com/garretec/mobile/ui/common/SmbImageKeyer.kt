package com.garretec.mobile.ui.common

import coil3.key.Keyer
import coil3.request.Options

class SmbImageKeyer : Keyer<String> {
    override fun key(data: String, options: Options): String? {
        // Strings that are not SMB URIs get no key here, and the "smb:" prefix keeps SMB keys
        // distinct.
        return if (data.startsWith("smb://")) {
            "smb:$data"
        } else null
    }
}
