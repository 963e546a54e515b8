/*
 * Renders a registration form whose field values live in saveable local state, while auth and
 * verification-code status arrive from AuthViewModel flows collected as Compose state. Two
 * LaunchedEffect blocks react to those flows: they show errors in a snackbar and then clear them
 * through the view model, and they show a welcome snackbar before calling onRegisterSuccess after
 * a registration. Validity flags are recomputed on every recomposition and gate both the send-code
 * button and the two submit paths. AuthCard and AuthTextField supply shared styling, and openUrl
 * opens the agreement links and reports failures into the same snackbar host.
 */
package com.garretec.mobile.ui.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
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
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.mobile.ui.theme.ThemeColorProvider
import com.garretec.mobile.ui.theme.GarretecError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opened by the privacy link in the terms row through openUrl.
 */
private const val PRIVACY_POLICY_URL = "https://velmora.example/privacy-policy"

/**
 * Opened by the user-agreement link in the terms row through openUrl.
 */
private const val USER_AGREEMENT_URL = "https://velmora.example/user-agreement"

private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/**
 * Full registration screen: it reads auth and code status from viewModel, sends codes and
 * registration requests back to it, calls onBack from the arrow button, and calls
 * onRegisterSuccess only after an Authenticated state that follows a REGISTER action.
 */
