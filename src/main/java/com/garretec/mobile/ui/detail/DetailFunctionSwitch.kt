package com.garretec.mobile.ui.detail

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.media.EpisodeInfo
import io.ktor.server.http.content.PreCompressedKt
import java.io.File

// One function body shared by several call sites; kind selects which one runs.
class DetailFunctionSwitch(
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Any kind other than 0 or 1 takes the File branch; p1 must match its branch's type or the
        // cast throws.
        return when (kind) {
            0 -> (p1 as EpisodeInfo).seasonNumber as Any?
            1 -> {
                p1 as NavArgumentBuilder
                p1.type = NavType.j
                Unit
            }
            else -> PreCompressedKt.b((p1 as File))
        }
    }
}
