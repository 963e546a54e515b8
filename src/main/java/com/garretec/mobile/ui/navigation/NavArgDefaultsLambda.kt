/*
 * Chooses by kind. Kind 0 gives a navigation argument the string type and returns Unit, kind 1
 * takes an Int and returns Unit, and any other kind maps a user info response through the
 * repository's userInfoCode and returns that value.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.engine.MpvPlayer
import com.garretec.tv.data.network.guangya.dto.GuangYaUserInfoResponse
import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a string nav argument, a player value callback, or a user info mapping.
 */
class NavArgDefaultsLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as NavArgumentBuilder).apply {
                    // Only the type is set here, so nullability and any default stay as the
                    // builder already had them.
                    type = NavType.StringType
                }
                Unit
            }

            1 -> {
                p1 as Int
                MpvPlayer.Companion
                Unit
            }

            else -> GuangYaPanRepository.userInfoCode(p1 as GuangYaUserInfoResponse)
        }
}
