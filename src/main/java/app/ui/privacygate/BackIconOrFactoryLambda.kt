/*
 * Dispatches on kind between two unrelated jobs using unchecked casts, so callers must pass
 * argument types that match the kind. Kind 0 is composable content that hands ArrowBackIcon, the
 * localized back label and the theme primary color to z1_2.b. Any other kind resolves AppSettings
 * and then OkHttpClient from the Koin scope and returns a new HunyuanAIScraper.
 */
package app.ui.privacygate

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.scraper.ai.HunyuanAIScraper
import ui.icons.ArrowBackIcon
import kotlin.jvm.functions.Function2
import timber.log.Timber
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import res.StringIds
import resources.StringResources
import app.settings.AppSettings

// kind 0: back icon; any other kind: Koin single for HunyuanAIScraper.
class BackIconOrFactoryLambda(val kind: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> run {
                val composer = p1 as Composer
                val changed = p2 as Int
                // changed and 3 keeps the two low bits: changed = 2 gives 2, so the second
                // argument is false, while 0, 1 or 3 give true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    z1_2.b(
                        ArrowBackIcon.get(),
                        StringResources.stringResource(composer, StringIds.btn_back),
                        null,
                        ThemePrimaryColors.getPrimaryColor(ColorsAccessor, composer),
                        composer,
                        0,
                        4,
                    )
                } else {
                    composer.x()
                }
                // Unit is returned explicitly so this branch yields a value for the Any result
                // type.
                Unit
            }
            else -> run {
                val `$this$single` = p1 as Scope
                try {
                    val appSettings = `$this$single`.get<AppSettings>(AppSettings::class, null, null)
                    HunyuanAIScraper(
                        `$this$single`.get<OkHttpClient>(OkHttpClient::class, null, null),
                        appSettings
                    )
                } catch (e: Exception) {
                    Timber.e(e, "HunyuanAIClient init failed")
                    throw e
                }
            }
        }
    }
}
