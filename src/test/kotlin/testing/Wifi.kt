/*
 * Makes the active network look like unmetered Wi-Fi with internet access in a Robolectric test.
 * It builds a shadow NetworkCapabilities with those capabilities and the Wi-Fi transport, then
 * registers it on the ConnectivityManager.
 */
package testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device on Wi-Fi (unmetered), as a phone at home is: the trailer gate lets the hero trailer play. */
fun onWifi(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // The capabilities are tied to whichever network is active when this runs, so only code asking
    // about activeNetwork sees them.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
}
