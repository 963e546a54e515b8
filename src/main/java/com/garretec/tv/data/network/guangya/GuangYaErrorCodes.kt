/*
 * Maps GuangYa API result codes to user-facing string resources and to re-authorization decisions.
 * NOT_MEMBER and VIP_REQUIRED share one message, and ACCESS_DENIED both shows the
 * inaccessible-file text and triggers re-authorization.
 */
package com.garretec.tv.data.network.guangya

import app.resources.StringResources

/**
 * GuangYa 网盘 API 错误码常量与辅助方法。
 */
object GuangYaErrorCodes {

    const val SUCCESS = 0

    const val NOT_MEMBER = 430

    const val ACCESS_DENIED = 111

    const val VIP_REQUIRED = 164

    const val FILE_NOT_FOUND = 146

    const val FILE_INACCESSIBLE = 167

    const val CLIENT_ID_ERROR = 120

    const val INTERNAL_ERROR = 101

    const val INVALID_PARAMS = 112

    const val FILE_DELETED = 149

    const val TOKEN_INVALID = 117

    const val SIGN_ERROR = 116

    const val TIMESTAMP_ERROR = 113

    /** 按错误码返回对应提示文案的资源 ID；未列出的错误码返回网络错误文案 */
    fun getErrorMessageResId(code: Int?): Int = when (code) {
        // A null code and any code not matched below, SUCCESS included, yield the network-error
        // resource.
        NOT_MEMBER -> StringResources.guangya_error_vip_required
        ACCESS_DENIED, FILE_INACCESSIBLE -> StringResources.guangya_error_file_inaccessible
        FILE_NOT_FOUND, FILE_DELETED -> StringResources.guangya_error_file_not_found
        VIP_REQUIRED -> StringResources.guangya_error_vip_required
        TOKEN_INVALID -> StringResources.guangya_error_auth_expired
        else -> StringResources.guangya_error_network
    }

    /** Token 无效或访问被拒绝时需要重新授权；其余错误另走 [getErrorMessageResId] 提示 */
    fun isReAuthRequired(code: Int?): Boolean = code == TOKEN_INVALID || code == ACCESS_DENIED

    /**
     * This is narrower than isReAuthRequired: it is true only for TOKEN_INVALID, not for
     * ACCESS_DENIED or null.
     */
    fun isTokenError(code: Int?): Boolean = code == TOKEN_INVALID
}
