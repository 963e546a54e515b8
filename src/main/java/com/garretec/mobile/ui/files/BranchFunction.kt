/*
 * A lambda object whose behaviour depends on branch: 0 only checks that the value is a String and
 * returns Unit, and any other branch passes a JsonBuilder to the Baidu configureJson.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveProvider
import kotlinx.serialization.json.JsonBuilder

private class BranchFunction(
    private val branch: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (branch) {
        0 -> {
            value as String
            Unit
        }
        else -> {
            BaiduCloudDriveProvider.configureJson(value as JsonBuilder)
        }
    }
}
