/*
 * Builds the shared pieces of the settings pages: dividers, switch and text-field rows, headings,
 * selectable cards, choice lists, the card container and buttons. Each piece that sets its own
 * colours reads currentSettingsDesignColors() during composition. No selection or text state is
 * kept here. Callers pass in the selected flag, index or value, get clicks and edits back through
 * callbacks, and recompose with new arguments.
 */
package com.garretec.mobile.ui.settings.design

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.ui.semantics.Role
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
        // The padding wraps the divider, so the line is shortened by horizontalPadding at each
        // end. With the default 16 dp, it starts and ends where row content does.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            thickness = 0.5.dp,
            color = currentSettingsDesignColors().line,
        )
    }

    /**
     * A row with an optional icon, a title with an optional description, and a switch at the end.
     * Only the Switch reacts to taps, and enabled greys out the switch alone.
     */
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
            // weight(1f) gives the text column all the width left after the icon and switch, which
            // pushes the switch to the end. A long title wraps rather than running under the
            // switch.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = colors.textPrimary, fontSize = 15.sp)
                if (description != null) Text(text = description, color = colors.textSecondary, fontSize = 12.sp)
            }
            Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
        }
    }

    /**
     * A single-line outlined field with no text of its own. It shows value and hands each edit to
     * onValueChange, so nothing changes on screen until the caller passes the new text back.
     */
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
        @DrawableRes icon: Int? = null,
    ) {
        // When no icon is given, icon?.let leaves the leading slot null and no space is reserved.
        // keyboardType only picks the soft keyboard.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            enabled = enabled,
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            leadingIcon = icon?.let { { SettingsIcon(it) } },
            trailingIcon = trailingIcon,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
        )
    }

    /** A section heading; [subtitle] beside it ([horizontalLayout]) or under it. */
    @Composable
    fun TitleWithSubtitle(title: String, subtitle: String? = null, horizontalLayout: Boolean = false) {
        val colors = currentSettingsDesignColors()
        val heading = @Composable { Text(text = title, color = colors.textSecondary, fontSize = 13.sp) }
        val note = @Composable { if (subtitle != null) Text(text = subtitle, color = colors.textTertiary, fontSize = 12.sp) }
        // The 32 dp side inset is SettingsCard's 16 dp outer inset plus a row's 16 dp inner
        // padding, so the heading lines up with the row text below it.
        val modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 20.dp, bottom = 4.dp)
        if (horizontalLayout) {
            Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) { heading(); note() }
        } else {
            Column(modifier) { heading(); note() }
        }
    }

    /** A card to pick: [content] draws its art (told whether it is picked), [title] under it. */
    @Composable
    fun ArtCard(
        title: String,
        isSelected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable BoxScope.(Boolean) -> Unit,
    ) {
        val colors = currentSettingsDesignColors()
        // selectable with Role.RadioButton makes the art and title one tap target, announced to
        // accessibility as a radio choice.
        Column(
            modifier = modifier.selectable(selected = isSelected, role = Role.RadioButton, onClick = onClick),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The art box is 1.6 times as wide as it is tall, so 160 dp wide gives 100 dp high.
            // Clip comes before border, so the art is cut to the same 12 dp corners the border
            // follows.
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(1.6f).clip(RoundedCornerShape(12.dp))
                    .border(if (isSelected) 2.dp else 1.dp, if (isSelected) colors.accent else colors.edge, RoundedCornerShape(12.dp)),
            ) { content(isSelected) }
            Text(text = title, color = if (isSelected) colors.accent else colors.textPrimary, fontSize = 12.sp)
        }
    }

    /** One of a row of choices: its icon over [label]; [selected] is outlined. */
    @Composable
    fun IconChoiceItem(
        label: String,
        @DrawableRes iconRes: Int,
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
    ) {
        val colors = currentSettingsDesignColors()
        // Order matters here. Clip, then background, fills the rounded shape. selectable comes
        // before padding, so the tap area and ripple also cover the padding. A disabled item
        // ignores taps but looks the same, because no colour depends on enabled.
        Column(
            modifier = modifier.clip(RoundedCornerShape(12.dp)).background(colors.card)
                .border(if (selected) 2.dp else 1.dp, if (selected) colors.accent else colors.edge, RoundedCornerShape(12.dp))
                .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick)
                .padding(vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SettingsIcon(iconRes)
            Text(text = label, color = if (selected) colors.accent else colors.textPrimary, fontSize = 13.sp)
        }
    }

    /** Rows of [options], one of them picked; a click hands its index on. */
    @Composable
    fun SelectionList(options: List<String>, selectedIndex: Int, onOptionSelected: (Int) -> Unit) {
        val colors = currentSettingsDesignColors()
        Column(modifier = Modifier.fillMaxWidth()) {
            // Each row compares its index with selectedIndex, so a value outside the list, such as
            // -1, leaves every row unselected.
            options.forEachIndexed { index, option ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .selectable(selected = index == selectedIndex, role = Role.RadioButton, onClick = { onOptionSelected(index) })
                        .padding(horizontal = 4.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onClick = null, the radio button does no tap handling of its own. The
                    // row's selectable takes the tap, so the whole row is one target.
                    RadioButton(selected = index == selectedIndex, onClick = null)
                    Text(text = option, color = colors.textPrimary, fontSize = 15.sp)
                }
            }
        }
    }
}

/** A rounded card of rows; the first card of a page sits closer to the header. */
@Composable
fun SettingsCard(isFirst: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val colors = currentSettingsDesignColors()
    // Padding before clip lies outside the card: 16 dp from the page sides, and 8 dp below the
    // card above (0 dp when isFirst). The padding after background lies inside the card, around
    // the rows.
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

/**
 * Uses the same insets, size and colour as a TitleWithSubtitle heading, but has no end padding and
 * no note.
 */
@Composable
fun SettingsGroupLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 32.dp, top = 20.dp, bottom = 4.dp),
        color = currentSettingsDesignColors().textSecondary,
        fontSize = 13.sp,
    )
}

/**
 * Inset 32 dp on both sides so the note lines up with the row text inside cards.
 */
@Composable
fun SettingsNote(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 6.dp),
        color = currentSettingsDesignColors().textTertiary,
        fontSize = 12.sp,
    )
}

/**
 * A plain TextButton in the theme's default colours. Unlike the other buttons here, it does not
 * read the settings design colours.
 */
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
        // While isLoading, the spinner replaces the label, so the button can change width. Taps
        // still reach onClick unless enabled is false.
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
            // The label stays while loading. The spinner takes the leading icon's place, or is
            // added before the label when there is no icon.
            if (isLoading) CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
            else if (leadingIcon != null) Icon(leadingIcon, contentDescription = null, modifier = Modifier.size(16.dp))
            Text(label, fontSize = 13.sp)
        }
    }
}

/** The page's send button: [icon] and [label], a spinner instead while [loading]. */
@Composable
fun SubmitButton(label: String, onClick: () -> Unit, enabled: Boolean, loading: Boolean, icon: ImageVector) {
    val colors = currentSettingsDesignColors()
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
    ) {
        // Only the icon turns into a spinner, and the 8 dp spacer keeps the gap in both states.
        // loading does not disable the button; only enabled blocks taps.
        if (loading) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        else Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(label)
    }
}
