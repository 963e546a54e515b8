/*
 * Maps numeric service error codes to a fixed set of error categories. Callers pass a code to
 * fromCode, and any code it does not recognise collapses to UNKNOWN. NETWORK_ERROR has no code in
 * the table, so it can only be chosen by code outside this lookup.
 */
package com.garretec.tv.data.cloud

/**
 * 错误类型枚举。
 */
enum class ErrorType {
    /** 未授权/会话失效 */
    UNAUTHORIZED,

    /** 未绑定 */
    NOT_BOUND,

    /** access_token 已过期 */
    TOKEN_EXPIRED,

    /** 会话非法/过期 */
    FORBIDDEN,

    /** 非会员 */
    VIP_REQUIRED,

    /** 直链未配置 */
    DIRECT_LINK_NOT_CONFIGURED,

    /** 用户在线会话数超限 */
    SESSION_LIMIT_EXCEEDED,

    /** 文件不存在或无直链 */
    NOT_FOUND,

    /** 需管理员确认接口信息 */
    API_MODE_UNCONFIRMED,

    /** 限流 */
    RATE_LIMITED,

    /** 网络连接失败 */
    NETWORK_ERROR,

    /** 上游服务异常 */
    UPSTREAM_ERROR,

    /** 服务不可用 */
    SERVICE_UNAVAILABLE,

    /** 服务端内部错误 */
    INTERNAL_ERROR,

    /** 未知错误 */
    UNKNOWN
    ;

    companion object {
        /**
         * Exact-match lookup with no ranges: 40100 gives UNAUTHORIZED, but a nearby code such as
         * 40104, or 0, falls to UNKNOWN.
         */
        fun fromCode(code: Int): ErrorType =
            when (code) {
                40100 -> UNAUTHORIZED
                40101 -> TOKEN_EXPIRED
                40102 -> NOT_BOUND
                40300 -> FORBIDDEN
                40301 -> VIP_REQUIRED
                40302 -> DIRECT_LINK_NOT_CONFIGURED
                40303 -> SESSION_LIMIT_EXCEEDED
                40400 -> NOT_FOUND
                40900 -> API_MODE_UNCONFIRMED
                42900 -> RATE_LIMITED
                50000 -> INTERNAL_ERROR
                50200 -> UPSTREAM_ERROR
                50300 -> SERVICE_UNAVAILABLE
                else -> UNKNOWN
            }
    }
}
