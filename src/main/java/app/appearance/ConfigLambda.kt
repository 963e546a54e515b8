/*
 * Holds reusable function values: a subtitle reset, a nullable navigation argument setup and a
 * mapper for file list responses.
 */
package app.appearance

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.tv.data.network.guangya.dto.GuangYaFileListResponse
import com.garretec.tv.data.repository.GuangYaPanRepository

/** Replaces any subtitle appearance with the defaults. */
internal val defaultSubtitleSettings: (SubtitleAppearanceSettings) -> SubtitleAppearanceSettings =
    { SubtitleAppearanceSettings() }

/** Nullable navigation argument whose default value is null. */
internal val nullableNavArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * Wraps the repository's mapping call as a function value; the result is typed Any?, so callers
 * must cast it.
 */
internal val guangYaFileListMapper: (GuangYaFileListResponse) -> Any? = { response ->
    GuangYaPanRepository.mapFileListResponse(response)
}
