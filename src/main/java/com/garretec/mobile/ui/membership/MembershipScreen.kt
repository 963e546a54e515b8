/*
 * Renders the membership purchase screen in Jetpack Compose: a status card, a benefit grid, plan
 * cards, one purchase button, payment-progress messages, and an optional bottom sheet for choosing
 * a payment channel. All data comes from two view-model flows, uiState and paymentState, collected
 * as Compose state. The screen never changes them itself; it calls view-model methods from clicks,
 * lifecycle resumes and keyed effects. The Activity found by unwrapping the Context is bound to
 * the view model while composed and passed into purchase calls. Private composables draw each
 * section, and small helpers map server codes to localized strings.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.model.MembershipPlan
import com.garretec.mobile.domain.billing.AlipayResult
import com.garretec.mobile.domain.billing.DouyinPayResult
import com.garretec.mobile.domain.billing.PaymentMethod
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.theme.AppTheme
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.compose.viewmodel.koinViewModel

/**
 * Palette used across this file. Cyan marks a member's status accent, link spans and the Google
 * Play success line. Amber marks a non-member, the action button and the pending line. The expired
 * tint overrides both when the status code is "expired". Blue and purple only appear in glows.
 */
private val MembershipCyan = Color(0xFF00E5FF)
private val MembershipPurple = Color(0xFF7B2CFF)
private val MembershipBlue = Color(0xFF2B78FF)
private val MembershipAmber = Color(0xFFFFC66D)
private val MembershipExpired = Color(0xFFFFA06A)

/**
 * Navigation is delegated entirely to the lambdas, so the screen holds no navigation state of its
 * own. onNavigateToPayment is never called here directly; it is handed to
 * viewModel.handlePaymentState. isLoggedIn and userId key the refresh effect below. The view model
 * defaults to the Koin-provided instance.
 */
