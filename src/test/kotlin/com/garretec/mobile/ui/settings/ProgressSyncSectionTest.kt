/*
 * Composes only the progress sync section, with a Koin container holding a ProgressSyncManager and
 * a FeatureGate built from a free account, and checks that tapping the title brings up the
 * members-only sheet. The manager is given a restarted database, the account's Retrofit progress
 * API and its store. Sync is switched off first, so the tap is a request to turn it on.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.restartDatabase
import okhttp3.Request
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import testing.FreeAccount

/** From the settings screen: switching progress sync on without membership opens the lock sheet. */
@RunWith(RobolectricTestRunner::class)
class ProgressSyncSectionTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun nonMemberSwitchingSyncOnIsAskedToJoin() {
        val account = FreeAccount(context)
        val store = account.store
        val retrofit = account.retrofit
        val repository = account.membership
        val manager = ProgressSyncManager(context, restartDatabase(context), retrofit.create(GarretecProgressApi::class.java), store)
        // Starting from disabled makes the tap a request to switch sync on.
        manager.setEnabled(false)
        stopKoin() // the Koin that GarretecMobileApp started
        // FeatureGate wraps the free account's membership repository, so the gate sees a
        // non-member.
        startKoin { modules(module { single { manager }; single { FeatureGate(repository) } }) }

        compose.setContent { GarretecTheme(darkTheme = true) { progressSyncSection(onClick = {}) } }
        compose.onNodeWithText(context.getString(R.string.progress_sync_title)).performClick()
        val sheet = context.getString(R.string.progress_sync_member_dialog_message)
        // The test passes only if the sheet's message appears within 30 seconds; no assertion
        // follows.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(sheet)).fetchSemanticsNodes().isNotEmpty() }
    }
}
