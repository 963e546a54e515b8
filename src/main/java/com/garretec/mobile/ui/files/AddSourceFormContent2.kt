package com.garretec.mobile.ui.files

import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.help.HelpContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Scaffold content of the add-source form: text fields, option switch,
 * error text, submit button and help link.
 *
 * Every field writes straight into its own state, and submission reads those same states: the
 * submit button opens the disclaimer, whose agreement saves them.
 */
@Composable
fun AddSourceFormContent(
    padding: PaddingValues,
    formState: AddEmbySourceUiState,
    sourceKey: String?,
    displayName: String,
    setDisplayName: (String) -> Unit,
    protocol: String,
    setProtocol: (String) -> Unit,
    host: String,
    setHost: (String) -> Unit,
    port: String,
    setPort: (String) -> Unit,
    username: String,
    setUsername: (String) -> Unit,
    password: String,
    setPassword: (String) -> Unit,
    passwordVisible: Boolean,
    setPasswordVisible: (Boolean) -> Unit,
    webdavPasswordVisible: Boolean,
    setWebdavPasswordVisible: (Boolean) -> Unit,
    showDisclaimer: Boolean,
    setShowDisclaimer: (Boolean) -> Unit,
    deniedMessage: String?,
    setDeniedMessage: (String?) -> Unit,
) {
    // All text fields build their colors from identical arguments: primary for the border and
    // cursor, onSurface for the text.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = ColorsAccessor.colors.textPrimary,
        unfocusedTextColor = ColorsAccessor.colors.textPrimary,
        focusedBorderColor = ColorsAccessor.colors.accent,
        cursorColor = ColorsAccessor.colors.accent,
        focusedLabelColor = ColorsAccessor.colors.accent,
    )
    // This one value feeds both the column padding and the arrangement gap, so changing it
    // changes both spacings together.
    val spacing = 16.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = centeredOffset(LayoutDimensions.MediaSourceContentMaxWidth))
            .padding(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        OutlinedTextField(
            value = displayName,
            onValueChange = setDisplayName,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.add_source_name)) },
            singleLine = true,
            colors = fieldColors,
        )
        // The protocol switch presets the port (SetHttpDefaultsAction / SetHttpsPort443Action).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = protocol == "HTTP",
                onClick = { setProtocol("HTTP"); setPort("8096") },
                label = { Text(stringResource(R.string.add_source_protocol_http)) },
            )
            FilterChip(
                selected = protocol == "HTTPS",
                onClick = { setProtocol("HTTPS"); setPort("443") },
                label = { Text(stringResource(R.string.add_source_protocol_https)) },
            )
        }
        OutlinedTextField(
            value = host,
            onValueChange = setHost,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.add_source_host)) },
            placeholder = { Text(stringResource(R.string.add_source_host_placeholder)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            singleLine = true,
            colors = fieldColors,
        )
        OutlinedTextField(
            value = port,
            onValueChange = setPort,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.add_source_port)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = fieldColors,
        )
        OutlinedTextField(
            value = username,
            onValueChange = setUsername,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.add_source_username)) },
            singleLine = true,
            colors = fieldColors,
        )
        // The transformation is chosen from passwordVisible on every pass; the trailing toggle
        // switches the password between the two transformations.
        OutlinedTextField(
            value = password,
            onValueChange = setPassword,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.add_source_password)) },
            singleLine = true,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                TextButton(onClick = { setPasswordVisible(!passwordVisible) }) {
                    Text(stringResource(if (passwordVisible) R.string.add_source_hide_password else R.string.add_source_show_password))
                }
            },
            colors = fieldColors,
        )

        // Text is drawn only for a non-null error.
        formState.error?.let {
            Text(text = it, color = Color.Red, style = MaterialTheme.typography.bodySmall)
        }

        // Submit is possible only when idle and host and username are filled in. A value made only
        // of whitespace keeps the button disabled, because isBlank treats it as empty.
        Button(
            onClick = { setShowDisclaimer(true) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !formState.isSaving && host.isNotBlank() && username.isNotBlank(),
            colors = ButtonDefaults.buttonColors(containerColor = ColorsAccessor.colors.accent),
        ) {
            Text(stringResource(if (formState.isSaving) R.string.add_source_saving else R.string.add_source_save))
        }
        HelpContent.HelpTextLink(stringResource(R.string.help_add_form_link),
            HelpTopic.ADD_FAILED, "add_source_emby")
    }
}
