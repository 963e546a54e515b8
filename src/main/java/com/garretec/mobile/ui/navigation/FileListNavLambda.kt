package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.network.guangya.dto.GuangYaFileListResponse
import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a nullable string nav argument, or a file list check.
 */
class FileListNavLambda(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                (p1 as NavArgumentBuilder).apply {
                    // Nullable with a null default, so the route may omit this argument and it
                    // then reads as null.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
                Unit
            }

            else -> GuangYaPanRepository.hasFileListData(p1 as GuangYaFileListResponse)
        }
}
