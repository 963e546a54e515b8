package com.garretec.mobile.ui.files

/**
 * The fixed states are singletons. Only Unknown carries data: a message for cases outside the
 * listed ones.
 */
sealed class SourceConnectionState {
    object IdleState : SourceConnectionState()
    object LoadingState : SourceConnectionState()
    object ConnectedState : SourceConnectionState()
    object FailedState : SourceConnectionState()
    object EmptyState : SourceConnectionState()
    object CancelledState : SourceConnectionState()
    data class Unknown(val message: String) : SourceConnectionState()
}
