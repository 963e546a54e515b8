/*
 * Implements two unrelated callbacks chosen by kind. Kind 0 is composable content that takes a
 * Composer and changed flags. It builds the outlined layers vector once and keeps it in V.c_2.a.
 * It then hands the vector to z1_2.b, with a description counting the versions in the
 * DetailUiState payload. Any other kind treats first as a person id and casts second to String. It
 * then passes the payload and a person_detail route to NavController.o.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.garretec.mobile.ui.detail.models.DetailUiState

class DetailActionLambda(
    val kind: Int,
    val payload: Any
) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        val payload = this.payload
        when (kind) {
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                // Only bits 0 and 1 of changed feed composer.D here; for example changed = 2 makes
                // the second argument false.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    // 首次使用时构建并缓存图层图标
                    var icon = V.c_2.a
                    // Because the vector lives in a static field, the path below runs only while
                    // that field is still null, and later calls reuse the stored vector.
                    if (icon == null) {
                        val builder = B0.d_2.a_2("Outlined.Layers", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = v0.L0_2(v0.i0_2.b)
                        val path = B0.e_2()
                        // The coordinates below form three subpaths, and each one ends with a call
                        // to path.a().
                        path.h(11.99f, 18.54f)
                        path.g(-7.37f, -5.73f)
                        path.f(3.0f, 14.07f)
                        path.g(9.0f, 7.0f)
                        path.g(9.0f, -7.0f)
                        path.g(-1.63f, -1.27f)
                        path.a()
                        path.h(12.0f, 16.0f)
                        path.g(7.36f, -5.73f)
                        path.f(21.0f, 9.0f)
                        path.g(-9.0f, -7.0f)
                        path.g(-9.0f, 7.0f)
                        path.g(1.63f, 1.27f)
                        path.f(12.0f, 16.0f)
                        path.a()
                        path.h(12.0f, 4.53f)
                        path.f(17.74f, 9.0f)
                        path.f(12.0f, 13.47f)
                        path.f(6.26f, 9.0f)
                        path.f(12.0f, 4.53f)
                        path.a()
                        B0.d_2.a_2.a(builder, path.a, 0, fill)
                        icon = builder.b()
                        V.c_2.a = icon
                    }
                    androidx.compose.material3.z1_2.b(
                        icon,
                        "切换播放版本，共 ${(payload as DetailUiState).versions.size} 个",
                        androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 22f),
                        0L, composer, 384, 8
                    )
                } else {
                    composer.x()
                }
                return Unit
            }
            else -> {
                val personId = first as Int
                second as String
                // A person id of 42 gives the route person_detail/42.
                val route = "person_detail/$personId"
                NavController.o(payload as W1.I_2, route, null, 6)
                return Unit
            }
        }
    }
}