@Composable
fun MembershipScreen(
    isLoggedIn: Boolean,
    userId: Long?,
    onBack: () -> Unit,
    onNavigateToCompare: () -> Unit,
    onNavigateToPurchaseHistory: () -> Unit,
    onNavigateToPayment: (String, String, Int) -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    viewModel: MembershipViewModel = koinViewModel(),
) {
    // Each emission of either flow recomposes the screen. paymentState also keys the effect that
    // forwards it to handlePaymentState.
    val uiState by viewModel.uiState.collectAsState()
    val paymentState by viewModel.paymentState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is null when the composition's Context chain holds no Activity. The nullable value is
    // passed as is to bindActivity, updateDouyinCapability and purchaseSelectedPlan.
    val activity = LocalContext.current.findActivity()
    val locale = LocalContext.current.resources.configuration.locales[0]
    // Only used to choose the status card layout: any primary language other than "zh" (or a
    // missing locale) gives stacked = true.
    val isChinese = locale?.language == "zh"
    // rememberSaveable keeps the sheet flag across configuration changes and saved-state
    // restoration. The flag is only cleared by the sheet's own callbacks.
    var showPaymentSheet by rememberSaveable { mutableStateOf(false) }

    // Keyed on the lifecycle owner. A new owner removes the old observer in onDispose before the
    // new one is added, so one observer is registered at a time.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Runs on every ON_RESUME, which includes returning to the app from another app
                // such as an external payment client.
                viewModel.onHostResumed(refreshMembership = true)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Reruns whenever login state or user id changes. A status refresh is forced only when logged
    // in. Pending Alipay payment restoration needs both login and a non-null userId.
    LaunchedEffect(isLoggedIn, userId) {
        viewModel.refreshAll(forceStatusRefresh = isLoggedIn)
        if (isLoggedIn && userId != null) viewModel.restoreAlipayPayment(userId)
    }

    // Runs on first composition and again each time the offered payment methods change,
    // re-evaluating Douyin capability against the current activity.
    LaunchedEffect(uiState.paymentMethods) {
        viewModel.updateDouyinCapability(activity)
    }

    // Compose disposes the previous effect before re-running it. A changed activity is therefore
    // unbound using its old value before the new one is bound.
    DisposableEffect(activity) {
        viewModel.bindActivity(activity)
        onDispose { viewModel.unbindActivity(activity) }
    }

    // Every new payment state is forwarded while logged in; states emitted while logged out are
    // ignored. A change in isLoggedIn also re-forwards the current state.
    LaunchedEffect(paymentState, isLoggedIn) {
        if (isLoggedIn) {
            viewModel.handlePaymentState(paymentState, onNavigateToPayment)
        }
    }

    // Layers, back to front: the page gradient, the decorative glows, the scrolling content
    // column, then the payment sheet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(if (AppTheme.colors.isDark) 0xFF071018 else 0xFFEAF2F6),
                        AppTheme.colors.background,
                        AppTheme.colors.background,
                    )
                )
            )
    ) {
        // Drawn first so it sits behind the content column.
        BackgroundGlows()

        // The horizontal inset adds a fixed 20dp to whatever centeredOffset returns for the
        // membership max width. The padding is applied outside the scroll container.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = centeredOffset(LayoutDimensions.MembershipCenterMaxWidth) + 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // The title takes the remaining width through weight(1f). It is therefore centered
            // between the back button and the history link, not across the full row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = AppTheme.colors.textPrimary,
                    )
                }
                Text(
                    text = stringResource(R.string.membership_center_title),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
                Row(
                    modifier = Modifier.clickable(onClick = onNavigateToPurchaseHistory),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.membership_purchase_history),
                        color = AppTheme.colors.textPrimary.copy(alpha = 0.86f),
                        fontWeight = FontWeight.Normal,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppTheme.colors.textPrimary.copy(alpha = 0.72f),
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The status label follows a fixed precedence: a loaded status wins, then a sync
            // error, then the logged-out prompt, then non-member. For example, a logged-in user
            // with errorMessage set and no status sees the sync-failed label.
            val status = uiState.status
            // Gates the button action, the in-flight messages and the payment sheet. A session
            // needing relogin counts as not able to purchase even while isLoggedIn is true.
            val canPurchase = isLoggedIn && !uiState.requiresRelogin
            val statusText = if (status != null) {
                statusLabel(status.status)
            } else if (uiState.errorMessage != null) {
                stringResource(R.string.membership_status_sync_failed)
            } else if (!isLoggedIn) {
                stringResource(R.string.membership_login_for_trial)
            } else {
                stringResource(R.string.membership_status_non_member)
            }
            // "expired" is checked before isMember, so an expired status takes the expired tint
            // whatever isMember says. A null status falls through to amber.
            MembershipStatusCard(
                statusText = statusText,
                expireText = if (status != null) formatExpireDate(status.expireAt) else "--",
                accentColor = if (status?.status == "expired") {
                    MembershipExpired
                } else if (status != null && status.isMember) {
                    MembershipCyan
                } else {
                    MembershipAmber
                },
                stacked = !isChinese,
            )

            Spacer(modifier = Modifier.height(22.dp))
            Text(
                text = stringResource(R.string.membership_join_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppTheme.colors.textPrimary,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 34.sp,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.membership_join_subtitle),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textPrimary.copy(alpha = 0.78f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(14.dp))
            BenefitList(onClick = onNavigateToCompare)
            Spacer(modifier = Modifier.height(20.dp))

            // Plans render in list order. A card counts as selected when its planCode equals the
            // selected code, so duplicate codes would highlight together.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                for (plan in uiState.plans) {
                    PlanCard(
                        plan = plan,
                        selected = plan.planCode == uiState.selectedPlanCode,
                        onClick = { viewModel.selectPlan(plan.planCode) },
                    )
                }
            }

            // The method sheet is offered only when more than one method exists. With one or zero
            // methods, the button calls purchaseSelectedPlan directly.
            val canChooseMethod = canPurchase && uiState.paymentMethods.size > 1
            Spacer(modifier = Modifier.height(16.dp))
            // This is null when the selected code matches no plan. The button then shows the
            // generic buy label, and a logged-in click does nothing.
            val selectedPlan = uiState.plans.firstOrNull { it.planCode == uiState.selectedPlanCode }
            val buttonText = if (!canPurchase) {
                stringResource(R.string.membership_login_to_activate)
            } else {
                selectedPlan?.let { stringResource(R.string.membership_buy_now_plan, planDisplayName(it)) }
                    ?: stringResource(R.string.membership_buy_now)
            }
            // A timed-out order or a pending entitlement disables the main button. The user then
            // acts through the text buttons under it rather than starting a new order.
            val awaitingResult = canPurchase && (paymentState is PaymentUiState.Timeout ||
                paymentState is PaymentUiState.EntitlementPending)
            // loading only swaps the label for a spinner. Whether the button accepts clicks is
            // decided separately by enabled.
            val loading = paymentState is PaymentUiState.CreatingOrder ||
                paymentState is PaymentUiState.PayingAlipay ||
                paymentState is PaymentUiState.PayingDouyin ||
                paymentState is PaymentUiState.Switching ||
                paymentState is PaymentUiState.Checking ||
                paymentState is PaymentUiState.Polling ||
                paymentState is PaymentUiState.LaunchingGooglePlay ||
                paymentState is PaymentUiState.PurchasingGooglePlay ||
                paymentState is PaymentUiState.RestoringGooglePlay
            val enabled = !PaymentStateChecks.isInFlight(paymentState) && !awaitingResult
            MembershipActionButton(
                text = buttonText,
                loading = loading,
                enabled = enabled,
                onClick = {
                    if (!canPurchase) {
                        // Logged-out users, and users whose session needs relogin, are sent to
                        // login instead of buying.
                        onNavigateToLogin()
                    } else if (selectedPlan != null) {
                        // Opens the method sheet; the purchase then starts from the sheet's pay
                        // button instead of here.
                        if (canChooseMethod) {
                            showPaymentSheet = true
                        } else {
                            viewModel.purchaseSelectedPlan(activity)
                        }
                    }
                },
            )

            // Progress and outcome messages appear only for a user who can purchase. Any state not
            // listed below shows nothing here.
            if (canPurchase) {
                when (val state = paymentState) {
                    is PaymentUiState.PayingAlipay, is PaymentUiState.PayingDouyin -> {
                        Text(text = stringResource(R.string.membership_payment_processing))
                    }
                    is PaymentUiState.Switching -> {
                        Text(text = stringResource(R.string.membership_payment_switching))
                    }
                    is PaymentUiState.Checking, is PaymentUiState.Polling -> {
                        Text(text = stringResource(R.string.membership_payment_confirming))
                    }
                    is PaymentUiState.Closed -> {
                        Text(text = stringResource(R.string.membership_dialog_order_closed))
                    }
                    is PaymentUiState.Refunded -> {
                        Text(text = stringResource(R.string.membership_dialog_order_refunded))
                    }
                    is PaymentUiState.Failed -> {
                        Text(text = stringResource(R.string.membership_dialog_payment_failed))
                    }
                    is PaymentUiState.EntitlementPending -> {
                        Text(text = stringResource(R.string.membership_payment_entitlement_pending))
                        // Refreshing re-queries the same order number, the same call the timeout
                        // branch uses for checking again.
                        TextButton(onClick = { viewModel.queryAlipayPayment(state.orderNo) }) {
                            Text(text = stringResource(R.string.membership_payment_refresh_entitlement))
                        }
                        TextButton(onClick = onBack) {
                            Text(text = stringResource(R.string.membership_payment_later))
                        }
                    }
                    is PaymentUiState.Timeout -> {
                        // The blocked-switch flag wins over both channel results. Otherwise a
                        // present Douyin result decides, and Alipay's result is used only when
                        // there is no Douyin result.
                        val messageRes = if (state.switchBlocked) {
                            R.string.membership_payment_switch_blocked
                        } else if (state.douyinResult != null) {
                            when (state.douyinResult) {
                                DouyinPayResult.CANCELED -> R.string.membership_payment_douyin_canceled
                                DouyinPayResult.FAILED -> R.string.membership_payment_douyin_failed
                                DouyinPayResult.NOT_INSTALLED -> R.string.membership_payment_douyin_not_installed
                                // UNAVAILABLE is split by device capability. If the Douyin app is
                                // usable, the launch itself failed; if not, the user is told it is
                                // not installed.
                                DouyinPayResult.UNAVAILABLE -> if (uiState.douyinAppUsable) {
                                    R.string.membership_payment_douyin_launch_failed
                                } else {
                                    R.string.membership_payment_douyin_not_installed
                                }
                                else -> R.string.membership_payment_douyin_confirming
                            }
                        } else {
                            // A null or unlisted Alipay result falls to the generic confirming
                            // message.
                            when (state.alipayResult) {
                                AlipayResult.CANCELED -> R.string.membership_payment_alipay_canceled
                                AlipayResult.FAILED -> R.string.membership_payment_alipay_sdk_failed
                                AlipayResult.NETWORK_ERROR -> R.string.membership_payment_alipay_network
                                AlipayResult.UNAVAILABLE -> R.string.membership_payment_alipay_unavailable
                                else -> R.string.membership_dialog_payment_confirming_message
                            }
                        }
                        Text(text = stringResource(messageRes))
                        // canContinue gates both resuming the order and the channel switch;
                        // checking again, later and cancel are always shown for a timeout.
                        if (state.canContinue) {
                            TextButton(onClick = { viewModel.resumeAlipayOrder(activity, state.orderNo) }) {
                                Text(text = stringResource(R.string.membership_payment_continue))
                            }
                            // Offer the other channel than the one the timed-out order used
                            val alternativeMethod = if (state.paymentChannel == "douyin_app") {
                                PaymentMethod.ALIPAY
                            } else {
                                PaymentMethod.DOUYIN
                            }
                            // The switch offer needs the alternative method to be offered. For
                            // Douyin, the app must also be usable. For example, an order on
                            // "douyin_app" offers Alipay only when ALIPAY is in paymentMethods.
                            if (uiState.paymentMethods.contains(alternativeMethod) &&
                                (alternativeMethod != PaymentMethod.DOUYIN || uiState.douyinAppUsable)
                            ) {
                                TextButton(onClick = { viewModel.switchPaymentMethod(state.orderNo) }) {
                                    Text(
                                        text = stringResource(
                                            R.string.membership_payment_switch_to,
                                            paymentMethodLabel(alternativeMethod),
                                        )
                                    )
                                }
                            }
                        }
                        TextButton(onClick = { viewModel.queryAlipayPayment(state.orderNo) }) {
                            Text(text = stringResource(R.string.membership_payment_check_again))
                        }
                        TextButton(onClick = onBack) {
                            Text(text = stringResource(R.string.membership_payment_later))
                        }
                        // Cancelling passes the order number to dismissAlipayPayment; what the
                        // order becomes afterwards depends on the view model.
                        TextButton(onClick = { viewModel.dismissAlipayPayment(state.orderNo) }) {
                            Text(text = stringResource(R.string.membership_payment_cancel_order))
                        }
                    }
                    else -> Unit
                }
            }

            // Error precedence is relogin message first, then a payment error, then uiState's
            // error. A payment error prefers its string resource over its raw message.
            val paymentError = paymentState as? PaymentUiState.Error
            val paymentErrorText = paymentError?.let { error ->
                error.messageResId?.let { stringResource(it) } ?: error.message
            }
            val errorText = if (uiState.requiresRelogin) {
                stringResource(R.string.membership_error_session_expired)
            } else {
                paymentErrorText ?: uiState.errorMessage
            }
            errorText?.let { message ->
                Text(
                    text = message,
                    modifier = Modifier.padding(top = 10.dp),
                    color = AppTheme.colors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Centered under the button; the nested link spans are handled inside AgreementText.
            AgreementText(
                onUserAgreement = onNavigateToUserAgreement,
                onPrivacyPolicy = onNavigateToPrivacyPolicy,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 12.dp),
            )

            // The Google Play outcomes show inline text only, unlike the other success state,
            // which opens a dialog below.
            if (paymentState is PaymentUiState.GooglePlaySuccess) {
                Text(
                    text = stringResource(R.string.membership_payment_paid),
                    modifier = Modifier.padding(top = 10.dp),
                    color = MembershipCyan,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (paymentState is PaymentUiState.GooglePlayPending) {
                Text(
                    text = stringResource(R.string.membership_payment_google_pending),
                    modifier = Modifier.padding(top = 10.dp),
                    color = MembershipAmber,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }

        // Recomputed here because selectedPlan is scoped inside the column. If login is lost while
        // the flag is true, the sheet hides but the flag stays set. The sheet then reappears once
        // these conditions hold again.
        val sheetPlan = uiState.plans.firstOrNull { it.planCode == uiState.selectedPlanCode }
        if (showPaymentSheet && sheetPlan != null && isLoggedIn && !uiState.requiresRelogin) {
            // The sheet shows the view model's selected method. Selecting a method goes straight
            // back to the view model, so the sheet keeps no selection state of its own.
            MembershipPaymentSheet(
                plan = sheetPlan,
                planName = planDisplayName(sheetPlan),
                methods = uiState.paymentMethods,
                selectedMethod = uiState.selectedPaymentMethod,
                douyinUsable = uiState.douyinAppUsable,
                onSelectMethod = viewModel::selectPaymentMethod,
                onPayNow = {
                    showPaymentSheet = false
                    viewModel.purchaseSelectedPlan(activity)
                },
                onDismiss = { showPaymentSheet = false },
            )
        }
    }

    // The success dialog is placed outside the Box and appears over the whole screen. It stays
    // until dismissal resets the payment state.
    val successState = paymentState as? PaymentUiState.Success
    if (isLoggedIn && successState != null) {
        val orderStatus = successState.status
        // Keyed on the order number, so the success log runs once per order instead of on every
        // recomposition.
        LaunchedEffect(orderStatus.orderNo) {
            Timber.i("[Payment] Payment success: ${orderStatus.orderNo}")
        }
        PaymentResultDialog(
            title = stringResource(R.string.membership_dialog_payment_success),
            message = stringResource(R.string.membership_dialog_payment_success_message),
            onDismiss = { viewModel.resetPaymentState() },
        )
    }
}

/**
 * A fixed 760dp-tall layer that is not clipped. The orbs are pushed mostly past the screen edges,
 * so only the rims of their radial gradients show. For example, the 680dp cyan orb shifted -468dp
 * leaves its right 212dp inside the start edge.
 */
@Composable
private fun BackgroundGlows() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(760.dp)
    ) {
        // Top wash, 340dp tall, fading from cyan through purple to transparent downward.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(340.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MembershipCyan.copy(alpha = 0.15f),
                            MembershipPurple.copy(alpha = 0.08f),
                            Color.Transparent,
                        )
                    )
                )
        )
        // Side wash, 560dp tall: cyan on the start side, clear in the middle, purple on the end
        // side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(560.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            MembershipCyan.copy(alpha = 0.16f),
                            Color.Transparent,
                            MembershipPurple.copy(alpha = 0.17f),
                        )
                    )
                )
        )
        GlowOrb(
            color = MembershipCyan,
            modifier = Modifier
                .size(680.dp)
                .align(Alignment.TopStart)
                .offset(x = (-468).dp, y = (-154).dp),
            alpha = 0.14f,
        )
        GlowOrb(
            color = MembershipBlue,
            modifier = Modifier
                .size(640.dp)
                .align(Alignment.TopEnd)
                .offset(x = 438.dp, y = (-142).dp),
            alpha = 0.11f,
        )
        GlowOrb(
            color = MembershipPurple,
            modifier = Modifier
                .size(720.dp)
                .align(Alignment.CenterEnd)
                .offset(x = 482.dp, y = 94.dp),
            alpha = 0.1f,
        )
        GlowOrb(
            color = MembershipAmber,
            modifier = Modifier
                .size(540.dp)
                .align(Alignment.CenterStart)
                .offset(x = (-412).dp, y = 250.dp),
            alpha = 0.055f,
        )
    }
}

