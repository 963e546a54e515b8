/*
 * Checks heroTrailerGateCheck, which returns null when the hero trailer may autoplay and otherwise
 * a string naming the first reason it may not. The helper replaces the active network's
 * capabilities through Robolectric shadows, so each assertion sees the network state set just
 * before it. Power saving is switched on last and never reset within the test, so it covers only
 * the final call.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class HeroTrailerGateCheckTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Builds a capability set with the given capabilities and always a WiFi transport, then
     * installs it on the active network; any earlier set is replaced, not extended.
     */
    private fun network(vararg capabilities: Int) {
        val caps = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    /** Autoplay on, on an unmetered network: the trailer may play; off, offline, metered or power saving keeps the backdrop. */
    @Test
    fun autoplaySettingAndDeviceStateDecideWhetherTheTrailerPlays() = runBlocking {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        // On an unmetered connection with internet access, autoplay on yields null, meaning no
        // blocking reason.
        assertNull(heroTrailerGateCheck(context, enabled = true))
        // With the setting off, "disabled" is returned even though the network would allow
        // playback.
        assertEquals("disabled", heroTrailerGateCheck(context, enabled = false))

        // INTERNET without NOT_METERED counts as a metered network.
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertEquals("meteredNetwork", heroTrailerGateCheck(context, enabled = true))
        // NOT_METERED without INTERNET is reported as "offline", so a missing internet capability
        // counts as offline even on WiFi.
        network(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        assertEquals("offline", heroTrailerGateCheck(context, enabled = true))

        // The network is still offline here, yet the result is "lowPowerMode", so power saving is
        // checked before the network state.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        assertEquals("lowPowerMode", heroTrailerGateCheck(context, enabled = true))
    }
}
