/*
 * Holds order fields that OrderInfoParser fills through any key-to-string reader, so one parse
 * routine works over either the JSON or the map reader. Each field starts empty and stays empty
 * when the reader lacks its key.
 */
package com.ss.android.melrevan.model

class OrderInfo {

    var appId: String = ""
    var partnerId: String = ""
    var prepayId : String = ""
    var packageName: String = ""
    var preEntrustwebId: String = ""
    var payscoreApplyToken: String = ""

    object OrderInfoParser {

        /**
         * Overwrites the fields in place from snake_case keys; for example, "pre_entrustweb_id"
         * lands in preEntrustwebId.
         */
        fun parse(orderInfo: OrderInfo, reader: (String) -> String) {
            orderInfo.apply {
                appId = reader("appid")
                partnerId = reader("partnerid")
                prepayId = reader("prepayid")
                packageName = reader("package")
                reader("noncestr")
                reader("timestamp")
                reader("sign")
                preEntrustwebId = reader("pre_entrustweb_id")
                payscoreApplyToken = reader("payscore_apply_token")
            }
        }
    }
}
