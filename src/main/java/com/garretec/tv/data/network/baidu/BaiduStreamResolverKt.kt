package com.garretec.tv.data.network.baidu

import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.ErrorType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Parses a Baidu stream response body as a JSON error.
 * Returns the matching [CloudDriveError], or null if the body is not a JSON error.
 */
fun parseBaiduStreamError(body: String): CloudDriveError? {
    val obj = try {
        Json.parseToJsonElement(body.trim()).jsonObject
    } catch (_: Exception) {
        // Non-JSON bodies such as m3u8 text are not errors.
        return null
    }
    // error_code wins over errno; a non-integer value counts as missing.
    val code = obj.primitiveField("error_code")?.intOrNull
        ?: obj.primitiveField("errno")?.intOrNull
        ?: return null
    // Code 0 means success.
    if (code == 0) return null
    val message = listOf("error_msg", "errmsg", "show_msg")
        .firstNotNullOfOrNull { key ->
            obj.primitiveField(key)?.takeUnless { it is JsonNull }?.content?.takeIf { it.isNotBlank() }
        }
    return CloudDriveError(
        errorType = when (code) {
            -6, 111, 110, 31360, 31045 -> ErrorType.TOKEN_EXPIRED
            31362, 31326, 20011 -> ErrorType.FORBIDDEN
            31034 -> ErrorType.RATE_LIMITED
            else -> ErrorType.UPSTREAM_ERROR
        },
        code = code,
        message = buildString {
            append(
                when (code) {
                    20011 -> "百度网盘文件路径无下载权限"
                    31326 -> "百度网盘防盗链校验失败"
                    31360 -> "百度网盘下载链接已过期"
                    31362 -> "百度网盘下载链接签名无效"
                    else -> "百度网盘拒绝了播放请求"
                },
            )
            append("(错误码 ")
            append(code)
            append(")")
            message?.let {
                append(": ")
                append(it)
            }
        },
    )
}

fun isBaiduLinkRefreshable(error: CloudDriveError): Boolean {
    // 31362 is classed FORBIDDEN yet still counts as refreshable.
    return error.errorType == ErrorType.TOKEN_EXPIRED || error.code == 31362
}

/**
 * Objects and arrays count as absent.
 */
private fun JsonObject.primitiveField(name: String): JsonPrimitive? = this[name] as? JsonPrimitive

/**
 * Strips a trailing query string suffix (e.g. `?vipType=0`) from a Baidu file path.
 */
fun sanitizeBaiduPath(path: String): String {
    // Remove query string suffix like ?vipType=0, ?vipType=1, etc.
    val vipTypeRegex = Regex("""\?vipType=\d+$""")
    // Only a suffix at the very end is removed: "/a.mp4?vipType=0" becomes "/a.mp4", and other
    // query strings are kept.
    return vipTypeRegex.replace(path, "")
}
