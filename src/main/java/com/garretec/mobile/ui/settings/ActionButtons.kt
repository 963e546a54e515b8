/*
 * Builds the custom AI provider settings screen. It gets a config store and a scraper client from
 * Koin and wraps them in a CustomAiViewModel. It keeps several UI state holders and hands them to
 * CustomAiSettingsContent inside a SettingsBar. Two effects watch the view model: one opens the
 * model dropdown after a requested load brings models, and the other turns the status reached
 * after a pending test into a pass or fail flag.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import timber.log.Timber
import androidx.compose.runtime.MutableState
import org.koin.compose.koinInject
import com.garretec.mobile.R

@Composable
fun CustomAiSettingsScreen(onBack: () -> Unit) {
    val store: CustomAiConfigStore = koinInject()
    val client: CustomAIScraper = koinInject()
    // The factory ignores modelClass and always builds CustomAiViewModel from the injected store
    // and client, and viewModel() returns the cached instance on later recompositions, so the
    // store and client are only used on first creation.
    val vm: CustomAiViewModel = viewModel(
        factory = object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return CustomAiViewModel(store, client) as T
            }
        }
    )
    val config = vm.config
    val c = currentSettingsDesignColors()
    val showKey = remember { mutableStateOf(false) }
    // Each value is kept both as its MutableState holder and as a delegate, so the content can
    // write through the holder while the effects here read and write the same value.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    // Null means no test has been classified yet, and true or false is the last outcome.
    val lastTestState = remember { mutableStateOf<Boolean?>(null) }
    var lastTest by lastTestState
    val openListAfterLoadState = remember { mutableStateOf(false) }
    var openListAfterLoad by openListAfterLoadState
    val testPendingState = remember { mutableStateOf(false) }
    var testPending by testPendingState

    LaunchedEffect(Unit) { Timber.d("[CustomAI] Settings screen opened") }
    // This reruns whenever a new model list arrives. The flag is cleared even when the list is
    // empty, so one load request opens the dropdown at most once. For example, with the flag true
    // and three models loaded, expanded becomes true and the flag becomes false.
    LaunchedEffect(vm.models) {
        if (openListAfterLoad && vm.models.isNotEmpty()) expanded = true
        openListAfterLoad = false
    }
    LaunchedEffect(vm.busyOp, vm.status) {
        // While the test is in flight `testPending` is true; once busyOp
        // settles, classify the status we landed on:
        //  - SUCCESS → lastTest=true
        //  - INVALID → leave state alone
        //  - null → leave state alone
        //  - everything else → lastTest=false
        val inFlight = testPending && vm.busyOp == null
        if (inFlight) {
            when (vm.status) {
                R.string.custom_ai_success -> lastTest = true
                R.string.custom_ai_invalid -> {}
                null -> {}
                else -> lastTest = false
            }
            // Clearing the flag here means a later status change from some other operation is not
            // taken as a test result.
            testPending = false
        }
    }

    // These resources are passed down so the content can look up resources itself.
    val resources = androidx.compose.ui.platform.LocalContext.current.resources

    // The footer's Test button marks the test pending and starts it, so the effect above
    // classifies only statuses reached once busyOp is null again.
    SettingsBar(
        title = stringResource(R.string.custom_ai_title),
        iconRes = R.drawable.ios_settings_ai_provider,
        onBack = onBack,
        backLabel = stringResource(R.string.custom_ai_back),
        summary = stringResource(R.string.custom_ai_intro),
    ) {
        CustomAiSettingsContent(
            config = config,
            state = vm,
            colors = c,
            keyVisible = showKey,
            modelExpanded = expandedState,
            // Consumed by the LaunchedEffect(vm.models) above.
            openListAfterLoad = openListAfterLoadState,
            testResult = lastTestState,
            testPending = testPendingState,
            resources = resources,
        )
    }
}

// Small single-line caption above the given content.
@Composable
private fun LabeledField(label: String, modifier: Modifier, content: @Composable () -> Unit) {
    // The caption and the field sit 2dp apart in a column that takes the caller's modifier.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            text = label,
            color = currentSettingsDesignColors().textSecondary,
            fontSize = 11.5.sp,
            maxLines = 1,
        )
        content()
    }
}