@Composable
fun AuthScreen(viewModel: AuthViewModel, onRegisterSuccess: () -> Unit, onBack: () -> Unit) {
    // rememberSaveable keeps every typed value and visibility toggle across configuration changes,
    // because strings and booleans can go into saved instance state.
    val email = rememberSaveable { mutableStateOf("") }
    val code = rememberSaveable { mutableStateOf("") }
    val nickname = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val confirmPassword = rememberSaveable { mutableStateOf("") }
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    val confirmPasswordVisible = rememberSaveable { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // One host is shared by both effects and by openUrl, so error, success and link-failure
    // messages queue in the same place.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Used only by openUrl, because click handlers are not suspending and showSnackbar is.
    val scope = rememberCoroutineScope()

    val authState by viewModel.authState.collectAsState()
    val lastAction by viewModel.lastAction.collectAsState()
    val codeState by viewModel.codeState.collectAsState()

    // Drives both the button spinner and the guard that blocks a second submit while a request is
    // in flight.
    val isLoading = authState is AuthViewModel.AuthState.Loading

    // Keyed on authState, so every new state restarts this block and cancels any snackbar still
    // suspended from the previous run.
    LaunchedEffect(authState) {
        if (authState is AuthViewModel.AuthState.Error) {
            // A null message falls back to the generic failure text; clearError is called only
            // after showSnackbar returns, that is, once the snackbar has closed.
            snackbarHostState.showSnackbar((authState as AuthViewModel.AuthState.Error).message ?: "操作失败")
            viewModel.clearError()
        } else if (authState is AuthViewModel.AuthState.Authenticated &&
            lastAction == AuthViewModel.AuthAction.REGISTER
        ) {
            // No action label is passed, so the snackbar ends as Dismissed; the check accepts
            // either result, so navigation happens once the welcome message closes. An
            // Authenticated state reached through any other lastAction shows nothing here.
            val result = snackbarHostState.showSnackbar("欢迎加入 Velmora！")
            if (result == SnackbarResult.ActionPerformed || result ==
                SnackbarResult.Dismissed
            ) {
                onRegisterSuccess()
            }
        }
    }

    // Keyed on codeState, so each new Sent value, such as a changed countdown, restarts this
    // block.
    LaunchedEffect(codeState) {
        when (codeState) {
            is AuthViewModel.CodeState.Error -> {
                snackbarHostState.showSnackbar((codeState as AuthViewModel.CodeState.Error).message ?: "操作失败")
                // Called after the error snackbar closes.
                viewModel.clearCodeState()
            }

            is AuthViewModel.CodeState.Sent -> {
                // Only a Sent value whose countdown is exactly 60 announces the send; Sent values
                // with any other countdown, such as 59, show nothing.
                if ((codeState as AuthViewModel.CodeState.Sent).countdown == 60) {
                    snackbarHostState.showSnackbar("验证码已发送")
                }
            }

            else -> Unit
        }
    }

    // These flags are plain values recomputed from the current field text on each recomposition,
    // so they need no remember.
    val emailValid = EMAIL_REGEX.matches(email.value)
    // Counts characters only, so "123456" is valid and "12345" is not.
    val codeValid = code.value.length == 6
    // Requires a non-empty confirmation, so the confirm field is not marked red before the user
    // types into it.
    val passwordMismatch = confirmPassword.value.isNotEmpty() &&
            confirmPassword.value != password.value
    // A whitespace-only nickname fails isBlank. For example, password "abc123" with confirmation
    // "abc123" passes, but "abc12" fails the six-character minimum even when both fields match.
    val canSubmit = emailValid && codeValid && !nickname.value.isBlank() &&
            password.value.length >= 6 && confirmPassword.value == password.value

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.screenBackground)
    ) {
        // Placed first in the Box, so it is drawn beneath the scrolling column.
        AuthHeader()

        // systemBarsPadding and imePadding come before verticalScroll, so the scroll viewport
        // shrinks above the keyboard and lower fields stay reachable. The horizontal paddings come
        // after: first the offset from centeredOffset, then a fixed 20dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(scrollState)
                .padding(horizontal = centeredOffset(LayoutDimensions.SettingsContentMaxWidth))
                .padding(horizontal = 20.dp)
        ) {
            // The host sits inside the scrolling column, so snackbars appear at the top of the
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
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "创建账号",
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.headlineMedium
            )
            Spacer(modifier = Modifier.height(24.dp))

            AuthCard {
                AuthTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    title = "邮箱",
                    icon = Icons.Outlined.Email,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                )

                Spacer(modifier = Modifier.height(16.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) {
                        AuthTextField(
                            value = code.value,
                            onValueChange = { code.value = it },
                            title = "验证码",
                            icon = Icons.Outlined.Lock,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                            ),
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))

                    // A countdown of 0 is used when no code has been sent, which re-enables the
                    // button. While the countdown is above zero, the button shows the remaining
                    // seconds instead of its label.
                    val countdown = (codeState as? AuthViewModel.CodeState.Sent)?.countdown ?: 0
                    TextButton(
                        onClick = {
                            if (emailValid) {
                                // Hides the keyboard so the code snackbar and the countdown are
                                // not covered.
                                keyboardController?.hide()
                                viewModel.sendVerificationCode(email.value)
                            }
                        },
                        enabled = emailValid && countdown <= 0
                    ) {
                        Text(if (countdown > 0) "${countdown}s" else "获取验证码")
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            AuthCard {
                AuthTextField(
                    value = nickname.value,
                    onValueChange = { nickname.value = it },
                    title = "用户名",
                    icon = Icons.Outlined.Person,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                )
                Spacer(modifier = Modifier.height(16.dp))

                AuthTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    title = "密码",
                    icon = Icons.Outlined.Lock,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    passwordVisible = passwordVisible.value,
                    onTogglePasswordVisibility = { passwordVisible.value = !passwordVisible.value },
                )
                Spacer(modifier = Modifier.height(16.dp))

                AuthTextField(
                    value = confirmPassword.value,
                    onValueChange = { confirmPassword.value = it },
                    title = "确认密码",
                    icon = Icons.Outlined.Lock,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        if (canSubmit && !isLoading) {
                            // The keyboard Done action submits under the same condition that
                            // enables the register button, so pressing Done with invalid input or
                            // during loading only hides the keyboard.
                            viewModel.register(
                                email = email.value,
                                code = code.value,
                                password = password.value,
                                nickname = nickname.value
                            )
                        }
                    }),
                    passwordVisible = confirmPasswordVisible.value,
                    onTogglePasswordVisibility = { confirmPasswordVisible.value = !confirmPasswordVisible.value },
                    isError = passwordMismatch,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))

            // Fades the button label over 180 ms between full opacity and 0.55 as the submit gate
            // changes; the spinner shown while loading does not use it.
            val ctaAlpha by animateFloatAsState(
                targetValue = if (canSubmit && !isLoading) 1.0f else 0.55f,
                animationSpec = tween(durationMillis = 180),
                label = "register_cta_alpha"
            )

            // onClick does not recheck canSubmit, because the enabled flag below already blocks
            // clicks unless the form is valid and idle.
            Button(
                onClick = {
                    keyboardController?.hide()
                    viewModel.register(
                        email = email.value,
                        code = code.value,
                        password = password.value,
                        nickname = nickname.value
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                enabled = canSubmit && !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.accent,
                    contentColor = AppTheme.colors.onAccent,
                    disabledContainerColor = AppTheme.colors.divider,
                    disabledContentColor = AppTheme.colors.textSecondary
                )
            ) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp))
                } else {
                    Text(text = "注册", modifier = Modifier.alpha(ctaAlpha))
                }
            }
            Spacer(modifier = Modifier.height(20.dp))

            // Terms agreement
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "注册即表示同意",
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = "《用户协议》",
                    modifier = Modifier.clickable {
                        // Link failures are reported into this screen's snackbar through the
                        // screen's coroutine scope.
                        openUrl(context, USER_AGREEMENT_URL, snackbarHostState, scope)
                    },
                    color = AppTheme.colors.accent,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = "和",
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = "《隐私政策》",
                    modifier = Modifier.clickable {
                        openUrl(context, PRIVACY_POLICY_URL, snackbarHostState, scope)
                    },
                    color = AppTheme.colors.accent,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

