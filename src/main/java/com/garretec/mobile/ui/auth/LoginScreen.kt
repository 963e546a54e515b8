/*
 * Builds the login screen in Jetpack Compose. LoginContent keeps the email, password and
 * password-visibility flag in saveable state. It checks the email against EMAIL_REGEX and requires
 * a password of at least six characters, and it calls viewModel.login from either the button or
 * the keyboard Done action. A LaunchedEffect keyed on authState turns the view model's result into
 * a toast plus onLoginSuccess, or into a snackbar followed by clearError. LoginBackground,
 * LoginTextField and LoginCard are the shared styling pieces the screen is assembled from.
 */
package com.garretec.mobile.ui.auth

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.screenBackground
import com.garretec.mobile.ui.theme.textColor
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.theme.ColorsAccessor

private val EMAIL_REGEX = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/**
 * 背景氛围层：纯色底。
 */
@Composable
internal fun LoginBackground() {
    // The color is read once in composition and captured by the draw lambda, which then fills the
    // whole canvas with it on every draw.
    val bgColor = ColorsAccessor.screenBackground
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawRect(color = bgColor)
    }
}

/**
 * 统一的输入框样式（跟随主题、圆角、焦点反馈）。
 */
@Composable
internal fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: ImageVector,
    keyboardOptions: KeyboardOptions,
    textFieldOptions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean? = null,
    onClick: (() -> Unit)? = null
) {
    // Plain remember rather than rememberSaveable, so focus resets to false after recreation.
    // onFocusChanged updates this flag, and it drives both the border color and the icon tint.
    var isFocused by remember { mutableStateOf(false) }
    // Despite its name, this value is only used as the 1dp border color below: textPrimary at 62%
    // alpha when focused, surfaceVariant at 80% otherwise.
    val containerColor = (if (isFocused) {
        ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.62f)
    } else {
        ColorsAccessor.currentPalette().surfaceVariant.copy(alpha = 0.80f)
    })
    val iconTintColor = (if (isFocused) {
        ColorsAccessor.currentPalette().textPrimary
    } else {
        ColorsAccessor.currentPalette().textTertiary
    })
    // 仅在同时提供可见状态和切换回调时显示密码可见性按钮
    val leadingIconFinal: (@Composable () -> Unit)? = if (enabled != null && onClick != null) {
        // This lambda is passed as trailingIcon. It shows VisibilityOff while enabled is true
        // (text shown) and Visibility while it is false, and each tap calls onClick, which the
        // caller uses to flip the flag.
        @Composable {
            IconButton(onClick = onClick) {
                Icon(
                    imageVector = if (enabled) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                    contentDescription = null,
                    tint = iconTintColor
                )
            }
        }
    } else {
        null
    }
    // Three cases: enabled null (the email field) never masks, false masks with bullets, true
    // shows plain text.
    val visualTransformation = if (enabled != null && !enabled) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }
    // The rounded look comes from this modifier chain: clip to 14dp, a 24% divider-colored fill,
    // then a 1dp border in containerColor. The built-in outline colors are set to transparent
    // below so only this custom border is visible.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(
                ColorsAccessor.currentPalette().divider.copy(alpha = 0.24f),
                RoundedCornerShape(14.dp)
            )
            .border(1.dp, containerColor, RoundedCornerShape(14.dp))
            .onFocusChanged { isFocused = it.isFocused },
        label = @Composable {
            Text(text = label)
        },
        leadingIcon = {
            Icon(
                imageVector = leadingIcon,
                contentDescription = null,
                tint = iconTintColor
            )
        },
        trailingIcon = leadingIconFinal,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = textFieldOptions,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = ColorsAccessor.textColor,
            unfocusedTextColor = ColorsAccessor.currentPalette().textPrimary,
            cursorColor = ColorsAccessor.currentPalette().accent,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        )
    )
}

/**
 * 表单卡片容器：半透明底色、圆角描边。
 */
@Composable
internal fun LoginCard(content: @Composable ColumnScope.() -> Unit) {
    // Background and border are applied before padding, so the 16dp inset sits inside the painted,
    // rounded area. The ColumnScope receiver makes the children stack vertically.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                ColorsAccessor.currentPalette().surface.copy(alpha = 0.65f),
                RoundedCornerShape(16.dp)
            )
            .border(
                1.dp,
                ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.08f),
                RoundedCornerShape(16.dp)
            )
            .padding(16.dp)
    ) {
        content()
    }
}

/**
 * 登录内容容器。
 *
 * @param viewModel 认证 ViewModel。
 * @param onLoginSuccess 登录成功后执行。
 * @param onNavigateToRegister 跳转注册。
 * @param onNavigateToForgotPassword 跳转找回密码。
 * @param onSkip 跳过登录（当前界面未使用）。
 * @param onBack 返回上一页。
 */
