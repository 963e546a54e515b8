package com.garretec.tv.data.network.guangya

/**
 * GuangYa API 返回错误码时抛出的异常。
 * 携带 API 原始 code，供上层按 GuangYaErrorCodes 常量表区分处理。
 */
class GuangYaApiCodeException(
    val code: Int?,
    msg: String,
) : Exception("GuangYa API error: code=$code, msg=$msg")