/**
 * Draws a circular radial gradient with three stops: the given alpha, 35% of it, then transparent.
 * For alpha 0.14, the middle stop is 0.049. Size and placement come entirely from the caller's
 * modifier.
 */
@Composable
private fun GlowOrb(color: Color, modifier: Modifier, alpha: Float) {
    Box(
        modifier = modifier.background(
            Brush.radialGradient(
                listOf(
                    color.copy(alpha = alpha),
                    color.copy(alpha = 0.35f * alpha),
                    Color.Transparent,
                )
            ),
            CircleShape,
        )
    )
}

/**
 * Shows the same four texts (status label and value, expiry label and value) either stacked in two
 * centered rows or in one row split by a dot. Every text is single-line with ellipsis, so long
 * values truncate instead of wrapping.
 */
@Composable
private fun MembershipStatusCard(
    statusText: String,
    expireText: String,
    accentColor: Color,
    stacked: Boolean,
) {
    // Dark mode uses a fixed pair of translucent colors. Light mode repeats surface twice, which
    // gives a flat fill.
    val cardColors = if (AppTheme.colors.isDark) {
        listOf(Color(0xE60E121A), Color(0xD913111B))
    } else {
        listOf(AppTheme.colors.surface, AppTheme.colors.surface)
    }
    // Clipping before the background keeps the gradient inside the rounded shape. Padding comes
    // last so it insets the content inside the border.
    val cardModifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(18.dp))
        .background(Brush.horizontalGradient(cardColors))
        .border(1.dp, accentColor.copy(alpha = 0.24f), RoundedCornerShape(18.dp))
        .padding(horizontal = 14.dp, vertical = 9.dp)

    if (stacked) {
        Column(
            modifier = cardModifier,
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.membership_status_label),
                    color = AppTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = statusText,
                    color = accentColor,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.membership_expire_date),
                    color = AppTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = expireText,
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    } else {
        Row(
            modifier = cardModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.membership_status_label),
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = statusText,
                color = accentColor,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            // A 5dp dot; its 12dp horizontal padding spaces it from the texts on both sides.
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(5.dp)
                    .background(accentColor.copy(alpha = 0.78f), CircleShape)
            )
            Text(
                text = stringResource(R.string.membership_expire_date),
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = expireText,
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Pairs each localized benefit title with an icon and lays them out in rows of three. Six entries
 * give two rows. Every cell has weight 1f, so a row with fewer than three entries would stretch
 * its cells wider.
 */
@Composable
private fun BenefitList(onClick: () -> Unit) {
    val benefits = listOf(
        stringResource(R.string.membership_benefit_ai) to Icons.Filled.Psychology,
        stringResource(R.string.membership_benefit_cloud_sync) to Icons.Filled.CloudSync,
        stringResource(R.string.membership_benefit_playback) to Icons.Filled.PlayCircle,
        stringResource(R.string.membership_benefit_advanced_settings) to Icons.Filled.Settings,
        stringResource(R.string.membership_benefit_multi_device) to Icons.Filled.Devices,
        stringResource(R.string.membership_benefit_lifetime_update) to Icons.Filled.SystemUpdate,
    )
    // The faint radial glow is the Box's first child, so it draws behind the grid. It is centered
    // vertically within the grid's height.
    Box {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .align(Alignment.Center)
                .background(
                    Brush.radialGradient(
                        listOf(
                            MembershipCyan.copy(alpha = 0.075f),
                            MembershipPurple.copy(alpha = 0.045f),
                            Color.Transparent,
                        )
                    )
                )
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            // chunked(3) keeps list order: the first three benefits form the top row.
            benefits.chunked(3).forEach { row ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.forEach { (title, icon) ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            BenefitItem(
                                title = title,
                                icon = icon,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                    }
                }
                // Added after every row, including the last, which also spaces the grid from the
                // comparison chip.
                Spacer(modifier = Modifier.height(12.dp))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clipping to CircleShape before clickable keeps the ripple inside the pill shape.
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MembershipAmber.copy(alpha = 0.1f))
                        .clickable(onClick = onClick)
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.membership_view_comparison),
                        color = AppTheme.colors.textPrimary.copy(alpha = 0.9f),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(17.dp),
                        tint = MembershipAmber,
                    )
                }
            }
        }
    }
}

