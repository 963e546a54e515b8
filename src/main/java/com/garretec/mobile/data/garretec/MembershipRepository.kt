/*
 * Fronts the membership and payment API, pairing each network call with session handling, result
 * wrapping and local caching. Protected calls go through callProtected. It first runs
 * ensureProtectedSession, which may recover the session through authRepository. It then runs the
 * request and, on a 401-style failure, refreshes the token once and retries. An auth failure that
 * persists sets the relogin flag in tokenManager and surfaces as
 * MembershipSessionExpiredException. Status, orders and feature rules are written to cacheManager
 * and read back when the network fails. Payment calls read raw response bodies so that recognised
 * server error codes become PaymentException.
 */
package com.garretec.mobile.data.garretec

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderRequest
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import com.garretec.mobile.data.garretec.model.FeatureAccess
import com.garretec.mobile.data.garretec.model.FeatureCheckRequest
import com.garretec.mobile.data.garretec.model.FeatureRule
import com.garretec.mobile.data.garretec.model.FeatureTouchRequest
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.mobile.data.garretec.model.MembershipPlan
import com.garretec.mobile.data.garretec.model.MembershipStatus
import com.garretec.mobile.data.garretec.model.PaymentOrderStatus
import com.garretec.mobile.data.garretec.model.VerifyGooglePlayPurchaseRequest
import com.garretec.mobile.data.garretec.model.VerifyGooglePlayPurchaseResponse
import com.garretec.mobile.domain.billing.PaymentMethod
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * When authRepository is null, session recovery and token refresh cannot happen, so any auth
 * failure in a protected call ends in a relogin requirement.
 */
