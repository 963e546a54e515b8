/*
 * The three ids are fixed at construction; scene is optional and may be set later.
 */
package config

/** Which merchant, app and order the SDK settings are asked for (SettingsManager.requestSettings). */
class SettingsRequest(val merchantId: String, val appId: String, val prepayId: String) {
    var scene: String? = null
}
