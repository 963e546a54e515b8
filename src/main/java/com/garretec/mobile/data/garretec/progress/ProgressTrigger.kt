/*
 * Progress triggers, each paired with a lowercase raw string that matches its name.
 */
package com.garretec.mobile.data.garretec.progress

enum class ProgressTrigger(val raw: String) {
    HEARTBEAT("heartbeat"),
    PAUSE("pause"),
    EXIT("exit"),
    BACKGROUND("background"),
    FINISH("finish"),
    REMOVE("remove"),
    IMPORT("import"),
}
