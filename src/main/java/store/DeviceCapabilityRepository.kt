/*
 * Reads the default display's HDR types once, at construction, and exposes the result as a
 * StateFlow whose value nothing in this class replaces. read maps each known HDR type constant to
 * a short name and drops unknown ones. It then builds a key from the device model and the joined
 * names.
 */
package store

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the device's display can show (HDR10, HLG, Dolby Vision), read once from the display's HDR
 * capabilities: the player's badges and Dolby Vision routing use it.
 */
class DeviceCapabilityRepository(context: Context) {

    /** [key] changes whenever the capability does; [summary] lists the HDR types shown, e.g. "HDR10,DV". */
    data class DeviceCapability(val key: String, val summary: String?, val supportsDolbyVision: Boolean)

    private val _capability = MutableStateFlow(read(context))
    val capability: StateFlow<DeviceCapability> = _capability

    private fun read(context: Context): DeviceCapability {
        // A missing DisplayManager or default display gives an empty type list, which leads to a
        // null summary and no DV support.
        val display = (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)?.getDisplay(Display.DEFAULT_DISPLAY)
        @Suppress("DEPRECATION")
        val types: List<Int> = display?.hdrCapabilities?.supportedHdrTypes?.toList().orEmpty()
        val names: List<String> = types.mapNotNull {
            when (it) {
                Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "DV"
                Display.HdrCapabilities.HDR_TYPE_HDR10 -> "HDR10"
                Display.HdrCapabilities.HDR_TYPE_HLG -> "HLG"
                Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> "HDR10+"
                else -> null
            }
        }
        // takeIf turns an empty join into null, so summary is null rather than empty when no known
        // type is reported. The names keep the order in which supportedHdrTypes returns them.
        val summary = names.joinToString(",").takeIf { it.isNotEmpty() }
        // With model "X1" and types HDR10 and HLG, the key is "X1:HDR10,HLG", the summary is
        // "HDR10,HLG" and supportsDolbyVision is false; with no types the key is "X1:".
        return DeviceCapability("${Build.MODEL}:${summary.orEmpty()}", summary, "DV" in names)
    }
}
