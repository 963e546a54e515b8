/*
 * Failure kinds that FileBrowserViewModel's browserErrorOf maps listing exceptions to; Unknown
 * keeps an unforeseen exception's message, or its class name when the message is null.
 */
package com.garretec.mobile.ui.files

/**
 * Why the file browser could not list a folder. The fixed kinds are singletons, each shown by its
 * string resource; only Unknown carries data: a message for cases outside the listed ones.
 */
sealed class BrowserError {
    object SourceNotExist : BrowserError()
    object LoginExpired : BrowserError()
    object NetworkUnavailable : BrowserError()
    object NetworkTimeout : BrowserError()
    object ConnectionFailed : BrowserError()
    object LoadFailed : BrowserError()
    /**
     * Unknown is a data class, so two Unknowns with the same message compare equal and a repeated
     * failure emits no new state.
     */
    data class Unknown(val message: String) : BrowserError()
}
