package com.ss.android.melrevan.activity

import report.EventReporter

// 以默认 H5 intent 启动页面失败时记录日志
val DefaultStartFailLogger: (String) -> Unit = {
    EventReporter.logError("start_activity_exception: $it with h5 intent by default")
}
