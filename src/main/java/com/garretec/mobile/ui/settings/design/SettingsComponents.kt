package com.garretec.mobile.ui.settings.design

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.settings.SettingsIcon

/** The rows and fields the settings pages put inside their cards. */
object SettingsComponents {
    /** A hairline between two rows of a card, inset by [horizontalPadding]. */
    @Composable
    fun VerticalSpacer(horizontalPadding: Dp = 16.dp, verticalPadding: Dp = 0.dp) {
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            thickness = 0.5.dp,
            color = currentSettingsDesignColors().line,
        )
    }

    @Composable
    fun SwitchSettingItem(
        title: String,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        @DrawableRes icon: Int? = null,
        description: String? = null,
        enabled: Boolean = true,
    ) {
        val colors = currentSettingsDesignColors()
        Row(
            modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                SettingsIcon(icon)
                Spacer(Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = colors.textPrimary, fontSize = 15.sp)
                if (description != null) Text(text = description, color = colors.textSecondary, fontSize = 12.sp)
            }
            Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
        }
    }

    @Composable
    fun SettingsTextField(
        label: String,
        value: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        enabled: Boolean = true,
        keyboardType: KeyboardType = KeyboardType.Text,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        trailingIcon: (@Composable () -> Unit)? = null,
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            enabled = enabled,
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            trailingIcon = trailingIcon,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
        )
    }
}

/** A rounded card of rows; the first card of a page sits closer to the header. */
@Composable
fun SettingsCard(isFirst: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val colors = currentSettingsDesignColors()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = if (isFirst) 0.dp else 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colors.card)
            .padding(vertical = 8.dp),
        content = content,
    )
}

@Composable
fun SettingsGroupLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 32.dp, top = 20.dp, bottom = 4.dp),
        color = currentSettingsDesignColors().textSecondary,
        fontSize = 13.sp,
    )
}

@Composable
fun SettingsNote(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 6.dp),
        color = currentSettingsDesignColors().textTertiary,
        fontSize = 12.sp,
    )
}

@Composable
fun SettingsButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    TextButton(onClick = onClick, enabled = enabled) { Text(label) }
}

@Composable
fun SettingsLoadingButton(label: String, onClick: () -> Unit, enabled: Boolean = true, isLoading: Boolean = false) {
    val colors = currentSettingsDesignColors()
    Button(
        onClick = onClick,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
    ) {
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        else Text(label)
    }
}

@Composable
fun SettingsLoadingIconButton(
    label: String,
    onRefresh: () -> Unit,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    leadingIcon: ImageVector? = null,
) {
    TextButton(onClick = onRefresh, enabled = enabled) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            if (isLoading) CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
            else if (leadingIcon != null) Icon(leadingIcon, contentDescription = null, modifier = Modifier.size(16.dp))
            Text(label, fontSize = 13.sp)
        }
    }
}