@Composable
private fun BenefitItem(
    title: String,
    icon: ImageVector,
    modifier: Modifier,
) {
    // The modifier comes from the caller, where fillMaxWidth inside a weighted cell gives each
    // item its cell's width.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 44dp tile with a faint amber center and an amber border, holding the 24dp icon.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Brush.radialGradient(
                        listOf(
                            MembershipAmber.copy(alpha = 0.08f),
                            if (AppTheme.colors.isDark) Color(0xFF252B34) else AppTheme.colors.surfaceVariant,
                            AppTheme.colors.surfaceVariant,
                        )
                    )
                )
                .border(1.dp, MembershipAmber.copy(alpha = 0.42f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.textPrimary.copy(alpha = 0.98f),
            )
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Titles may wrap to two lines before ellipsis. This keeps rows of differing title lengths
        // from growing beyond two lines.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun AgreementText(
    onUserAgreement: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    modifier: Modifier,
) {
    val userAgreement = stringResource(R.string.membership_user_agreement)
    val privacyPolicy = stringResource(R.string.membership_privacy_policy)
    // The appended pieces join back into exactly the prompt. The click handler's indexOf on
    // text.text therefore lands on the same positions as the styled spans.
    val text = buildAnnotatedString {
        val prompt = stringResource(R.string.membership_agreement_prompt, userAgreement, privacyPolicy)
        val userStart = prompt.indexOf(userAgreement)
        val userEnd = userStart + userAgreement.length
        val privacyStart = prompt.indexOf(privacyPolicy)
        val privacyEnd = privacyStart + privacyPolicy.length
        append(prompt.substring(0, userStart))
        withStyle(SpanStyle(color = MembershipCyan)) {
            append(userAgreement)
        }
        append(prompt.substring(userEnd, privacyStart))
        withStyle(SpanStyle(color = MembershipCyan)) {
            append(privacyPolicy)
        }
        append(prompt.substring(privacyEnd))
    }
    val style = MaterialTheme.typography.labelSmall.copy(color = AppTheme.colors.textTertiary)
    // The offsets passed to onClick are character indices into the annotated text. Taps outside
    // both ranges are ignored.
    ClickableText(
        text = text,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            val userStart = text.text.indexOf(userAgreement)
            val privacyStart = text.text.indexOf(privacyPolicy)
            if (userStart >= 0 && offset in userStart until userStart + userAgreement.length) {
                onUserAgreement()
            } else if (privacyStart >= 0 && offset in privacyStart until privacyStart + privacyPolicy.length) {
                onPrivacyPolicy()
            }
        },
    )
}

