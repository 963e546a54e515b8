/*
 * Runs the membership screen's purchase flow and publishes two state flows: one for plans, status,
 * payment methods and orders, and one for the progress of the current payment. A purchase goes
 * from the selected plan and method through createOrderForSelectedPlan and requestPaymentParams,
 * which saves a pending-order pointer in PaymentSessionStore and emits OrderCreated. The order is
 * later confirmed through checkPaymentOrder, and statusToState maps the server's order status onto
 * a terminal, pending or Timeout state. paymentUserId ties payment state to the user who started
 * it. The Job fields keep polling, switching, order requests and rechecks from overlapping. The
 * poll, recheck, switch and resume coroutines compare the current user id after suspending and
 * drop results that belong to another account.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.MembershipSessionExpiredException
import com.garretec.mobile.data.garretec.PaymentException
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import com.garretec.mobile.data.garretec.model.PaymentOrderStatus
import com.garretec.mobile.domain.billing.AlipayPaymentGateway
import com.garretec.mobile.domain.billing.AlipayResult
import com.garretec.mobile.domain.billing.DouyinPayResult
import com.garretec.mobile.domain.billing.DouyinPaymentGateway
import com.garretec.mobile.domain.billing.GooglePlayBillingGateway
import com.garretec.mobile.domain.billing.PaymentMethod
import java.lang.ref.WeakReference
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

/**
 * googlePlayBillingGateway may be null and is only read for logging and inside
 * purchaseSelectedPlanWithGoogle. douyinGateway defaults to DouyinPaymentGateway.Unavailable, so
 * Douyin availability checks run through that object.
 */
