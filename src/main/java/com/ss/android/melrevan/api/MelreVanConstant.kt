/*
 * Defines the result-map keys and result codes that the SDK passes to callbacks, and builds the
 * standard failure map.
 */
package com.ss.android.melrevan.api

object MelreVanConstant {

    const val KEY_RESULT_MSG = "errorMsg"
    const val KEY_EXTRA_PARAMS = "extraParams"
    const val KEY_RESULT_CODE = "resultCode"

    const val RESULT_CODE_SUCCESS = 0 //支付成功

    const val RESULT_CODE_CANCEL = 1 //支付取消

    const val RESULT_CODE_FAILED = 2 //支付失败

    const val RESULT_CODE_PROCESSING = 3 //支付处理中

    const val CJ_PAY_SDK_VERSION_ERROR = 100//melrevan sdk和dypay版本不兼容的错误码

    const val RESULT_CODE_DUPLICATED_BLOCK = 103 //订单重复被拦截报错码


    const val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = ""

    const val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = ""

    const val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = ""

    const val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = ""

    /**
     * Always builds resultCode "2" with the given message; for example getErrorResult("x") gives
     * {resultCode=2, errorMsg=x}.
     */
    fun getErrorResult(errorMsg: String = ""): Map<String, String> {
        return mapOf(
            KEY_RESULT_CODE to RESULT_CODE_FAILED.toString(),
            KEY_RESULT_MSG to errorMsg
        )
    }

}