class MembershipRepository(
    private val api: GarretecMembershipApi,
    private val tokenManager: TokenStore,
    private val cacheManager: MembershipCacheManager,
    private val authRepository: GarretecAuthRepository? = null,
) {
    /**
     * Only checks that the token is non-null and the relogin flag is clear, which is why
     * getCachedStatus also rejects a blank token.
     */
    fun hasUsableSession(): Boolean =
        tokenManager.getAccessToken() != null && !tokenManager.readNeedsRelogin()

    fun clearCache() {
        cacheManager.clear()
    }

    /**
     * Serves the cached status with offline grace allowed, but only for a usable session whose
     * token is not blank; otherwise null, without reading the cache.
     */
    fun getCachedStatus(): MembershipStatus? = if (hasUsableSession() && !tokenManager.getAccessToken().isNullOrBlank()) {
        cacheManager.getStatus(tokenManager.userId, allowOfflineGrace = true)
    } else {
        null
    }

    fun getCachedFeatureRules(): List<FeatureRule> = cacheManager.getFeatureRules().orEmpty()

    fun currentUserId(): Long? = tokenManager.userId

    fun requiresRelogin(): Boolean = tokenManager.readNeedsRelogin()

    /**
     * Runs without any session check, and a CancellationException is rethrown so coroutine
     * cancellation still propagates instead of ending up inside the Result.
     */
    suspend fun getPlans(): Result<List<MembershipPlan>> = runCatching {
        api.getPlans().sortedWith(PlanDisplayOrderComparator())
    }.onFailure {
        if (it is CancellationException) throw it
        Timber.e(it, "[Membership] Load plans failed")
    }

    /**
     * Each failure is logged here, so pollOrderUntilTerminal logs every failed poll.
     */
    suspend fun getOrderStatus(orderNo: String): Result<PaymentOrderStatus> = callProtected {
        api.getOrderStatus(orderNo)
    }.onFailure {
        Timber.e(it, "[Membership] Query order failed: %s", orderNo)
    }

    suspend fun refreshPaymentParams(orderNo: String): Result<CreateMembershipOrderResponse> = callProtected {
        val response = api.refreshPaymentParams(orderNo)
        val payment = readPaymentParams(response, "resume")
        // Guards against the server resuming a different order than the one asked for.
        if (payment.orderNo != orderNo) throw InvalidPaymentParamsException("Unexpected payment order")
        payment
    }.onFailure {
        Timber.w(
            "[Payment] Refresh payment parameters failed orderNo=%s category=%s",
            orderNo,
            it.javaClass.simpleName,
        )
    }

    suspend fun cancelOrder(orderNo: String): Result<PaymentOrderStatus> = callProtected {
        val response = api.cancelOrder(orderNo)
        // On a non-2xx reply the error body is read instead of the body; an OkHttp body can be
        // consumed only once, so it is read here a single time and kept.
        val rawResponseBody = if (!response.isSuccessful) response.errorBody()?.string() else response.body()?.string()
        val rawResponse = rawResponseBody.orEmpty()
        Timber.i("[Payment] Cancel response orderNo=%s httpCode=%d", orderNo, response.code())
        // Checked before any parsing so that an expired session wins over error codes; setting the
        // flag makes hasUsableSession false for later calls.
        if (response.code() == 401) {
            tokenManager.setNeedsRelogin(true)
            throw MembershipSessionExpiredException()
        }
        // A body that is not a JSON object gives null rather than throwing, so a non-JSON error
        // falls through to the generic HTTP error below.
        val json = runCatching { JsonParser.parseString(rawResponse).asJsonObject }.getOrNull()
        if (!response.isSuccessful) {
            val error = json?.getStringOrNull("error")
            // Only codes listed by getPaymentErrorCodes become PaymentException, tagged with the
            // requested orderNo.
            if (error != null && error in getPaymentErrorCodes()) {
                throw PaymentException(error, orderNo)
            }
            throw InvalidPaymentParamsException("Cancel returned HTTP ${response.code()}")
        }
        // A 2xx body must decode to a status for the same order with a non-blank status; anything
        // else, including a decode error, counts as invalid.
        json
            ?.runCatching {
                Gson().fromJson(this, PaymentOrderStatus::class.java)
            }
            ?.getOrNull()
            ?.takeIf { it.orderNo == orderNo && it.status.isNotBlank() }
            ?: throw InvalidPaymentParamsException("Invalid cancel response")
    }.onFailure {
        Timber.w("[Payment] Cancel failed orderNo=%s category=%s", orderNo, it.javaClass.simpleName)
    }

    /**
     * Polls getOrderStatus until the order reaches a terminal state, three consecutive failures
     * occur, or the timeout passes.
     */
    suspend fun pollOrderUntilTerminal(
        orderNo: String,
        timeoutSeconds: Int,
        intervalMs: Long = 2_000L,
    ): Result<PaymentOrderStatus> {
        val started = System.currentTimeMillis()
        // The timeout is floored at 15 seconds: 5 gives 15000 ms, and 60 gives 60000 ms.
        val timeoutMs = timeoutSeconds.coerceAtLeast(15).toLong() * 1_000L
        var lastStatus: PaymentOrderStatus? = null
        var failures = 0
        // Elapsed time is checked only before each query, so a query that starts just before the
        // deadline can still run and wait afterwards.
        while (System.currentTimeMillis() - started <= timeoutMs) {
            getOrderStatus(orderNo).onSuccess { status ->
                failures = 0
                lastStatus = status
                // onSuccess is inline, so this return leaves pollOrderUntilTerminal itself, and
                // the delay can suspend inside the lambda.
                if (status.status in listOf("paid", "closed", "failed", "refunded")) {
                    return Result.success(status)
                }
                delay(intervalMs)
            }.onFailure { error ->
                failures += 1
                // Failures count only in a row because a success resets the counter: fail, fail,
                // success, fail keeps polling, while three failures in a row return the last
                // error.
                if (failures >= 3) return Result.failure(error)
                delay(intervalMs)
            }
        }
        // After a timeout the last non-terminal status is returned as a success, so callers must
        // check its status field themselves.
        return lastStatus?.let { Result.success(it) } ?: Result.failure(Exception("Payment confirmation timed out"))
    }

    suspend fun createOrder(
        planCode: String,
        supportsAppPay: Boolean = false,
        method: PaymentMethod = PaymentMethod.ALIPAY,
    ): Result<CreateMembershipOrderResponse> = callProtected {
        // The block builds a new UUID each time it runs, so the retry in callProtected sends a
        // different clientRequestId from the first attempt.
        val response = api.createOrder(
            CreateMembershipOrderRequest(
                planCode = planCode,
                supportsAppPay = supportsAppPay,
                clientRequestId = UUID.randomUUID().toString(),
                paymentChannel = method.wireCode,
            ),
        )
        readPaymentParams(response, "create")
    }.onFailure {
        Timber.w(
            "[Payment] Create payment parameters failed plan=%s method=%s category=%s",
            planCode,
            method,
            it.javaClass.simpleName,
        )
    }

    /**
     * Shared by create and resume; operation only labels the log line.
     */
    private fun readPaymentParams(
        response: Response<ResponseBody>,
        operation: String,
    ): CreateMembershipOrderResponse {
        val raw = if (response.isSuccessful) response.body()?.string() else response.errorBody()?.string()
        val body = raw.orEmpty()
        // Logs the body length instead of its contents.
        Timber.i(
            "[Payment] Payment parameters response operation=%s httpCode=%d bodyLength=%d",
            operation,
            response.code(),
            body.length,
        )
        val json = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        val error = json?.getStringOrNull("error")
        // An "Unauthorized" error field counts as an expired session even on a 2xx reply; a null
        // error does not match.
        if (response.code() == 401 || error.equals("Unauthorized", ignoreCase = true)) {
            tokenManager.setNeedsRelogin(true)
            throw MembershipSessionExpiredException()
        }
        if (!response.isSuccessful) {
            if (error != null && error in getPaymentErrorCodes()) {
                // Only pass on an order number that has the expected format
                val safeOrderNo = json?.getStringOrNull("orderNo")?.takeIf { it.matches(getPaymentOrderNumberPattern()) }
                throw PaymentException(error, safeOrderNo)
            }
            throw InvalidPaymentParamsException("Payment request returned HTTP ${response.code()}")
        }
        // A 2xx reply whose body did not parse as a JSON object is rejected here.
        return parseCreateOrderResponse(json ?: throw InvalidPaymentParamsException("Invalid payment response"))
    }

    suspend fun getPaymentMethods(): Result<Set<PaymentMethod>> = callProtected {
        val response = api.getPaymentChannels()
        // Other non-2xx codes are not failures: they give an empty channel set, which still yields
        // ALIPAY below.
        if (response.code() == 401) {
            tokenManager.setNeedsRelogin(true)
            throw MembershipSessionExpiredException()
        }
        val body = if (response.isSuccessful) response.body() else null
        // Disabled channels and wire codes that fromWireCode does not map are dropped.
        val methods = body?.channels.orEmpty()
            .filter { it.enabled }
            .mapNotNull { PaymentMethod.fromWireCode(it.code) }
            .toSet()
        Timber.i("[Payment] Channels resolved httpCode=%d enabled=%s", response.code(), methods)
        // Alipay is always offered
        methods + PaymentMethod.ALIPAY
    }.onFailure {
        Timber.w("[Payment] Channels query failed category=%s", it.javaClass.simpleName)
    }

    suspend fun verifyGooglePlayPurchase(
        request: VerifyGooglePlayPurchaseRequest,
    ): Result<VerifyGooglePlayPurchaseResponse> = callProtected {
        // Any status carried in the verification reply is cached at once, so cached reads reflect
        // the purchase without another status call.
        api.verifyGooglePlayPurchase(request).also { response ->
            response.membershipStatus?.let(cacheManager::saveStatus)
        }
    }.onFailure {
        Timber.e(it, "[Membership] Verify Google Play purchase failed: %s", request.productId)
    }

    suspend fun getMembershipStatus(forceRefresh: Boolean = false): Result<MembershipStatus> {
        // Read before any session recovery, so every cache lookup in this call uses the user id
        // present at the start.
        val userId = tokenManager.userId
        return ensureProtectedSession().fold(
            onSuccess = {
                if (!forceRefresh) {
                    // Unless forceRefresh is set, a cached status valid without offline grace
                    // short-circuits the network.
                    cacheManager.getStatus(userId, allowOfflineGrace = false)?.let { cached ->
                        return Result.success(cached)
                    }
                }
                callProtected {
                    val response = api.getStatus()
                    cacheManager.saveStatus(response)
                    response
                }.recoverCatching { error ->
                    if (!hasUsableSession()) throw error
                    // The grace-period cache is used only while the session is still usable; once
                    // callProtected has set the relogin flag, the error is returned instead.
                    cacheManager.getStatus(userId, allowOfflineGrace = true) ?: throw error
                }.onFailure { Timber.e(it, "[Membership] Load status failed") }
            },
            onFailure = {
                if (it is AuthRecoveryRequiredException) {
                    // Recovery that needs user action is reported as an expired session, matching
                    // callProtected.
                    Result.failure(MembershipSessionExpiredException())
                } else {
                    Result.failure(it)
                }
            },
        )
    }

    suspend fun getOrders(): Result<List<MembershipOrder>> {
        val userId = tokenManager.userId
        return ensureProtectedSession().fold(
            onSuccess = {
                callProtected {
                    // An empty list from the server does not overwrite cached orders; the cached
                    // list, or an empty one, is returned instead.
                    api.getOrders().let { orders ->
                        if (orders.isNotEmpty()) {
                            cacheManager.saveOrders(userId, orders)
                            orders
                        } else {
                            cacheManager.getOrders(userId).orEmpty()
                        }
                    }
                }.recoverCatching { error ->
                    cacheManager.getOrders(userId) ?: throw error
                }.onFailure { Timber.e(it, "[Membership] Load order history failed") }
            },
            onFailure = {
                val cached = cacheManager.getOrders(userId)
                if (cached != null) {
                    // Unlike status, cached orders are served even when the session cannot be
                    // recovered.
                    Result.success(cached)
                } else if (it is AuthRecoveryRequiredException) {
                    Result.failure(MembershipSessionExpiredException())
                } else {
                    Result.failure(it)
                }
            },
        )
    }

    /**
     * Not a protected call; a successful fetch replaces the cached rules, and a failure falls back
     * to them.
     */
    suspend fun getFeatureRules(): Result<List<FeatureRule>> = runCatching {
        api.getFeatureRules().also { cacheManager.saveFeatureRules(it) }
    }.recoverCatching { error ->
        if (error is CancellationException) throw error
        cacheManager.getFeatureRules() ?: throw error
    }.onFailure {
        if (it is CancellationException) throw it
        Timber.e(it, "[Membership] Load feature rules failed")
    }

    suspend fun checkFeature(featureKey: String, context: Map<String, Any?>): Result<FeatureAccess> {
        // An empty context goes straight to the plain check.
        if (context.isEmpty()) return checkFeature(featureKey)
        // A failed context check falls back to the global check
        return runCatching {
            api.checkFeatureWithContext(
                FeatureCheckRequest(
                    featureKey = featureKey,
                    context = context,
                ),
            )
        }.recoverCatching { error ->
            Timber.w(error, "[Membership] Context feature check failed, falling back: %s", featureKey)
            // Runs inside recoverCatching, so if this fallback also throws, the result is still a
            // failure.
            api.checkFeature(featureKey)
        }.onFailure {
            Timber.e(it, "[Membership] Check feature failed: %s", featureKey)
        }
    }

    suspend fun checkFeature(featureKey: String): Result<FeatureAccess> = runCatching {
        api.checkFeature(featureKey)
    }.onFailure {
        Timber.e(it, "[Membership] Check feature failed: %s", featureKey)
    }

    suspend fun reportFeatureTouch(featureKey: String): Result<FeatureAccess> = runCatching {
        api.reportFeatureTouch(FeatureTouchRequest(featureKey))
    }.onFailure {
        Timber.e(it, "[Membership] Report feature touch failed: %s", featureKey)
    }

    // Runs block with a usable session; on an auth failure the token is refreshed once and block retried.
    private suspend fun <T> callProtected(block: suspend () -> T): Result<T> {
        // The return inside onFailure exits callProtected; a recovery that needs user action also
        // sets the relogin flag.
        ensureProtectedSession().onFailure { error ->
            return if (error is AuthRecoveryRequiredException) {
                tokenManager.setNeedsRelogin(true)
                Result.failure(MembershipSessionExpiredException())
            } else {
                Result.failure(error)
            }
        }

        // A success returns straight from the try; otherwise the caught Exception becomes the
        // value, while cancellation is rethrown.
        val initialFailure = try {
            return Result.success(block())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            error
        }
        // Non-auth failures are returned without a refresh or retry.
        if (!initialFailure.isAuthFailure()) return Result.failure(initialFailure)
        // The interceptor already refreshed and retried this request
        if (initialFailure is HttpException &&
            initialFailure.response()?.raw()?.request?.header("X-Garretec-Auth-Refresh-Retry") == "1"
        ) {
            // The request header shows a refresh already happened for this request, so a second
            // refresh is skipped.
            Timber.w(initialFailure, "[Membership][Auth] Terminal 401 after interceptor refresh; requiring relogin without another refresh")
            tokenManager.setNeedsRelogin(true)
            return Result.failure(MembershipSessionExpiredException())
        }

        // The token is refreshed at most once per protected call.
        val refresh = authRepository?.refreshToken()
        if (refresh == null || refresh.isFailure) {
            val refreshError = refresh?.exceptionOrNull()
            // A missing authRepository or a recovery-required refresh error forces relogin; other
            // refresh errors return the original failure and leave the flag clear.
            return if (refresh == null || refreshError is AuthRecoveryRequiredException) {
                tokenManager.setNeedsRelogin(true)
                Result.failure(MembershipSessionExpiredException())
            } else {
                Result.failure(initialFailure)
            }
        }
        return try {
            // The second attempt is final: an auth failure now ends in relogin with no further
            // refresh.
            Result.success(block())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (error.isAuthFailure()) {
                tokenManager.setNeedsRelogin(true)
                Result.failure(MembershipSessionExpiredException())
            } else {
                Result.failure(error)
            }
        }
    }

    private suspend fun ensureProtectedSession(): Result<Unit> {
        if (hasUsableSession()) return Result.success(Unit)
        val repository = authRepository ?: return Result.failure(MembershipSessionExpiredException())
        val recovered = repository.recoverSessionIfNeeded()
        // Recovery counts only if it succeeds and hasUsableSession holds afterwards, so a success
        // that leaves the relogin flag set still fails.
        return if (recovered.isSuccess && hasUsableSession()) {
            Result.success(Unit)
        } else {
            Result.failure(recovered.exceptionOrNull() ?: Exception("Session recovery failed"))
        }
    }

    /**
     * These three kinds of failure trigger the refresh path in callProtected.
     */
    private fun Throwable.isAuthFailure(): Boolean =
        (this is HttpException && code() == 401) ||
            this is MembershipSessionExpiredException ||
            this is AuthRecoveryRequiredException
}
