/*
 * Renders the password-reset form in Compose and hands its actions to AuthViewModel.
 * ResetPasswordScreen keeps the typed email, code, both passwords and their visibility flags in
 * saveable state, derives validity from them on every recomposition, and calls sendResetCode or
 * resetPassword on the view model. It collects resetPasswordState and resetCodeState and turns
 * their Success, Sent and Error values into snackbars, clearing error states after they are shown.
 * Background, ContentCard and InputField supply the backdrop, the translucent grouping cards and a
 * single-line field with its own border and an optional show/hide toggle.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.theme.GarretecError
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.mobile.ui.theme.ThemeColorProvider

private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/**
 * Paints the whole available area with the theme's screen background colour.
 */
@Composable
private fun Background() {
    val backgroundColor = AppTheme.screenBackground
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(backgroundColor)
    }
}

/**
 * Groups related fields on a surface at 65% alpha with a faint 8% alpha outline. Inner padding is
 * 16dp, and the background, border and padding all use the same 16dp corner radius.
 */
@Composable
private fun ContentCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
            .border(1.dp, AppTheme.colors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
            .padding(16.dp),
        content = content
    )
}

/**
 * Passing a non-null passwordVisible together with onTogglePasswordVisibility gives the field a
 * masking toggle. Passing passwordVisible alone masks or unmasks the text but shows no toggle.
 */
@Composable
private fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    passwordVisible: Boolean? = null,
    onTogglePasswordVisibility: (() -> Unit)? = null,
    isError: Boolean = false
) {
    // Local to each field instance and updated by onFocusChanged, so only the focused field gets
    // the stronger border and icon tint.
    var focused by remember { mutableStateOf(false) }

    // Error takes priority over focus, so a field with invalid input keeps the error colour while
    // the user is typing in it.
    val borderColor = if (isError) {
        GarretecError
    } else if (focused) {
        AppTheme.colors.textPrimary.copy(alpha = 0.62f)
    } else {
        AppTheme.colors.divider.copy(alpha = 0.8f)
    }
    val iconTint = if (focused) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary

    // A null passwordVisible marks a plain field that is never masked
    val visualTransformation = if (passwordVisible == null || passwordVisible)
        VisualTransformation.None else PasswordVisualTransformation()

    // The text field's own outline colours are all set to transparent, so the visible outline is
    // the border modifier drawn with borderColor.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceVariant.copy(alpha = 0.24f), RoundedCornerShape(14.dp))
            .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            .onFocusChanged { focused = it.isFocused },
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null, tint = iconTint) },
        trailingIcon = if (passwordVisible != null && onTogglePasswordVisibility != null) {
            {
                // The icon shows the action a tap performs: VisibilityOff while the text is
                // visible, Visibility while it is masked.
                IconButton(onClick = onTogglePasswordVisibility) {
                    Icon(
                        if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        tint = iconTint
                    )
                }
            }
        } else null,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = ThemeColorProvider.textColor,
            unfocusedTextColor = AppTheme.colors.textPrimary,
            cursorColor = AppTheme.colors.accent,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            errorBorderColor = Color.Transparent
        )
    )
}

/**
 * onBack is only wired to the back arrow. onSuccess runs after a successful reset, once its
 * snackbar has finished.
 */
