/*
 * Shows the signed-in account and lets the user log out. MediaBadgeLayout is the route body: it
 * takes the AuthViewModel from Koin and passes a pop of the back stack as the way back.
 * ProfileContent reads the view model's auth state and shows the nickname, the contact line and
 * the log-out button only for a signed-in user. It asks for confirmation before calling logout,
 * and every new state value reruns LogoutToastAction with the remembered signed-in flag.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.auth.LogoutToastAction
import com.garretec.mobile.ui.theme.AppTheme
import org.koin.compose.koinInject

/**
 * The body of the `profile` route (inside settingsPane): the signed-in account and the log-out
 * button with its confirmation. After the log-out the page goes back. [kind] is the lambda-group
 * index the route passes; the profile is its only kind.
 */
class MediaBadgeLayout(
    private val kind: Int,
    private val navController: NavHostController,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The view model comes from Koin; onBack pops one entry off the navigation back stack.
        ProfileContent(koinInject(), onBack = { navController.popBackStack() })
    }
}

@Composable
fun ProfileContent(viewModel: AuthViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    // Collecting as state makes each new auth value recompose this screen and restart the effect
    // below.
    val authState = viewModel.authState.collectAsState()
    val showDialog = remember { mutableStateOf(false) }
    // Remembered without a key, so it is computed only on the first composition: it tells whether
    // the page opened signed in, and the same state holder is passed on every run of the effect.
    val wasAuthenticated = remember { mutableStateOf(authState.value is AuthViewModel.AuthState.Authenticated) }
    // Null whenever the state is anything but Authenticated; it decides both the account lines and
    // whether the log-out button exists.
    val user = (authState.value as? AuthViewModel.AuthState.Authenticated)?.user

    // The toast and the way back follow the change from signed in to signed out.
    LaunchedEffect(authState.value) {
        // The effect restarts whenever authState.value changes, so the action runs once on entry
        // and once for each new value.
        LogoutToastAction(context, onBack, authState, wasAuthenticated).invoke()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppTheme.colors.textPrimary)
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        Icon(
            imageVector = Icons.Filled.AccountCircle,
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = AppTheme.colors.accent,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A null, empty or whitespace-only nickname shows no title line.
            user?.nickname?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = AppTheme.colors.textPrimary, style = MaterialTheme.typography.titleMedium)
            }
            (user?.email ?: user?.phone)?.let {
                Text(text = it, color = AppTheme.colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // Once the state is no longer Authenticated, user is null and the button is not drawn.
        if (user != null) {
            Button(onClick = { showDialog.value = true }, modifier = Modifier.fillMaxWidth()) {
                Text(text = "退出登录")
            }
        }
    }

    // The dialog sits outside the Column and is shown while the flag is set; a tap outside or the
    // back key runs onDismissRequest, which only clears the flag.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { Text(text = "退出登录") },
            text = { Text(text = "确定要退出登录吗？") },
            confirmButton = {
                // The flag is cleared before logout is called.
                TextButton(onClick = {
                    showDialog.value = false
                    viewModel.logout()
                }) { Text(text = "确定") }
            },
            dismissButton = {
                TextButton(onClick = { showDialog.value = false }) { Text(text = "取消") }
            },
        )
    }
}
