/*
 * Reads the current connectivity, power-saver, animator-scale and data-saver state from system
 * services and settings, packs it with the caller's enabled flag into a HeroTrailerGate.Snapshot,
 * and returns what HeroTrailerGate.skipReason gives for it. Callers treat a non-null result as a
 * reason to skip the trailer.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import android.provider.Settings
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerGate

/**
 * Snapshot the live OS state and ask [HeroTrailerGate] whether the trailer
 * should be skipped right now.
 */
suspend fun heroTrailerGateCheck(
    context: Context,
    enabled: Boolean,
) = run {
    val connMgr =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netCaps = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
    val powerMgr = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    val powerSaveMode = powerMgr.isPowerSaveMode
    // A missing setting reads as 1f, so only an explicit scale of 0 counts as animations off.
    val systemAnimationsOff =
        Settings.Global
            .getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            ) == 0f
    // With no active network netCaps is null, so hasInternet is false and metered is true;
    // cellular stays metered even when flagged not-metered.
    val hasInternet =
        netCaps != null && netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    // Metered unless the network is unmetered and not cellular.
    val metered =
        !(
            netCaps != null &&
                netCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) &&
                !netCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        )
    val dataSaverOn =
        connMgr.restrictBackgroundStatus ==
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    HeroTrailerGate.skipReason(
        HeroTrailerGate.Snapshot(
            enabled,
            powerSaveMode,
            systemAnimationsOff,
            hasInternet,
            metered,
            dataSaverOn,
        ),
    )
}
