/*
 * Classifies why a load failed: timeout, expired auth, or an unknown message.
 */
package emby.category

sealed class LoadFailure {
    object Timeout : LoadFailure()
    object AuthExpired : LoadFailure()
    data class Unknown(val message: String) : LoadFailure()
}
