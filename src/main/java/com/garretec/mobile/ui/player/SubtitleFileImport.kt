/*
 * Takes the language from the text after the first dot in the name. A supported extension loads
 * the file as a subtitle; any other extension only saves it.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.subtitle.detectLanguage
import java.io.File

internal suspend fun PlayerViewModel.subtitleFileImport(name: String, localFile: File) {
    val language = name.substringAfter(".", name).detectLanguage()
    if (PlayerViewModel.isSupportedSubtitle(localFile.extension)) {
        loadSubtitle(localFile, language, name, null)
    } else {
        saveSubtitle(localFile, language)
    }
}
