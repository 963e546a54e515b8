package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.engine.MpvPlayer
import java.net.URLEncoder

/** Kind 0 makes a string navigation argument defaulting to "", 1 returns a throwable's cause, otherwise URL-encodes with %20 for spaces. */
class NavArgOrEncodeLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as NavArgumentBuilder).run { type = NavType.StringType; defaultValue = "" }
        1 -> MpvPlayer.Companion.let { (value as Throwable).cause }
        else -> URLEncoder.encode(value as String, "UTF-8").replace("+", "%20")
    }
}