// Full-screen background layer drawn behind the form.
@Composable
fun AuthHeader() {
    // The color is read here in composable scope, because theme accessors cannot be called inside
    // the Canvas draw lambda.
    val backgroundColor = AppTheme.screenBackground
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(color = backgroundColor)
    }
}

/**
 * Groups related fields in a translucent rounded panel with a faint outline; the content lambda
 * runs in ColumnScope, so children stack vertically with 16dp inner padding.
 */
@Composable
fun AuthCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .background(AppTheme.colors.surface.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
            .border(1.dp, AppTheme.colors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
            .padding(16.dp),
        content = content
    )
}

/**
 * Single-line outlined field with a leading icon. passwordVisible and onTogglePasswordVisibility
 * together make it a password field with a show/hide toggle, and isError turns its custom border
 * to the error color.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    title: String,
    icon: ImageVector,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    passwordVisible: Boolean? = null,
    onTogglePasswordVisibility: (() -> Unit)? = null,
    isError: Boolean = false,
) {
    // Focus is tracked locally and is not saved, so it resets when the field leaves composition.
    val focused = remember { mutableStateOf(false) }

    // An error outranks focus: a mismatched confirmation stays red even while focused.
    val borderColor = if (isError) {
        GarretecError
    } else if (focused.value) {
        AppTheme.colors.textPrimary.copy(alpha = 0.62f)
    } else {
        AppTheme.colors.divider.copy(alpha = 0.8f)
    }

    val iconColor = if (focused.value) {
        AppTheme.colors.textPrimary
    } else {
        AppTheme.colors.textSecondary
    }

    // The visibility toggle is only shown when both the state and its callback are supplied.
    val trailingIcon: (@Composable () -> Unit)? =
        if (passwordVisible != null && onTogglePasswordVisibility != null) {
            {
                // The icon shows the current state: an open eye while the text is visible, a
                // crossed eye while it is masked.
                IconButton(onClick = onTogglePasswordVisibility) {
                    Icon(
                        imageVector = if (passwordVisible) Icons.Outlined.Visibility else Icons.Outlined.VisibilityOff,
                        contentDescription = null,
                        tint = iconColor
                    )
                }
            }
        } else {
            null
        }

    // A null passwordVisible marks a non-password field, which is always shown as typed; only an
    // explicit false masks the text.
    val visualTransformation = if (passwordVisible == null || passwordVisible) {
        VisualTransformation.None
    } else {
        PasswordVisualTransformation()
    }

    // The field's own outlines are set to transparent in colors, so the visible outline comes
    // entirely from the border modifier with borderColor; onFocusChanged feeds that color and
    // iconColor.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .background(AppTheme.colors.divider.copy(alpha = 0.24f), RoundedCornerShape(14.dp))
            .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            .onFocusChanged { focused.value = it.isFocused },
        label = { Text(title) },
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = iconColor
            )
        },
        trailingIcon = trailingIcon,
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
 * Opens url in whichever app handles ACTION_VIEW. A missing handler and any other failure each
 * produce a snackbar instead of an exception escaping to the click handler.
 */
fun openUrl(context: Context, url: String, snackbarHostState: SnackbarHostState, scope: CoroutineScope) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // showSnackbar suspends, so it is launched in the caller's scope rather than called
        // directly from this non-suspending function.
        scope.launch {
            snackbarHostState.showSnackbar("无法打开链接，请检查是否安装了浏览器")
        }
    } catch (e: Exception) {
        scope.launch {
            snackbarHostState.showSnackbar("打开链接失败")
        }
    }
}
