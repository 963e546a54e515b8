/*
 * Resolves a host's base URL on every call, so a system property set at run time applies to the
 * next lookup.
 */
package com.garretec.mobile

/**
 * The base URL of each outside host: the URL the code gives, unless the setting
 * `garretec.host.<name>` (a system property) points it elsewhere. The start command and the tests
 * point the hosts at the stand-ins on this machine.
 */
object HostSettings {
    @JvmStatic
    fun url(name: String, default: String): String = System.getProperty("garretec.host.$name") ?: default
}
