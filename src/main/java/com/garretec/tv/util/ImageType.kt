/*
 * Image categories; each prefix starts a cache file name.
 */
package com.garretec.tv.util

enum class ImageType(val prefix: String) {
    POSTER("poster"),
    BACKDROP("backdrop"),
    PROFILE("profile"),
    LOGO("logo"),
    STILL("still")
}