@Composable
fun LoginContent(
    viewModel: AuthViewModel,
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    onSkip: () -> Unit,
    onBack: () -> Unit
) {
    // rememberSaveable keeps the typed email, the password and the visibility flag across
    // configuration changes and saved-state restore.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val controller = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scrollState = rememberScrollState()
    // collectAsState recomposes this function on every new authState or lastAction emission. The
    // values below are recomputed from them each time.
    val authState by viewModel.authState.collectAsState()
    val lastAction by viewModel.lastAction.collectAsState()
    val isLoading = authState is AuthViewModel.AuthState.Loading
    val emailFormatOk = EMAIL_REGEX.matches(email)
    val canSubmit = emailFormatOk && password.length >= 6

    // 处理登录结果提示和跳转
    val appContext = LocalContext.current
    // The effect restarts whenever authState changes by equality and cancels the previous run. An
    // Authenticated state only navigates when lastAction is LOGIN, so a state reached by any other
    // action shows no toast and stays on this screen.
    LaunchedEffect(authState) {
        when (authState) {
            is AuthViewModel.AuthState.Authenticated -> {
                if (lastAction == AuthViewModel.AuthAction.LOGIN) {
                    Toast.makeText(
                        appContext,
                        "登录成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    onLoginSuccess()
                }
            }
            is AuthViewModel.AuthState.Error -> {
                // authState is a delegated property and cannot be smart-cast, so it is cast
                // explicitly. A null message falls back to a generic text.
                val message = (authState as AuthViewModel.AuthState.Error).message ?: "操作失败"
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // clearError runs only afterwards. If authState changes first, this coroutine is
                // cancelled and clearError is not reached.
                snackbarHostState.showSnackbar(message)
                viewModel.clearError()
            }
            else -> Unit
        }
    }

    // Layers in order: the Box fill, the LoginBackground canvas in the same color, then the
    // scrolling form on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorsAccessor.screenBackground)
    ) {
        LoginBackground()

        // The status-bar and IME padding come before verticalScroll, so the scrollable viewport
        // shrinks above the keyboard instead of being covered by it. The horizontal inset is the
        // centeredOffset value for the settings max width plus a fixed 20dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .imePadding()
                .verticalScroll(scrollState)
                .padding(horizontal = centeredOffset(LayoutDimensions.SettingsContentMaxWidth))
                .padding(horizontal = 20.dp)
        ) {
            // The host is the first child of the scrolling column, so a snackbar scrolls with the
            // content rather than floating over it.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(top = 16.dp)
            )

            // 顶部返回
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

            // 品牌区
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.app_icon),
                    contentDescription = null,
                    modifier = Modifier.size(96.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Garretec",
                    color = ColorsAccessor.currentPalette().textPrimary,
                    style = MaterialTheme.typography.headlineLarge
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "AI 驱动播放智能体",
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(36.dp))
            }

            LoginCard {
                // No keyboardActions are passed, so the Next action falls to
                // KeyboardActions.Default.
                LoginTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = "邮箱",
                    leadingIcon = Icons.Filled.Email,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    )
                )
                Spacer(modifier = Modifier.height(12.dp))
                // enabled carries passwordVisible, so this field starts masked, and the toggle
                // icon flips the saved flag.
                LoginTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = "密码",
                    leadingIcon = Icons.Filled.Lock,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    textFieldOptions = KeyboardActions(onDone = {
                        controller?.hide()
                        if (canSubmit && !isLoading) {
                            // The IME path bypasses the button's enabled flag, so it repeats the
                            // same canSubmit and !isLoading guard before logging in.
                            viewModel.login(email, password)
                        }
                    }),
                    enabled = passwordVisible,
                    onClick = { passwordVisible = !passwordVisible }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = "忘记密码？",
                    modifier = Modifier.clickable { onNavigateToForgotPassword() },
                    color = ColorsAccessor.currentPalette().accent,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Fades the label between full opacity and 0.55 over 180ms as the form becomes valid
            // or invalid. It only affects the text, not the spinner.
            val ctaAlpha by animateFloatAsState(
                targetValue = if (canSubmit && !isLoading) 1.0f else 0.55f,
                animationSpec = tween(durationMillis = 180),
                label = "login_cta_alpha"
            )
            // onClick does not re-check canSubmit because enabled already blocks clicks whenever
            // the form is invalid or a request is running.
            Button(
                onClick = {
                    controller?.hide()
                    viewModel.login(email, password)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                enabled = canSubmit && !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorsAccessor.currentPalette().accent,
                    contentColor = ColorsAccessor.currentPalette().onAccent,
                    disabledContainerColor = ColorsAccessor.currentPalette().surfaceVariant,
                    disabledContentColor = ColorsAccessor.currentPalette().textTertiary
                )
            ) {
                // While loading, a 20dp spinner replaces the label. The button is disabled at the
                // same time, so a second login cannot be started.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = "登录",
                        modifier = Modifier.alpha(ctaAlpha)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // 注册入口
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavigateToRegister() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "没有账号？",
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = "立即注册",
                    color = ColorsAccessor.currentPalette().accent,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // This 16dp gap is shown only while not loading, so the bottom spacing animates 16dp
            // shorter during a request.
            AnimatedVisibility(visible = !isLoading) {
                Spacer(modifier = Modifier.height(16.dp))
            }

            // A fixed bottom margin so the last row is not flush with the bottom edge when
            // scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
