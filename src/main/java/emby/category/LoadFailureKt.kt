/*
 * Maps a load failure to a string resource id for display, matching unknown failures by lowercase
 * substrings of their message.
 */
package emby.category

import app.resources.StringResources

fun LoadFailure.getMessageResId(): Int =
    when (this) {
        is LoadFailure.Timeout -> StringResources.error_network_timeout
        is LoadFailure.AuthExpired -> StringResources.error_auth_expired
        is LoadFailure.Unknown -> {
            val lowerMsg = message.lowercase()
            // Checks run in order, so a message containing both "failed to connect" and "timeout"
            // yields the connect-failed string, and a message matching nothing yields the retry
            // string.
            when {
                lowerMsg.contains("failed to connect") -> StringResources.error_emby_connect_failed
                lowerMsg.contains("unable to resolve host") ||
                    lowerMsg.contains("unknownhost") -> StringResources.error_host_unresolved
                lowerMsg.contains("timeout") -> StringResources.error_network_timeout
                lowerMsg.contains("connectexception") -> StringResources.error_emby_connect_failed
                else -> StringResources.error_load_retry
            }
        }
    }
