/*
 * Holds a selector and a payload and branches on the selector. With 0, p1 and p2 are a Composer
 * and flags, and the payload is a ResourceLibraryScopeEntity whose empty or non-empty locatorValue
 * picks the whole-library or single-scope title. Otherwise p1 is an item id and p2 a nullable Emby
 * source id. Both are URL-encoded by NavHelpers before the AppNavController payload navigates.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.navigation.NavHelpers
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import navhost.AppNavController

/**
 * Selector 0 draws the title of the cancel-scan dialog; any other selector opens
 * the detail screen of an item, optionally bound to an Emby source.
 */
class ScanCancelOrDetailLambda : (Any?, Any?) -> Unit {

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
                if (!composer.D(int and 1, (int and 3) != 2)) {
                    composer.x()
                } else {
                    // Uses the same empty-locatorValue test as ReviewCardContent's selector 0
                    // body, so the title and the explanation agree for a given scope.
                    C5_2.b(
                        (if ((payload as ResourceLibraryScopeEntity).locatorValue.length == 0) "取消全库扫描？"
                        else "取消该扫描范围？"),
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
                val itemId = p1 as String
                val embySourceId = p2 as String?
                val encodedId = NavHelpers.encodeUrlComponent(itemId)
                val router = payload as AppNavController
                // A null embySourceId gives the plain detail route. Otherwise the encoded source
                // id is added as the embySourceId query parameter: if encoding leaves id x and
                // source s unchanged, the route is detail/x?embySourceId=s.
                if (embySourceId != null) {
                    val encodedEmbySourceId = NavHelpers.encodeUrlComponent(embySourceId)
                    router.navigate("detail/$encodedId?embySourceId=$encodedEmbySourceId")
                } else {
                    router.navigate("detail/$encodedId")
                }
            }
        }
    }
}
