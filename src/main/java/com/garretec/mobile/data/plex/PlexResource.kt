package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a response missing any key still decodes instead
 * of failing.
 */
@Serializable
data class PlexResource(
    val name: String? = null,
    val product: String? = null,
    val productVersion: String? = null,
    val platform: String? = null,
    val platformVersion: String? = null,
    val device: String? = null,
    val clientIdentifier: String? = null,
    val createdAt: String? = null,
    val lastSeenAt: String? = null,
    val provides: String? = null,
    val ownerIdentifier: String? = null,
    val sourceTitle: String? = null,
    val publicAddress: String? = null,
    val httpsRequired: Boolean? = null,
    val synced: Boolean? = null,
    val relay: Boolean? = null,
    val dnsRebindingProtection: Boolean? = null,
    val natLoopbackSupported: Boolean? = null,
    val publicAddressMatches: Boolean? = null,
    val presence: Boolean? = null,
    val owned: Boolean? = null,
    val home: Boolean? = null,
    val connections: List<PlexConnection>? = null,
) {
    /**
     * This is a substring check on provides, so a value like "client,server" counts as a server. A
     * null provides gives false.
     */
    val isServer: Boolean
        get() = provides?.contains("server") == true

    /**
     * Server passt in die Liste, wenn es:
     * - meinem Account gehört (owned), oder
     * - in PlexHome geteilt ist (home), oder
     * - explizit für meinen Account geteilt wurde (sourceTitle gesetzt).
     */
    val isAvailable: Boolean
        get() = owned == true || home == true || !sourceTitle.isNullOrBlank()

    /** The server's machine identifier is its client identifier. */
    val machineIdentifier: String?
        get() = clientIdentifier

    /** Whether plex.tv currently sees the server online. */
    val isPresent: Boolean
        get() = presence == true
}
