/*
 * Suspending callable whose only step is awaiting viewModel.checkAuth().
 */
package com.garretec.mobile.ui.auth

class CheckAuthAction(private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        viewModel.checkAuth()
    }
}
