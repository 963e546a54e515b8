/*
 * Renders the purchase-history screen. showPurchaseHistory collects the view model's uiState,
 * calls loadOrders once on entry, and then shows a spinner, an empty or error message, or a lazy
 * list of orders. Each order is drawn by showOrder as a card that turns backend codes into
 * localized labels: plan code into a plan name, status into a status string, and payment channel
 * into an optional channel line. For store orders, prices come from a map keyed by planCode that
 * is built from uiState.plans. Creation timestamps are reformatted into the device's time zone.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.mobile.ui.theme.screenBackground
import com.garretec.mobile.ui.theme.ColorsAccessor
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.koin.androidx.compose.koinViewModel

/**
 * Draws one order card. Each field falls back to a default label or to "--" instead of failing, so
 * missing or unexpected backend values still render.
 */
@Composable
fun showOrder(order: MembershipOrder, priceMap: Map<String, String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorsAccessor.colors.surface, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Row: plan name + status
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // planCode takes priority over productId. The vip_ and garretec_ codes map to the same
            // names, and any other code falls back to the backend subject.
            val planName = when (order.planCode ?: order.productId) {
                "vip_monthly", "garretec_monthly" -> stringResource(R.string.membership_plan_name_monthly)
                "vip_yearly", "garretec_yearly" -> stringResource(R.string.membership_plan_name_yearly)
                "vip_lifetime", "garretec_lifetime" -> stringResource(R.string.membership_plan_name_lifetime)
                else -> order.subject
            }
            // Orders on this channel get the store name appended to the plan name. Any other
            // channel, or a null channel, shows the plan name alone.
            val subjectText = if (order.paymentChannel == "google_play") {
                "$planName (Google Play)"
            } else {
                planName
            }
            Text(
                text = subjectText,
                modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // Any status code outside the five listed shows the pending label, the same as
            // "pending" does.
            val statusText = stringResource(
                when (order.status) {
                    "paid" -> R.string.membership_payment_paid
                    "pending" -> R.string.membership_payment_pending
                    "failed" -> R.string.membership_payment_failed
                    "refunded" -> R.string.membership_payment_refunded
                    "closed" -> R.string.membership_payment_closed
                    else -> R.string.membership_payment_pending
                }
            )
            Text(
                text = statusText,
                modifier = Modifier.padding(start = 12.dp),
                color = ColorsAccessor.colors.textPrimary
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.membership_order_no, order.orderNo),
            color = ColorsAccessor.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )

        // Amount display
        val displayAmount = if (order.paymentChannel == "google_play") {
            // Show Google Play price from local priceMap, fallback to backend amount
            order.planCode?.let { priceMap[it] }
                ?: order.amount.takeIf { it.isNotBlank() && it != "-" }
                ?: "--"
        } else {
            // Unlike the store path, which shows the priceMap or amount text unchanged, this path
            // adds the ¥ prefix. For example, "30.00" becomes "¥ 30.00", and a blank or "-" amount
            // shows "--".
            val amount = order.amount
            if (amount.isNotBlank() && amount != "-") "¥ $amount" else "--"
        }
        Text(
            text = stringResource(R.string.membership_order_amount, displayAmount),
            color = ColorsAccessor.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )

        // Time display
        val createdAt = order.createdAt
        // A null or blank createdAt shows "--". Otherwise each parse attempt below is tried in
        // turn, from most to least zone information.
        val timeDisplay = if (!createdAt.isNullOrBlank()) {
            val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            try {
                // Text carrying an offset such as +08:00 or Z is shifted to the device's zone
                // before formatting.
                OffsetDateTime.parse(createdAt)
                    .atZoneSameInstant(ZoneId.systemDefault())
                    .format(fmt)
            } catch (_: DateTimeParseException) {
                try {
                    // The second attempt reads the text as a UTC instant and converts it to the
                    // device's zone.
                    Instant.parse(createdAt).atZone(ZoneId.systemDefault()).format(fmt)
                } catch (_: DateTimeParseException) {
                    try {
                        // Text with no zone or offset is treated as already local. It is only
                        // reformatted, not shifted.
                        LocalDateTime.parse(createdAt).format(fmt)
                    } catch (_: DateTimeParseException) {
                        // This is the last resort. It swaps the T separator for a space and keeps
                        // the first 19 characters, the length of yyyy-MM-dd HH:mm:ss. Text in that
                        // layout therefore shows without fractional seconds or a zone suffix.
                        createdAt.replace('T', ' ').take(19)
                    }
                }
            }
        } else "--"
        Text(
            text = stringResource(R.string.membership_order_time, timeDisplay),
            color = ColorsAccessor.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )

        // Payment channel display
        val channelText = order.paymentChannel?.let {
            // Every channel that starts with the alipay prefix maps to the same label. An
            // unmatched or null channel yields null, and the channel line is then skipped
            // entirely.
            when {
                it.startsWith("alipay") -> stringResource(R.string.membership_payment_alipay)
                it == "douyin_app" -> stringResource(R.string.membership_payment_douyin)
                else -> null
            }
        }
        if (channelText != null) {
            Text(
                text = stringResource(R.string.membership_order_channel, channelText),
                color = ColorsAccessor.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * The view model defaults to one resolved through Koin. onBack is wired only to the arrow button
 * in the header row.
 */
@Composable
fun showPurchaseHistory(
    onBack: () -> Unit,
    viewModel: MembershipViewModel = koinViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    // Because the effect is keyed on Unit, loadOrders runs once when the screen enters
    // composition, not on every recomposition. Leaving the screen and coming back runs it again.
    LaunchedEffect(Unit) {
        viewModel.loadOrders()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorsAccessor.screenBackground)
            .padding(horizontal = 20.dp)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                )
            }
            Text(
                text = stringResource(R.string.membership_purchase_history),
                modifier = Modifier.weight(1f),
                color = ColorsAccessor.colors.textPrimary,
                style = MaterialTheme.typography.titleLarge
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The order of these branches matters. The spinner appears only while loading with no
        // orders yet, so a reload with existing orders keeps the list visible. An empty list after
        // loading falls through to the message branch.
        when {
            uiState.loading && uiState.orders.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(top = 40.dp)
                        .align(Alignment.CenterHorizontally),
                    color = ColorsAccessor.colors.textPrimary
                )
            }

            uiState.orders.isEmpty() -> {
                val emptyMessage = when {
                    // A required re-login takes precedence over any errorMessage. With neither
                    // set, the plain no-history text is shown.
                    uiState.requiresRelogin -> stringResource(R.string.membership_error_session_expired)
                    else -> uiState.errorMessage ?: stringResource(R.string.membership_no_purchase_history)
                }
                Text(
                    text = emptyMessage,
                    modifier = Modifier
                        .padding(top = 40.dp)
                        .align(Alignment.CenterHorizontally),
                    color = ColorsAccessor.colors.textSecondary
                )
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The map is rebuilt whenever the LazyColumn content lambda runs. If two plans
                    // share a planCode, associate keeps the last one.
                    val historyPriceMap = uiState.plans.associate { it.planCode to it.salePrice }
                    items(uiState.orders) { order ->
                        showOrder(order, historyPriceMap)
                    }
                }
            }
        }
    }
}
