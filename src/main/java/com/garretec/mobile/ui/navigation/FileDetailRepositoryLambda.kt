/*
 * Picks its behaviour by kind. Kind 0 makes a navigation argument a boolean with a false default
 * and returns Unit. Any other kind casts the argument to a file detail response and returns the
 * repository's hasFileDetailData result.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.network.guangya.dto.GuangYaFileDetailResponse
import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a boolean nav argument defaulting to false, or a file detail check.
 */
class FileDetailRepositoryLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as NavArgumentBuilder).apply {
                    type = NavType.BoolType
                    defaultValue = false
                }
                // The when is an expression, so Unit is returned explicitly; otherwise the branch
                // would yield the builder from apply.
                Unit
            }

            else -> GuangYaPanRepository.hasFileDetailData(p1 as GuangYaFileDetailResponse)
        }
}
