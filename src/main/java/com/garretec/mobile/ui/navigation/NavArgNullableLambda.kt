/*
 * Kind 0 turns a navigation argument into a nullable string with a null default and returns Unit.
 * Any other kind casts the argument to a user info response and returns the repository's
 * hasUserInfoData result.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.network.guangya.dto.GuangYaUserInfoResponse
import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a nullable string nav argument, or a user info check.
 */
class NavArgNullableLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as NavArgumentBuilder).apply {
                    type = NavType.StringType
                    // nullable has to be true for the null default to be valid, since Navigation
                    // rejects a null default on a non-nullable argument type.
                    nullable = true
                    defaultValue = null
                }
                Unit
            }

            else -> GuangYaPanRepository.hasUserInfoData(p1 as GuangYaUserInfoResponse)
        }
}
