package com.garretec.mobile.ui.membership

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.garretec.mobile.ui.theme.GarretecBlack
import com.garretec.mobile.ui.theme.GarretecGray
import com.garretec.mobile.ui.theme.GarretecSurface
import com.garretec.mobile.ui.theme.GarretecWhite
import org.koin.compose.viewmodel.koinViewModel
import com.garretec.mobile.R

/**
 * orderId keys the poll effect, the lifecycle observer and the exit-dialog flag, so a new order
 * restarts all three; pollMode is passed unchanged to every poll call.
 */
@Composable
fun PaymentScreen(
    paymentUrl: String,
    orderId: String,
    pollMode: Int,
    onBack: () -> Unit,
    onPaymentFinished: () -> Unit,
    viewModel: MembershipViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val paymentState by viewModel.paymentState.collectAsState()
    // The observer and handleBack are created once and outlive recompositions, so they read this
    // always-current value rather than the state captured when they were made.
    val currentPaymentState by rememberUpdatedState(paymentState)
    // Keyed on orderId so that switching to another order starts with the dialog closed.
    var showExitDialog by remember(orderId) { mutableStateOf(false) }
    val isChecking = paymentState is PaymentUiState.Checking || paymentState is PaymentUiState.Polling

    // While disabled, the handler does not consume back presses, so default back navigation
    // applies outside Checking and Polling.
    BackHandler(enabled = isChecking) { showExitDialog = true }
    // Launched once per orderId; a change of orderId cancels this effect and launches a new one.
    LaunchedEffect(orderId) { viewModel.pollOrder(orderId, pollMode) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registered when the owner or the order changes; onDispose removes the old observer so it
    // cannot keep polling a previous orderId.
    DisposableEffect(lifecycleOwner, orderId) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Returning from the payment app: check the order right away
                    if (currentPaymentState is PaymentUiState.Polling) {
                        viewModel.pollImmediately(orderId, pollMode)
                    }
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Applies the same guard as BackHandler to the top-bar arrow, reading the latest state through
    // currentPaymentState.
    fun handleBack() {
        if (currentPaymentState is PaymentUiState.Checking || currentPaymentState is PaymentUiState.Polling) {
            showExitDialog = true
        } else {
            onBack()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(GarretecBlack)
            .statusBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(GarretecSurface),
        ) {
            IconButton(
                onClick = ::handleBack,
                modifier = Modifier.align(Alignment.CenterStart),
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = GarretecWhite)
            }
            Text(
                stringResource(R.string.membership_payment_alipay),
                style = MaterialTheme.typography.titleMedium,
                color = GarretecWhite,
                modifier = Modifier.align(Alignment.Center),
            )
            // Short status label at the right of the bar; Checking and Polling share one string,
            // and any state not listed falls to the processing text.
            Text(
                text = when (paymentState) {
                    is PaymentUiState.Checking,
                    is PaymentUiState.Polling -> stringResource(R.string.membership_payment_confirming)
                    is PaymentUiState.Success -> stringResource(R.string.membership_payment_received)
                    is PaymentUiState.EntitlementPending -> stringResource(R.string.membership_payment_entitlement_pending)
                    is PaymentUiState.Failed -> stringResource(R.string.membership_payment_status_failed)
                    is PaymentUiState.Closed -> stringResource(R.string.membership_payment_status_closed)
                    is PaymentUiState.Refunded -> stringResource(R.string.membership_payment_status_refunded)
                    is PaymentUiState.Timeout -> stringResource(R.string.membership_payment_pending_confirmation)
                    is PaymentUiState.Error -> stringResource(R.string.membership_payment_error_status)
                    else -> stringResource(R.string.membership_payment_processing)
                },
                style = MaterialTheme.typography.labelSmall,
                color = GarretecGray,
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = 16.dp),
            )
        }
        // The WebView exists only in Polling; leaving Polling removes it, and onRelease then
        // destroys it.
        if (paymentState is PaymentUiState.Polling) {
            AndroidView(
                factory = {
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                // Links with these two schemes are opened through an ACTION_VIEW
                                // intent; FLAG_ACTIVITY_NEW_TASK lets the launch work even if the
                                // context is not an Activity.
                                if (url != null && (url.startsWith("alipays://") || url.startsWith("alipay://"))) {
                                    try {
                                        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                                        // Checks the order as soon as the external app is opened,
                                        // instead of waiting for the next scheduled poll.
                                        viewModel.pollImmediately(orderId, pollMode)
                                        return true
                                    } catch (_: Exception) {}
                                }
                                // Returning false lets the WebView load every other URL, such as
                                // ordinary web pages, itself.
                                return false
                            }
                        }
                        loadUrl(paymentUrl)
                    }
                },
                modifier = Modifier.weight(1f),
                onRelease = { it.destroy() },
            )
        } else {
            // In every state other than Polling, this placeholder spinner fills the space where
            // the WebView would be.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = GarretecWhite)
            }
        }
    }
    // Both "continue" and an outside dismiss only close the dialog; only "leave" resets the
    // payment state and navigates back.
    if (showExitDialog) {
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            title = { Text(stringResource(R.string.membership_dialog_payment_in_progress)) },
            text = { Text(stringResource(R.string.membership_dialog_payment_in_progress_message)) },
            confirmButton = {
                TextButton(onClick = { showExitDialog = false }) {
                    Text(stringResource(R.string.membership_dialog_continue))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.resetPaymentState()
                    showExitDialog = false
                    onBack()
                }) {
                    Text(stringResource(R.string.membership_dialog_leave))
                }
            },
        )
    }
    // Each result dialog runs the same action: reset the payment state, then call
    // onPaymentFinished. Only the title and message differ.
    when (paymentState) {
        is PaymentUiState.Success -> {
            PaymentResultDialog(
                stringResource(R.string.membership_dialog_payment_success),
                stringResource(R.string.membership_dialog_payment_success_message),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.EntitlementPending -> {
            PaymentResultDialog(
                stringResource(R.string.membership_payment_received),
                stringResource(R.string.membership_payment_entitlement_pending),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Timeout -> {
            PaymentResultDialog(
                stringResource(R.string.membership_dialog_payment_confirming),
                stringResource(R.string.membership_dialog_payment_confirming_message),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Failed -> {
            PaymentResultDialog(
                stringResource(R.string.membership_dialog_payment_failed),
                stringResource(R.string.membership_dialog_payment_failed_message),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Closed -> {
            PaymentResultDialog(
                stringResource(R.string.membership_dialog_order_closed),
                stringResource(R.string.membership_dialog_order_closed_message),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Refunded -> {
            PaymentResultDialog(
                stringResource(R.string.membership_dialog_order_refunded),
                stringResource(R.string.membership_dialog_order_refunded_message),
            ) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Error -> {
            val title = stringResource(R.string.membership_dialog_confirm_failed)
            val error = paymentState as PaymentUiState.Error
            // The message is chosen in this order: the explicit message, then the resource id
            // converted to Int and looked up, then an empty string. For example, a null message
            // with a set messageResId shows that resource's text.
            val errorMsg = error.message
                ?: error.messageResId?.let { context.getString(it.toInt()) }
                ?: ""
            PaymentResultDialog(title, errorMsg) {
                viewModel.resetPaymentState()
                onPaymentFinished()
            }
        }
        is PaymentUiState.Checking,
        is PaymentUiState.Polling -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(bottom = 18.dp),
                    color = GarretecWhite,
                )
            }
        }
        else -> {}
    }
}
