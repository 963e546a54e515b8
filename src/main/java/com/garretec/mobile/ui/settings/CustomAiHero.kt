package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig

/** The two captioned cells at the top of the custom AI page (model in use, last test). */
object CustomAiHero {
    @Composable
    fun heroCard(title: String, modifier: Modifier, content: @Composable () -> Unit) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, fontSize = 11.5.sp, maxLines = 1)
            content()
        }
    }
}

/** The configured model's name, or a note that none is set. */
@Composable
fun AiHeroModelContent(config: CustomAIProviderConfig, theme: SettingsDesignColors) {
    Text(
        text = config.model.ifBlank { stringResource(R.string.custom_ai_model_unset) },
        color = theme.textPrimary,
        fontSize = 14.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Shows or hides the API key typed in the key field. */
@Composable
fun KeyVisibilityToggle(keyVisible: MutableState<Boolean>, theme: SettingsDesignColors) {
    IconButton(onClick = { keyVisible.value = !keyVisible.value }) {
        Icon(
            imageVector = if (keyVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = stringResource(if (keyVisible.value) R.string.custom_ai_hide_key else R.string.custom_ai_show_key),
            tint = theme.textSecondary,
        )
    }
}
