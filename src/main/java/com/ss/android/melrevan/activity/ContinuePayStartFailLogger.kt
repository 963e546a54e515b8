package com.ss.android.melrevan.activity

import report.EventReporter

// 继续支付场景下以 H5 intent 启动页面失败时记录日志
val ContinuePayStartFailLogger: (String) -> Unit = {
    EventReporter.logError("start_activity_exception: $it with h5 intent by continue pay")
}
