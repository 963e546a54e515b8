/*
 * Starts the application under Robolectric and checks its cold-start state. It then calls
 * ensurePostConsentStartupStarted twice and counts Timber lines to confirm that the deferred tasks
 * start only once. The tree is planted only after start-up, so it counts just the lines from the
 * two calls and the work they start. tearDown uproots every tree.
 */
package com.garretec.mobile

import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import consent.ConsentStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** Cold start of the application: Koin and WorkManager up, the consent-gated tasks waiting for Agree. */
@RunWith(RobolectricTestRunner::class)
class GarretecMobileAppTest {
    /**
     * Access is guarded by the list itself, because the test thread counts lines while the awaited
     * line may be logged from another thread.
     */
    private val logs = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            synchronized(logs) { logs += message }
        }
    }

    @After
    fun tearDown() = Timber.uprootAll()

    private fun logged(prefix: String) = synchronized(logs) { logs.count { it.startsWith(prefix) } }

    @Test
    fun coldStartWaitsForConsentThenStartsTheDeferredTasksOnce() {
        val app = ApplicationProvider.getApplicationContext<GarretecMobileApp>()
        // Koin's GlobalContext is expected to be non-null once the application object exists.
        assertNotNull(GlobalContext.getOrNull())
        // The manifest's startup provider, as the system starts it, initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garretec.mobile.androidx-startup")
        assertNotNull(WorkManager.getInstance(app))
        assertFalse(ConsentStore.hasCachedConsent(app))

        Timber.plant(tree)
        app.ensurePostConsentStartupStarted("privacy_gate_agree")
        // The second call must only log that startup is already active; the counts below require
        // one start line, one already-active line and one ProgressSync start.
        app.ensurePostConsentStartupStarted("privacy_gate_agree")
        assertEquals(1, logged("[PrivacyGate] Starting deferred startup tasks"))
        assertEquals(1, logged("[PrivacyGate] Post-consent startup already active"))
        assertEquals(1, logged("[ProgressSync] manager started"))
        // "Loaded locks" is logged later, so the test polls every 50 ms for up to 10 s and then
        // requires exactly one such line.
        val deadline = System.currentTimeMillis() + 10_000
        while (logged("[EpisodeLock] Loaded locks") == 0 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(logged("[EpisodeLock] Loaded locks") == 1)
    }
}
