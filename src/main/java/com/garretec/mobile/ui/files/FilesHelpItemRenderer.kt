/*
 * Composable lazy-list item that renders one help link, reading its label from string resources
 * and its color from the palette current at composition.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.help.HelpContent
import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * 文件列表中的一项：指向“添加与刮削”帮助主题的文字链接。
 */
internal class FilesHelpItemRenderer {
    @Composable
    fun LazyItemScope.Render() {
        // The fixed origin tag "files_list" is passed along with the topic, and the text uses the
        // palette's secondary text color rather than an accent.
        HelpContent.HelpTextLink(
            text = stringResource(R.string.help_files_list_link),
            topic = HelpTopic.ADD_AND_SCRAPE,
            from = "files_list",
            color = ColorsAccessor.currentPalette.textSecondary,
        )
    }
}