@Composable
fun ResetPasswordScreen(
    viewModel: AuthViewModel,
    onBack: () -> Unit,
    onSuccess: () -> Unit
) {
    // rememberSaveable keeps the typed values and toggle states across configuration changes such
    // as rotation.
    var email by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    var newPassword by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    var newPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var confirmPasswordVisible by rememberSaveable { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scrollState = rememberScrollState()

    // Both flows are collected here, so every new state value from the view model recomposes the
    // screen and restarts the matching LaunchedEffect below.
    val resetPasswordState by viewModel.resetPasswordState.collectAsState()
    val resetCodeState by viewModel.resetCodeState.collectAsState()

    // Drives both the spinner inside the button and the disabling of submission, so a second reset
    // request cannot start while one is loading.
    val isLoading = resetPasswordState is AuthViewModel.ResetPasswordState.Loading
    // Stays false while the confirm field is empty, so no error appears before the user types in
    // it.
    val passwordMismatch = confirmPassword.isNotEmpty() && confirmPassword != newPassword
    val isEmailValid = EMAIL_REGEX.matches(email)

    // All four conditions must hold. For example, code "12345" (5 digits) or newPassword "abcde"
    // (5 characters) keeps the form invalid. Because the confirmation must equal a password of at
    // least 6 characters, an empty confirm field also fails even though it shows no mismatch.
    val isFormValid = isEmailValid
            && code.length == 6
            && newPassword.length >= 6
            && confirmPassword == newPassword

    // showSnackbar suspends until the snackbar is dismissed or times out, so the state is cleared
    // and onSuccess runs only after the message is gone. An Error is cleared the same way once its
    // message has been shown.
    LaunchedEffect(resetPasswordState) {
        when (val s = resetPasswordState) {
            is AuthViewModel.ResetPasswordState.Success -> {
                snackbarHostState.showSnackbar("密码重置成功，请重新登录")
                viewModel.clearResetPasswordState()
                onSuccess()
            }
            is AuthViewModel.ResetPasswordState.Error -> {
                snackbarHostState.showSnackbar(s.message)
                viewModel.clearResetPasswordState()
            }
            else -> {}
        }
    }

    // A Sent state shows its snackbar only when countdown equals 60, so a Sent state with any
    // other countdown value shows nothing. Errors are shown and then cleared through
    // clearResetCodeState.
    LaunchedEffect(resetCodeState) {
        when (val s = resetCodeState) {
            is AuthViewModel.CodeState.Sent -> {
                if (s.countdown == 60) snackbarHostState.showSnackbar("验证码已发送")
            }
            is AuthViewModel.CodeState.Error -> {
                snackbarHostState.showSnackbar(s.message)
                viewModel.clearResetCodeState()
            }
            else -> {}
        }
    }

    // The Box colour and Background() both paint the screen background. The content Column is
    // layered on top of them.
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.screenBackground)) {
        Background()

        // imePadding is applied before verticalScroll so that, with the keyboard open, the content
        // can still be scrolled into view above it. The horizontal padding from centeredOffset is
        // added to a fixed 20dp margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(scrollState)
                .padding(horizontal = centeredOffset(LayoutDimensions.SettingsContentMaxWidth))
                .padding(horizontal = 20.dp)
        ) {
            // The host sits inside the scrolling column, so snackbars appear near the top of the
            // content and scroll with it.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(top = 16.dp)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回",
                        tint = Color.White
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "重置密码",
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.headlineMedium
            )

            Spacer(modifier = Modifier.height(24.dp))

            ContentCard {
                // Like passwordMismatch, the error is only flagged once something has been typed,
                // so an empty field is invalid but not shown in red.
                val emailInvalid = email.isNotEmpty() && !isEmailValid
                InputField(
                    value = email,
                    onValueChange = { email = it },
                    label = if (emailInvalid) "邮箱（格式无效）" else "邮箱",
                    icon = Icons.Default.Email,
                    isError = emailInvalid,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    )
                )

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        // The change handler rejects any new value longer than six characters or
                        // containing a non-digit and keeps the previous value. For example,
                        // pasting "12a4" or "1234567" leaves the field unchanged.
                        InputField(
                            value = code,
                            onValueChange = {
                                if (it.length <= 6 && it.all { c -> c.isDigit() }) code = it
                            },
                            label = "验证码",
                            icon = Icons.Default.Info,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.NumberPassword,
                                imeAction = ImeAction.Next
                            )
                        )
                    }

                    Spacer(modifier = Modifier.width(8.dp))

                    // Any state other than Sent gives 0, which re-enables the send button. For
                    // example, Sent with countdown 42 disables the button and shows "42s".
                    val countdown = (resetCodeState as? AuthViewModel.CodeState.Sent)?.countdown ?: 0

                    // The button needs a valid email because the code is requested for that
                    // address. It stays disabled while a countdown is running.
                    TextButton(
                        onClick = { viewModel.sendResetCode(email) },
                        enabled = isEmailValid && countdown <= 0
                    ) {
                        Text(if (countdown > 0) "${countdown}s" else "发送验证码")
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            ContentCard {
                // Mask state and toggle come from the screen's saveable flags, so whether the
                // password is shown survives recreation.
                InputField(
                    value = newPassword,
                    onValueChange = { newPassword = it },
                    label = "新密码",
                    icon = Icons.Default.Lock,
                    passwordVisible = newPasswordVisible,
                    onTogglePasswordVisibility = { newPasswordVisible = !newPasswordVisible },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    )
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Done on the keyboard submits the form directly and skips the button. Its handler
                // therefore repeats the button's enabled check before calling resetPassword.
                InputField(
                    value = confirmPassword,
                    onValueChange = { confirmPassword = it },
                    label = if (passwordMismatch) "确认密码（两次输入不一致）" else "确认密码",
                    icon = Icons.Default.Lock,
                    isError = passwordMismatch,
                    passwordVisible = confirmPasswordVisible,
                    onTogglePasswordVisibility = { confirmPasswordVisible = !confirmPasswordVisible },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            if (isFormValid && !isLoading) {
                                // The keyboard is hidden even when the form is invalid. The
                                // request is sent only when the same condition that enables the
                                // button holds.
                                viewModel.resetPassword(email, code, newPassword)
                            }
                        }
                    )
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Over 180ms, fades the button label between full opacity for a submittable form and
            // 0.55 otherwise. Only the text uses this alpha, not the loading spinner.
            val ctaAlpha by animateFloatAsState(
                targetValue = if (isFormValid && !isLoading) 1f else 0.55f,
                animationSpec = tween(180),
                label = "forgot_cta_alpha"
            )

            // onClick has no validity check of its own because enabled already blocks taps unless
            // the form is valid and not loading.
            Button(
                onClick = {
                    keyboardController?.hide()
                    viewModel.resetPassword(email, code, newPassword)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                enabled = isFormValid && !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.accent,
                    contentColor = AppTheme.colors.onAccent,
                    disabledContainerColor = AppTheme.colors.divider,
                    disabledContentColor = AppTheme.colors.textSecondary
                )
            ) {
                // While loading, the 20dp spinner replaces the label, and the button stays
                // disabled because isLoading is part of enabled.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        "重置密码",
                        modifier = Modifier.alpha(ctaAlpha),
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