/**
 * An outer 58dp glow box centers a 52dp clickable face, leaving a 3dp glow band above and below.
 * When disabled, both layers use flat surfaceVariant and the click is ignored. loading only
 * replaces the label with a spinner and does not block clicks by itself.
 */
@Composable
private fun MembershipActionButton(
    text: String,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The radial amber glow is only drawn when enabled. The disabled brush uses the same color at
    // both stops, which makes it a flat fill.
    val glowBrush = if (enabled) {
        Brush.radialGradient(
            listOf(
                MembershipAmber.copy(alpha = 0.46f),
                MembershipAmber.copy(alpha = 0.2f),
                Color.Transparent,
            )
        )
    } else {
        Brush.radialGradient(listOf(AppTheme.colors.surfaceVariant, AppTheme.colors.surfaceVariant))
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(glowBrush),
        contentAlignment = Alignment.Center,
    ) {
        val fillBrush = if (enabled) {
            Brush.horizontalGradient(
                listOf(
                    Color(0xFFFFD98A),
                    Color(0xFFFFB94F),
                    Color(0xFFE79A25),
                )
            )
        } else {
            Brush.horizontalGradient(listOf(AppTheme.colors.surfaceVariant, AppTheme.colors.surfaceVariant))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(fillBrush)
                .border(
                    1.dp,
                    AppTheme.colors.accent.copy(alpha = if (enabled) 0.22f else 0.05f),
                    RoundedCornerShape(16.dp),
                )
                .clickable(enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Top highlight
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                AppTheme.colors.accent.copy(alpha = if (enabled) 0.16f else 0.04f),
                                Color.Transparent,
                            )
                        )
                    )
            )
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = AppTheme.colors.accent,
                    strokeWidth = 2.dp,
                )
            } else {
                // The dark label color is used only on the amber enabled face; the disabled face
                // uses the theme's primary text color.
                Text(
                    text = text,
                    color = if (enabled) Color(0xFF1A1204) else AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/**
 * Lists the offered payment methods as a radio group under a plan summary. Douyin is disabled with
 * an install hint when it is not usable. canPay requires the selected method to be offered and,
 * for Douyin, usable. Example: Douyin selected but unusable gives canPay false. The effect below
 * then selects Alipay if offered, which makes canPay true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MembershipPaymentSheet(
    plan: MembershipPlan,
    planName: String,
    methods: List<PaymentMethod>,
    selectedMethod: PaymentMethod,
    douyinUsable: Boolean,
    onSelectMethod: (PaymentMethod) -> Unit,
    onPayNow: () -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val canPay = methods.contains(selectedMethod) && (selectedMethod != PaymentMethod.DOUYIN || douyinUsable)

    // Douyin cannot be used on this device: fall back to Alipay when it is offered
    LaunchedEffect(selectedMethod, douyinUsable) {
        if (selectedMethod == PaymentMethod.DOUYIN && !douyinUsable) {
            // If Alipay is not offered, the unusable Douyin selection stays, and the pay button
            // remains disabled.
            if (methods.contains(PaymentMethod.ALIPAY)) {
                Timber.i("[Payment] Method sheet fallback to Alipay: Douyin client unusable")
                onSelectMethod(PaymentMethod.ALIPAY)
            }
        }
    }

    // Swipe and scrim dismissal come through onDismissRequest; the close icon and pay button hide
    // the sheet themselves first.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        containerColor = AppTheme.colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.membership_payment_sheet_title),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Hides with animation, then calls onDismiss. invokeOnCompletion also fires if the
                // hide coroutine is cancelled, so the flag is still cleared.
                IconButton(
                    onClick = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                    }
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        AppTheme.colors.surface.copy(alpha = if (AppTheme.colors.isDark) 0.72f else 1.0f)
                    )
                    .border(1.dp, AppTheme.colors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.membership_payment_sheet_plan),
                        color = AppTheme.colors.textSecondary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = planName,
                        color = AppTheme.colors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // The sale price is shown exactly as stored, after a yuan sign, with no number
                // formatting.
                Text(
                    text = "¥${plan.salePrice}",
                    color = AppTheme.colors.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            Text(
                text = stringResource(R.string.membership_payment_method_title),
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // selectableGroup combined with Role.RadioButton on each row exposes the list as one
            // radio group to accessibility services.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        AppTheme.colors.surface.copy(alpha = if (AppTheme.colors.isDark) 0.72f else 1.0f)
                    )
                    .border(1.dp, AppTheme.colors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
                    .selectableGroup()
            ) {
                // Rows follow the order of methods. The whole row is the click target; the
                // RadioButton has a null onClick and only shows state.
                for (method in methods) {
                    val methodEnabled = !(method == PaymentMethod.DOUYIN && !douyinUsable)
                    val hint = if (methodEnabled) {
                        null
                    } else {
                        stringResource(R.string.membership_payment_douyin_install)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                            .selectable(
                                selected = method == selectedMethod,
                                enabled = methodEnabled,
                                role = Role.RadioButton,
                                onClick = { onSelectMethod(method) },
                            )
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This when is used as a value, so it must cover every PaymentMethod. A
                        // new method needs an icon branch here before the code compiles.
                        val iconRes = when (method) {
                            PaymentMethod.ALIPAY -> R.drawable.ic_payment_alipay
                            PaymentMethod.DOUYIN -> R.drawable.ic_payment_douyin
                        }
                        Image(
                            painter = painterResource(iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .size(30.dp)
                                .alpha(if (methodEnabled) 1.0f else 0.45f),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = paymentMethodLabel(method),
                                color = AppTheme.colors.textPrimary.copy(alpha = if (methodEnabled) 1.0f else 0.45f),
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            if (hint != null) {
                                Text(
                                    text = hint,
                                    color = AppTheme.colors.textSecondary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        RadioButton(
                            selected = method == selectedMethod,
                            onClick = null,
                            enabled = methodEnabled,
                            colors = RadioButtonDefaults.colors(selectedColor = MembershipAmber),
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Hides the sheet first and starts the purchase only after the hide completes. In the
            // screen, that clears the sheet flag and calls purchaseSelectedPlan.
            MembershipActionButton(
                text = stringResource(R.string.membership_pay_now_amount, plan.salePrice),
                loading = false,
                enabled = canPay,
                onClick = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion { onPayNow() }
                },
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Helpers
// ---------------------------------------------------------------------------

@Composable
private fun planDisplayName(plan: MembershipPlan): String {
    // Three known plan codes get localized names. Any other code shows the plan's own name field
    // unchanged.
    return when (plan.planCode) {
        "vip_monthly" -> stringResource(R.string.membership_plan_name_monthly)
        "vip_yearly" -> stringResource(R.string.membership_plan_name_yearly)
        "vip_lifetime" -> stringResource(R.string.membership_plan_name_lifetime)
        else -> plan.name
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It returns null
 * at the first Context that is neither an Activity nor a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var current: Context = this
    while (current !is Activity) {
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    return current
}

/** The date part of the server's expiry time ("2026-12-31T08:00:00" shows "2026-12-31"), "--" without one. */
private fun formatExpireDate(expireAt: String?): String =
    expireAt?.takeIf { it.isNotBlank() }?.substringBefore('T')?.substringBefore(' ') ?: "--"

/**
 * The status field itself may be null. Null and every code not listed read as non-member.
 */
@Composable
private fun statusLabel(status: String?): String {
    return when (status) {
        "active" -> stringResource(R.string.membership_status_active)
        "expired" -> stringResource(R.string.membership_status_expired)
        "revoked" -> stringResource(R.string.membership_status_revoked)
        "trialing" -> stringResource(R.string.membership_status_trialing)
        else -> stringResource(R.string.membership_status_non_member)
    }
}

/**
 * Public so other screens can reuse it. The when covers every PaymentMethod, so a new method needs
 * a label here.
 */
@Composable
fun paymentMethodLabel(method: PaymentMethod): String {
    return when (method) {
        PaymentMethod.ALIPAY -> stringResource(R.string.membership_payment_alipay)
        PaymentMethod.DOUYIN -> stringResource(R.string.membership_payment_douyin)
    }
}
