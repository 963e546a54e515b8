package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.network.guangya.dto.GuangYaFileDetailResponse
import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a boolean nav argument defaulting to false, or a file detail mapping.
 */
class FileDetailNavLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as NavArgumentBuilder).apply {
                    type = NavType.BoolType
                    // A false default makes the flag optional in the route; leaving it out means
                    // false.
                    defaultValue = false
                }
                Unit
            }

            else -> GuangYaPanRepository.fileDetailCode(p1 as GuangYaFileDetailResponse)
        }
}
