/*
 * Chooses between two composable bodies by selector. Both read p1 as a Composer and p2 as an Int
 * flag value, and both call x() when D returns false. Selector 0 shows one of two Chinese texts,
 * chosen by whether a ResourceLibraryScopeEntity payload has an empty locatorValue. The other
 * branch gets an AuthViewModel from the current Koin scope and builds two callbacks over an
 * AppNavController payload. It then hands the view model and both callbacks to ProfileScreen.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.auth.ProfileScreen
import com.garretec.mobile.ui.navigation.MainRouteOrCallHandler
import com.garretec.mobile.ui.navigation.PopBackStackActionA
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import navhost.AppNavController
import org.koin.compose.currentKoinScope

/**
 * Selector 0 draws the explanation shown before cancelling a scan scope; any other
 * selector hosts the screen driven by [AuthViewModel] with its navigation callbacks.
 */
class ReviewCardContent : (Any?, Any?) -> Unit {

    /**
     * payload must match the selector: a ResourceLibraryScopeEntity for 0 and an AppNavController
     * otherwise, or the casts in invoke throw.
     */
    constructor(selector: Int, payload: Any) {
        this.selector = selector
        this.payload = payload
    }

    val selector: Int
    val payload: Any

    override fun invoke(p1: Any?, p2: Any?) {
        when (selector) {
            0 -> {
                val composer = p1 as Composer
                val int = p2 as Int
                // Mask 3 keeps the two low bits, and only the value 2 makes the second argument
                // false; for example, int = 0 gives true.
                if (!composer.D(int and 1, (int and 3) != 2)) {
                    composer.x()
                } else {
                    // An empty locatorValue selects the text about the whole resource library and
                    // how to restore scanning it. Any other value selects the text about a single
                    // scope whose folder can be added again.
                    C5_2.b(
                        (if ((payload as ResourceLibraryScopeEntity).locatorValue.length == 0)
                            "取消后，当前资源库媒体会从海报墙隐藏。可在此处使用“恢复扫描整个资源库”撤销。"
                        else
                            "取消后，此范围内的媒体会从海报墙隐藏；以后可重新加入该文件夹。"),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
            }
            else -> {
                val composer = p1 as Composer
                val int = p2 as Int
                if (!composer.D(int and 1, (int and 3) != 2)) {
                    composer.x()
                } else {
                    composer.N(-1168520582)
                    // The Koin scope is read on every call. The AuthViewModel is fetched from it
                    // only when an M check on null or on the scope returns true, or when g()
                    // returns Composer.Empty; otherwise the value from g() is used.
                    val scope = currentKoinScope(composer, 0)
                    composer.N(-1633490746)
                    val base = composer.M(null)
                    val scopeChanged = composer.M(scope)
                    var cached = composer.g()
                    if (base or scopeChanged || cached === Composer.Empty) {
                        cached = scope.get<AuthViewModel>(AuthViewModel::class, null)
                        composer.F(cached)
                    }
                    // These two E() calls match the two N calls above, one each.
                    composer.E()
                    composer.E()
                    val viewModel = cached as AuthViewModel
                    // This cast fails if this branch was constructed with anything other than an
                    // AppNavController.
                    val router = payload as AppNavController
                    val routerChanged = composer.m(router)
                    var popBack = composer.g()
                    // This is the Boolean or of m(router) and the Empty check. PopBackStackActionA
                    // over the router becomes ProfileScreen's first callback.
                    if (routerChanged or (popBack === Composer.Empty)) {
                        popBack = PopBackStackActionA(router)
                        composer.F(popBack)
                    }
                    val onLogout = popBack as () -> Unit
                    val routerChanged2 = composer.m(router)
                    var logoutTo = composer.g()
                    // MainRouteOrCallHandler(0, router) becomes the second callback. Each callback
                    // is rebuilt when its own m(router) check returns true.
                    if (routerChanged2 or (logoutTo === Composer.Empty)) {
                        logoutTo = MainRouteOrCallHandler(0, router)
                        composer.F(logoutTo)
                    }
                    // ProfileScreen gets the view model, then the PopBackStackActionA callback,
                    // then the MainRouteOrCallHandler callback.
                    ProfileScreen(viewModel, onLogout, logoutTo as () -> Unit, composer, 0)
                }
            }
        }
    }
}
