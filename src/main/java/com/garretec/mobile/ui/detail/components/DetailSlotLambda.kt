/*
 * Provides the body of a composable slot and picks one of two bodies by kind. Kind 0 shows primary
 * as a text label and passes secondary along to the label call. Any other kind reads the
 * user-agreement title and address from the Context in primary and opens them in a WebViewPage,
 * whose back action uses the AppNavController in secondary. When p1.D returns false for the flags
 * in p2, either branch skips its group instead.
 */
package com.garretec.mobile.ui.detail.components

import android.content.Context
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.membership.WebViewPage
import com.garretec.mobile.ui.navigation.PopBackOrSetStateAction
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import navigation.AppNavController
import resources.StringResources

class DetailSlotLambda(
    val kind: kotlin.Int,
    val primary: kotlin.Any?,
    val secondary: kotlin.Any?,
) : Function2<Composer, Int, Unit> {
  override fun invoke(p1: Composer, p2: Int): Unit = when(kind) {
    0 -> {
      if (p1.D(p2 and 1, p2 and 3 != 2)) {
        val modifier = androidx.compose.foundation.layout.H0_2.j(Modifier, 0.0f, 0.0f, 0.0f, 8f, 7)
        val label = primary as String
        C5_2.b(label, modifier, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
          secondary as X0.u0_2, p1, 48, 0, 65532)
      } else {
        p1.skipToGroupEnd()
      }
    }

    else -> {
      if (p1.D(p2 and 1, p2 and 3 != 2)) {
        val configuration = primary as Context
        val page = StringResources.settings_user_agreement
        val title = configuration.getString(page)
        val urlId = StringResources.membership_user_agreement_url
        val url = configuration.getString(urlId)
        val navController = secondary as AppNavController
        val changed = p1.changedInstance(navController)
        var onBack = p1.rememberedValue()

        // The back action is stored in the composition and rebuilt only on first use or when a
        // different navController instance arrives, so recompositions reuse the same callback.
        if (changed || onBack === Composer.Empty) {
          onBack = PopBackOrSetStateAction(0, navController)
          p1.updateRememberedValue(onBack)
        }
        WebViewPage(title, url, false, onBack as Function0<Unit>, p1, 0, 4)
      } else {
        p1.skipToGroupEnd()
      }
    }
  }
}
