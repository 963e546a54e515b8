/*
 * Builds a coroutine scope on the IO dispatcher for dependency injection, and provides a
 * composable back-arrow icon tinted with the theme's primary color.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor
import ui.icons.ArrowBackIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppCoroutineScopeFactory(val mode: Int) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and each call
     * returns a new, independent scope.
     */
    fun invoke(scope: Scope, holder: ParametersHolder): Any = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Composable
    fun BackButton() {
        Icon(ArrowBackIcon.getArrowBack(), "\u8fd4\u56de", tint = ColorsAccessor.getPrimaryColor())
    }
}