class MembershipViewModel(
    internal val repository: MembershipRepository,
    internal val alipaySession: PaymentSessionStore,
    internal val alipayGateway: AlipayPaymentGateway,
    private val googlePlayBillingGateway: GooglePlayBillingGateway? = null,
    internal val douyinGateway: DouyinPaymentGateway = DouyinPaymentGateway.Unavailable,
) : ViewModel() {
    /**
     * Seeded from the repository's cached status so the screen has a status to show before the
     * first refresh finishes.
     */
    private val _uiState = MutableStateFlow(MembershipUiState(status = repository.getCachedStatus()))
    val uiState: StateFlow<MembershipUiState> = _uiState.asStateFlow()
    /**
     * This is the payment state machine. Most entry points refuse to act while
     * PaymentStateChecks.isInFlight reports the current value as in flight.
     */
    internal val _paymentState = MutableStateFlow<PaymentUiState>(PaymentUiState.Idle)
    val paymentState: StateFlow<PaymentUiState> = _paymentState.asStateFlow()

    /**
     * Held weakly so the ViewModel does not keep a destroyed Activity alive. launchActivity falls
     * back to a caller-supplied Activity when the reference is empty or the Activity is finishing.
     */
    private var boundActivity: WeakReference<Activity>? = null
    /**
     * Set when an order request starts or a payment is restored. queryAlipayPayment,
     * resumeAlipayOrder, switchPaymentMethod and consumeH5Order refuse to act unless it matches
     * the current user.
     */
    private var paymentUserId: Long? = null
    /**
     * Epoch milliseconds of the last forced refresh that was not throttled. It starts at 0, so the
     * first forced refresh passes the throttle.
     */
    private var lastForcedRefreshAt = 0L
    /**
     * Shared by checkPaymentOrder and switchPaymentMethod. While it is active, a new check is a
     * silent no-op and a switch is refused.
     */
    internal var pollJob: Job? = null
    private var refreshJob: Job? = null
    /**
     * Tracks order creation and payment-parameter refresh for every channel, not only Alipay.
     */
    private var alipayRequestJob: Job? = null
    private var entitlementRecheckJob: Job? = null
    internal var resumeGuardJob: Job? = null
    /**
     * The recheck counter below belongs to this order number and is reset whenever a different
     * order is rechecked.
     */
    private var entitlementRecheckOrder: String? = null
    private var entitlementRechecks = 0

    /**
     * The initial refresh is not forced, so it bypasses the throttle and leaves
     * lastForcedRefreshAt at 0.
     */
    init {
        // Fixed to false and used only in the log lines.
        val googleBillingEnabled = false
        Timber.i(
            "[Membership][Billing] ViewModel init googleBillingEnabled=%s gatewayPresent=%s cachedStatusPresent=%s",
            googleBillingEnabled,
            googlePlayBillingGateway != null,
            repository.getCachedStatus() != null,
        )
        refreshAll(forceStatusRefresh = false)
        Timber.i(
            "[Membership][Billing] Google Play billing inactive enabled=%s gatewayPresent=%s",
            googleBillingEnabled,
            googlePlayBillingGateway != null,
        )
    }

    /**
     * Passing null clears the binding.
     */
    fun bindActivity(activity: Activity?) {
        boundActivity = activity?.let(::WeakReference)
    }

    /**
     * Clears the binding only when the caller is the same instance, so a late unbind from an old
     * Activity does not drop a newer one. It also clears when the weak reference has already been
     * collected and activity is null.
     */
    fun unbindActivity(activity: Activity?) {
        if (boundActivity?.get() === activity) {
            boundActivity = null
        }
    }

    /**
     * No validation happens here. createOrderForSelectedPlan rejects a plan code that is missing
     * from the loaded plans.
     */
    fun selectPlan(planCode: String) {
        Timber.i("[Membership][Billing] Select plan=%s", planCode)
        _uiState.update { it.copy(selectedPlanCode = planCode) }
    }

    /**
     * The choice is ignored while a payment is in flight or when the method is not in the
     * currently offered list.
     */
    fun selectPaymentMethod(method: PaymentMethod) {
        if (!PaymentStateChecks.isInFlight(_paymentState.value) &&
            method in _uiState.value.paymentMethods
        ) {
            Timber.i("[Payment] Method selected method=%s", method)
            _uiState.update { it.copy(selectedPaymentMethod = method) }
        }
    }

    /**
     * On failure the previously loaded orders are kept and errorMessage carries the failure
     * message. On success errorMessage becomes null.
     */
    fun loadOrders() {
        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            val result = repository.getOrders()
            val resultError = result.exceptionOrNull()
            val needsRelogin = repository.requiresRelogin()
            _uiState.update {
                it.copy(
                    loading = false,
                    orders = if (result.isSuccess) result.getOrThrow() else it.orders,
                    requiresRelogin = needsRelogin || resultError is MembershipSessionExpiredException,
                    errorMessage = resultError?.message,
                )
            }
        }
    }

    /**
     * The throttle only applies to forced refreshes with a positive interval. For example, with an
     * interval of 10000 and the last forced refresh at 100000, a call at 105000 has elapsed 5000,
     * which is less than 10000, so it is skipped. Non-forced refreshes are never throttled and
     * never move the timestamp.
     */
    fun refreshAll(forceStatusRefresh: Boolean = true, minRefreshIntervalMs: Long = 0L) {
        val now = System.currentTimeMillis()
        if (forceStatusRefresh && minRefreshIntervalMs > 0L && now - lastForcedRefreshAt < minRefreshIntervalMs) {
            Timber.i(
                "[Membership] Refresh skipped by throttle force=%s minInterval=%d elapsed=%d",
                forceStatusRefresh,
                minRefreshIntervalMs,
                now - lastForcedRefreshAt,
            )
            return
        }
        if (forceStatusRefresh) {
            lastForcedRefreshAt = now
        }
        // Cancelling the older refresh means only the newest one writes its results into uiState.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            // The three loads run one after another. A failed status or plans load keeps the old
            // value, while the method list is always replaced.
            val statusResult = repository.getMembershipStatus(forceStatusRefresh)
            val plans = repository.getPlans().getOrNull()
            val methods = loadPaymentMethods()
            _uiState.update {
                it.copy(
                    loading = false,
                    status = statusResult.getOrNull() ?: it.status,
                    plans = plans ?: it.plans,
                    paymentMethods = methods,
                    selectedPaymentMethod = resolveSelectedMethod(methods, it.selectedPaymentMethod, it.paymentMethods),
                    requiresRelogin = repository.requiresRelogin() ||
                        statusResult.exceptionOrNull() is MembershipSessionExpiredException,
                    errorMessage = statusResult.exceptionOrNull()?.message,
                )
            }
        }
    }

    /**
     * Whatever the log line reports, the purchase always goes through the server-order path below.
     */
    fun purchaseSelectedPlan(activity: Activity?) {
        if (PaymentStateChecks.isInFlight(_paymentState.value)) return
        val googleBillingEnabled = false
        Timber.i(
            "[Membership][Billing] Purchase selected requested googleEnabled=%s activityPresent=%s selected=%s priceKnown=%s",
            googleBillingEnabled,
            activity != null,
            _uiState.value.selectedPlanCode ?: "-",
            _uiState.value.selectedPlanCode?.let(_uiState.value.googlePlayPrices::containsKey) == true,
        )
        createOrderForSelectedPlan(activity)
    }

    /**
     * Returns without any state change when no plan is selected or no user is signed in. A plan
     * absent from the loaded plans produces an error state instead.
     */
    private fun createOrderForSelectedPlan(activity: Activity?) {
        val planCode = _uiState.value.selectedPlanCode ?: return
        val userId = repository.currentUserId() ?: return
        if (_uiState.value.plans.none { it.planCode == planCode }) {
            _paymentState.value = PaymentUiState.Error(R.string.membership_error_select_plan)
            return
        }
        if (_uiState.value.selectedPaymentMethod == PaymentMethod.DOUYIN) {
            // Douyin needs both the server to offer it and the gateway to report the client as
            // usable. Otherwise douyinAppUsable is cleared so the UI reflects the blocked channel.
            if (PaymentMethod.DOUYIN in _uiState.value.paymentMethods && douyinGateway.isAvailable(activity)) {
                Timber.i("[DouyinPay] Create order requested plan=%s", planCode)
                requestPaymentParams(userId, activity) {
                    repository.createOrder(planCode, false, PaymentMethod.DOUYIN)
                }
                return
            }
            Timber.i("[DouyinPay] Purchase blocked: channel or client unavailable plan=%s", planCode)
            _uiState.update { it.copy(douyinAppUsable = false) }
            _paymentState.value = PaymentUiState.Error(R.string.membership_payment_douyin_unavailable)
            return
        }
        // Every method other than DOUYIN takes the Alipay route. supportsAppPay tells the server
        // whether the app-pay flow is possible on this device.
        val supportsAppPay = alipayGateway.isAvailable(activity)
        Timber.i("[Alipay] Create order requested plan=%s supportsAppPay=%s", planCode, supportsAppPay)
        requestPaymentParams(userId, activity) {
            repository.createOrder(planCode, supportsAppPay)
        }
    }

    /**
     * Requires an Activity, a gateway and a selected plan that exists in the server plans. The
     * purchase result is not observed in this method.
     */
    private fun purchaseSelectedPlanWithGoogle(activity: Activity?) {
        val billingGateway = googlePlayBillingGateway
        val planCode = _uiState.value.selectedPlanCode
        if (activity == null || billingGateway == null || planCode == null) {
            Timber.w(
                "[Membership][Billing] Google purchase cannot start activityPresent=%s gatewayPresent=%s planPresent=%s",
                activity != null,
                billingGateway != null,
                planCode != null,
            )
            _paymentState.value = PaymentUiState.Error(R.string.membership_error_create_order)
            return
        }
        if (_uiState.value.plans.none { it.planCode == planCode }) {
            Timber.w("[Membership][Billing] Google purchase selected plan missing from server plans plan=%s", planCode)
            _paymentState.value = PaymentUiState.Error(R.string.membership_error_select_plan)
            return
        }
        viewModelScope.launch {
            billingGateway.purchase(activity, planCode)
        }
    }

    /**
     * Two guards apply: the payment state must not be in flight, and a previous request job must
     * not still be running. paymentUserId is set before launching so later checks compare against
     * this user.
     */
    private fun requestPaymentParams(
        userId: Long,
        activity: Activity?,
        request: suspend () -> Result<CreateMembershipOrderResponse>,
    ) {
        if (PaymentStateChecks.isInFlight(_paymentState.value)) return
        if (alipayRequestJob?.isActive == true) return
        paymentUserId = userId
        _paymentState.value = PaymentUiState.CreatingOrder
        alipayRequestJob = viewModelScope.launch {
            val response = request().getOrElse { error ->
                handlePaymentRequestFailure(userId, error)
                return@launch
            }
            // The pointer is saved before OrderCreated is published, so restoreAlipayPayment can
            // find the order even if the screen goes away right after.
            alipaySession.savePendingOrder(userId, response.orderNo)
            _paymentState.value = PaymentUiState.OrderCreated(response)
        }
    }

    /**
     * An expired session asks for re-login. A PaymentException that carries an order number and is
     * not one of the creation-rejected codes means an order exists, so its pointer is saved and
     * its status is checked instead of reporting an error. For example, code
     * payment_create_unknown with an order number is in the rejected set, so it falls through to
     * the retry message.
     */
    internal fun handlePaymentRequestFailure(userId: Long, error: Throwable) {
        if (error is MembershipSessionExpiredException) {
            _uiState.update { it.copy(requiresRelogin = true) }
            _paymentState.value = PaymentUiState.Error(R.string.membership_error_session_expired)
            return
        }
        if (error is PaymentException) {
            Timber.w("[Payment] Payment parameters rejected orderNo=%s code=%s", error.orderNo, error.code)
            val orderNo = error.orderNo
            // These codes mean no order was created on the server, so there is nothing to poll.
            val creationRejected = setOf(
                "payment_create_rejected",
                "payment_create_unknown",
                "payment_channel_unavailable",
                "unsupported_payment_channel",
                "payment_configuration_error",
            ).contains(error.code)
            if (orderNo != null && !creationRejected) {
                alipaySession.savePendingOrder(userId, orderNo)
                checkPaymentOrder(userId, orderNo)
                return
            }
        }
        // Only PaymentException codes pick a specific message. Any other failure, or an unlisted
        // code, gets the generic create-order error.
        val messageRes = when ((error as? PaymentException)?.code) {
            "payment_create_rejected" -> R.string.membership_payment_douyin_unavailable
            "unsupported_payment_channel" -> R.string.membership_payment_douyin_unavailable
            "payment_create_unknown" -> R.string.membership_payment_create_retry
            "payment_channel_unavailable" -> R.string.membership_payment_douyin_unavailable
            else -> R.string.membership_error_create_order
        }
        _paymentState.value = PaymentUiState.Error(messageRes)
    }

    /**
     * Prefers the bound Activity unless it is finishing or destroyed.
     */
    internal fun launchActivity(fallback: Activity?): Activity? {
        val activity = boundActivity?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
        return activity ?: fallback
    }

    /**
     * Without a usable session only Alipay is offered. Otherwise the result follows enum
     * declaration order, and Alipay is always included even when the server omits it or the call
     * fails.
     */
    private suspend fun loadPaymentMethods(): List<PaymentMethod> {
        if (!repository.hasUsableSession()) {
            return listOf(PaymentMethod.ALIPAY)
        }
        val available = repository.getPaymentMethods().getOrNull() ?: emptySet()
        return PaymentMethod.entries.filter { it == PaymentMethod.ALIPAY || it in available }
    }

    /**
     * The current choice is kept only if the previous list had more than one method and the
     * current one is still offered. Otherwise the user's last paid method is used if offered,
     * falling back to Alipay. For example, going from [ALIPAY] to [ALIPAY, DOUYIN] with DOUYIN as
     * the last paid method selects DOUYIN.
     */
    private fun resolveSelectedMethod(
        methods: List<PaymentMethod>,
        current: PaymentMethod,
        previousMethods: List<PaymentMethod>,
    ): PaymentMethod {
        if (previousMethods.size > 1 && current in methods) {
            return current
        }
        val userId = repository.currentUserId() ?: return PaymentMethod.ALIPAY
        return PaymentMethod.fromWireCode(alipaySession.getLastPaidMethod(userId))
            ?.takeIf { it in methods }
            ?: PaymentMethod.ALIPAY
    }

    /**
     * Uses a linear backoff: attempt n waits ENTITLEMENT_RECHECK_BASE_MS times n, so 10s, 20s, 30s
     * and 40s. After four attempts for the same order it stops. A call made while a recheck is
     * pending is dropped without counting.
     */
    internal fun scheduleEntitlementRecheck(userId: Long, orderNo: String) {
        if (entitlementRecheckOrder != orderNo) {
            entitlementRecheckOrder = orderNo
            entitlementRechecks = 0
        }
        if (entitlementRechecks >= ENTITLEMENT_RECHECK_LIMIT) return
        if (entitlementRecheckJob?.isActive == true) return
        val attempt = ++entitlementRechecks
        entitlementRecheckJob = viewModelScope.launch {
            delay(ENTITLEMENT_RECHECK_BASE_MS * attempt)
            if (repository.currentUserId() != userId) return@launch
            checkPaymentOrder(userId, orderNo)
        }
    }

    /**
     * A silent no-op while pollJob is active, leaving the state unchanged. Without a timeout it
     * runs a single status query shown as Checking. With a timeout the repository polls until a
     * terminal status, shown as Polling.
     */
    internal fun checkPaymentOrder(
        userId: Long,
        orderNo: String,
        timeoutSeconds: Int? = null,
        alipayResult: AlipayResult? = null,
        douyinResult: DouyinPayResult? = null,
    ) {
        if (pollJob?.isActive == true) return
        _paymentState.value = if (timeoutSeconds == null) {
            PaymentUiState.Checking(orderNo)
        } else {
            PaymentUiState.Polling(orderNo)
        }
        pollJob = viewModelScope.launch {
            val result = if (timeoutSeconds == null) {
                repository.getOrderStatus(orderNo)
            } else {
                repository.pollOrderUntilTerminal(orderNo, timeoutSeconds)
            }
            if (repository.currentUserId() != userId) return@launch
            _paymentState.value = statusToState(
                userId,
                orderNo,
                result.getOrNull(),
                result.exceptionOrNull(),
                alipayResult,
                douyinResult,
            )
        }
    }

    /**
     * The order of checks matters. Paid with entitlement granted gives Success. Paid without
     * entitlement gives EntitlementPending. Closed, refunded, failed or HTTP 404 clear the
     * pointer. Anything else, including other errors, becomes Timeout.
     */
    internal fun statusToState(
        userId: Long,
        orderNo: String,
        status: PaymentOrderStatus?,
        error: Throwable?,
        alipayResult: AlipayResult? = null,
        douyinResult: DouyinPayResult? = null,
    ): PaymentUiState {
        if (status != null && status.status == "paid" && status.entitlementGranted) {
            alipaySession.clearPendingOrder(orderNo)
            val paymentChannel = status.paymentChannel
            if (paymentChannel != null) {
                // Any channel other than douyin_app is recorded as Alipay.
                val method = if (paymentChannel == "douyin_app") PaymentMethod.DOUYIN else PaymentMethod.ALIPAY
                alipaySession.saveLastPaidMethod(userId, method.wireCode)
            }
            Timber.i(
                "[Membership] Refresh after entitlement grant orderNo=%s channel=%s",
                orderNo,
                status.paymentChannel,
            )
            // A forced refresh with the default interval of 0 is never throttled, so the new
            // entitlement always triggers a status reload.
            refreshAll(forceStatusRefresh = true)
            return PaymentUiState.Success(status)
        }
        if (status?.status == "paid") {
            scheduleEntitlementRecheck(userId, orderNo)
            return PaymentUiState.EntitlementPending(orderNo)
        }
        if (status?.status == "closed") {
            alipaySession.clearPendingOrder(orderNo)
            return PaymentUiState.Closed(orderNo)
        }
        if (status?.status == "refunded") {
            alipaySession.clearPendingOrder(orderNo)
            return PaymentUiState.Refunded(orderNo)
        }
        // Only an HttpException with code 404 counts as not found. Other errors fall through to a
        // Timeout that cannot continue.
        val notFound = (error as? HttpException)?.code() == 404
        if (status?.status == "failed" || notFound) {
            alipaySession.clearPendingOrder(orderNo)
            return PaymentUiState.Failed(orderNo, "failed")
        }
        // Order expiry times are reported in China Standard Time.
        val canContinue = if (status != null && status.status == "pending") {
            runCatching {
                LocalDateTime.parse(status.expiredAt).atZone(ZoneId.of("Asia/Shanghai")).toInstant()
                    .toEpochMilli() > System.currentTimeMillis()
            }.getOrDefault(false) && alipaySession.getPendingOrderNo(userId) == orderNo
        } else {
            false
        }
        // The channel and SDK results are carried along so the UI and switchPaymentMethod know
        // which channel the order used.
        return PaymentUiState.Timeout(orderNo, canContinue, alipayResult, douyinResult, status?.paymentChannel)
    }

    /**
     * Does nothing when no user is signed in.
     */
    fun pollOrder(orderNo: String, timeoutSeconds: Int) {
        val userId = repository.currentUserId() ?: return
        checkPaymentOrder(userId, orderNo, timeoutSeconds)
    }

    /** Back from the payment page: restart the poll so the order is checked right away. */
    fun pollImmediately(orderNo: String, timeoutSeconds: Int) {
        // Without this cancel, checkPaymentOrder would return early while the earlier poll is
        // still running.
        pollJob?.cancel()
        pollOrder(orderNo, timeoutSeconds)
    }

    /**
     * Acts only from Timeout or EntitlementPending for the same order and the same payment user,
     * and runs a single status check.
     */
    fun queryAlipayPayment(orderNo: String) {
        val userId = repository.currentUserId() ?: return
        val currentOrderNo = when (val state = _paymentState.value) {
            is PaymentUiState.Timeout -> state.orderNo
            is PaymentUiState.EntitlementPending -> state.orderNo
            else -> return
        }
        if (paymentUserId != userId || currentOrderNo != orderNo) {
            return
        }
        checkPaymentOrder(userId, orderNo)
    }

    /**
     * A request for a user other than the current one is ignored. A payment state left by another
     * user is cancelled and reset first. A stored pending order is checked only when the payment
     * state is Idle.
     */
    fun restoreAlipayPayment(userId: Long) {
        if (repository.currentUserId() != userId) {
            return
        }
        if (paymentUserId != null && paymentUserId != userId) {
            pollJob?.cancel()
            _paymentState.value = PaymentUiState.Idle
        }
        paymentUserId = userId
        if (_paymentState.value != PaymentUiState.Idle) {
            return
        }
        val orderNo = alipaySession.getPendingOrderNo(userId) ?: return
        Timber.i("[Alipay] Restoring payment status orderNo=%s", orderNo)
        checkPaymentOrder(userId, orderNo)
    }

    /**
     * Needs a continuable Timeout for this order and user. If the pointer no longer names this
     * order, it only rechecks status. Otherwise it asks the server for fresh payment parameters
     * through requestPaymentParams.
     */
    fun resumeAlipayOrder(activity: Activity?, orderNo: String) {
        val state = _paymentState.value as? PaymentUiState.Timeout ?: return
        val userId = repository.currentUserId() ?: return
        if (state.orderNo != orderNo || !state.canContinue || paymentUserId != userId) {
            return
        }
        if (alipaySession.getPendingOrderNo(userId) != orderNo) {
            checkPaymentOrder(userId, orderNo)
            return
        }
        Timber.i("[Alipay] Resume requested orderNo=%s", orderNo)
        requestPaymentParams(userId, activity) {
            repository.refreshPaymentParams(orderNo)
        }
    }

    /**
     * A one-shot consumption: switching OrderCreated to Idle makes any second call for the same
     * order return false.
     */
    fun consumeH5Order(orderNo: String): Boolean {
        val state = _paymentState.value as? PaymentUiState.OrderCreated ?: return false
        if (state.order.orderNo != orderNo || paymentUserId != repository.currentUserId()) {
            return false
        }
        _paymentState.value = PaymentUiState.Idle
        return true
    }

    /** An H5 order opens the payment page once (paymentUrl, orderNo, pollingTimeoutSeconds). */
    fun handlePaymentState(state: PaymentUiState, onNavigateToPayment: (String, String, Int) -> Unit) {
        // States other than OrderCreated, and orders without a paymentUrl, are left untouched.
        val order = (state as? PaymentUiState.OrderCreated)?.order ?: return
        val paymentUrl = order.paymentUrl ?: return
        if (consumeH5Order(order.orderNo)) {
            onNavigateToPayment(paymentUrl, order.orderNo, order.pollingTimeoutSeconds)
        }
    }

    /**
     * Leaves the stored pending-order pointer in place, so restoreAlipayPayment can still pick it
     * up.
     */
    fun resetPaymentState() {
        pollJob?.cancel()
        _paymentState.value = PaymentUiState.Idle
    }

    /**
     * The target is the opposite of the Timeout channel, and a null or unknown channel targets
     * DOUYIN. The cancel runs in pollJob so that no status check can overlap it.
     */
    fun switchPaymentMethod(orderNo: String) {
        val state = _paymentState.value as? PaymentUiState.Timeout ?: return
        val userId = repository.currentUserId() ?: return
        if (state.orderNo != orderNo || paymentUserId != userId || pollJob?.isActive == true) return
        val targetMethod = if (state.paymentChannel == "douyin_app") {
            PaymentMethod.ALIPAY
        } else {
            PaymentMethod.DOUYIN
        }
        Timber.i(
            "[Payment] Switch requested orderNo=%s from=%s to=%s",
            orderNo,
            state.paymentChannel,
            targetMethod,
        )
        _paymentState.value = PaymentUiState.Switching(orderNo)
        pollJob = viewModelScope.launch {
            val result = repository.cancelOrder(orderNo)
            if (repository.currentUserId() != userId) return@launch
            val cancelledOrder = result.getOrNull()
            val error = result.exceptionOrNull()
            Timber.i(
                "[Payment] Switch result orderNo=%s status=%s category=%s",
                orderNo,
                cancelledOrder?.status,
                error?.javaClass?.simpleName,
            )
            when {
                // On closed, the pointer is cleared and the target is preselected if offered, so
                // the next purchase uses the new channel.
                cancelledOrder?.status == "closed" -> {
                    alipaySession.clearPendingOrder(orderNo)
                    _uiState.update {
                        it.copy(
                            selectedPaymentMethod = if (targetMethod in it.paymentMethods) {
                                targetMethod
                            } else PaymentMethod.ALIPAY
                        )
                    }
                    _paymentState.value = PaymentUiState.Idle
                }
                // Any other returned status, for example paid, is mapped like a normal check.
                cancelledOrder != null -> {
                    _paymentState.value = statusToState(userId, orderNo, cancelledOrder, null)
                }
                else -> {
                    if (error is MembershipSessionExpiredException) {
                        _uiState.update { it.copy(requiresRelogin = true) }
                    }
                    // On failure the previous Timeout is restored with switchBlocked set.
                    _paymentState.value = state.copy(switchBlocked = true)
                }
            }
        }
    }

    /**
     * Ignored while a payment is in flight. Clearing the pointer before the reset keeps
     * restoreAlipayPayment from reviving this order.
     */
    fun dismissAlipayPayment(orderNo: String) {
        if (PaymentStateChecks.isInFlight(_paymentState.value)) return
        alipaySession.clearPendingOrder(orderNo)
        Timber.i("[Alipay] Payment pointer cleared orderNo=%s", orderNo)
        resetPaymentState()
    }

    /**
     * While paying with Douyin, it waits DOUYIN_CALLBACK_GRACE_MS for the SDK callback after a
     * resume. If the state is still unchanged for the same user, it cancels the order request and
     * polls the server for up to 60 seconds with an UNKNOWN SDK result. The membership refresh is
     * skipped while a payment is being confirmed. Otherwise it is forced but throttled to one per
     * 10 seconds.
     */
    fun onHostResumed(refreshMembership: Boolean) {
        val state = _paymentState.value
        val userId = paymentUserId
        if (state is PaymentUiState.PayingDouyin && userId != null) {
            resumeGuardJob?.cancel()
            resumeGuardJob = viewModelScope.launch {
                delay(DOUYIN_CALLBACK_GRACE_MS)
                if (_paymentState.value != state || repository.currentUserId() != userId) return@launch
                Timber.w("[DouyinPay] SDK callback missing after resume orderNo=%s; confirming with server", state.orderNo)
                alipayRequestJob?.cancel()
                _paymentState.value = PaymentUiState.Idle
                checkPaymentOrder(
                    userId = userId,
                    orderNo = state.orderNo,
                    timeoutSeconds = DOUYIN_RESUME_POLL_SECONDS,
                    douyinResult = DouyinPayResult.UNKNOWN,
                )
            }
        }
        if (!refreshMembership) {
            return
        }
        if (state !is PaymentUiState.PayingDouyin &&
            state !is PaymentUiState.PayingAlipay &&
            state !is PaymentUiState.Checking &&
            state !is PaymentUiState.Polling &&
            state !is PaymentUiState.EntitlementPending &&
            state !is PaymentUiState.Switching
        ) {
            refreshAll(true, ENTITLEMENT_RECHECK_BASE_MS)
        } else {
            Timber.d("[Membership] Resume refresh skipped while confirming payment state=%s", state::class.java.simpleName)
        }
    }

    fun updateDouyinCapability(activity: Activity?) {
        // Only tracked when the server offers Douyin, and state is written only when usability
        // actually changes.
        if (PaymentMethod.DOUYIN !in _uiState.value.paymentMethods) return
        val usable = douyinGateway.isAvailable(activity)
        if (usable != _uiState.value.douyinAppUsable) {
            Timber.i("[DouyinPay] Capability changed usable=%s", usable)
            _uiState.update { it.copy(douyinAppUsable = usable) }
        }
    }

    fun restoreGooglePlayPurchases() {}

    override fun onCleared() {
        super.onCleared()
        // Cancels the five tracked jobs and drops the Activity reference.
        refreshJob?.cancel()
        pollJob?.cancel()
        alipayRequestJob?.cancel()
        resumeGuardJob?.cancel()
        entitlementRecheckJob?.cancel()
        boundActivity = null
    }

    private companion object {
        /**
         * Values are in milliseconds except DOUYIN_RESUME_POLL_SECONDS, which is in seconds.
         */
        const val DOUYIN_CALLBACK_GRACE_MS = 2500L
        const val DOUYIN_RESUME_POLL_SECONDS = 60
        const val ENTITLEMENT_RECHECK_BASE_MS = 10000L
        const val ENTITLEMENT_RECHECK_LIMIT = 4
    }
}
