/*
 * Checks that the StringResources, DrawableRes2 and FontRes holders point at the app's real
 * resources. The string id must equal the app's R id and resolve to its text, the drawable id must
 * name app_icon and load, and the font must load. Robolectric supplies the resources for these
 * lookups.
 */
package app.resources

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun releaseIdsResolveToTheAppResources() {
        assertEquals(com.garretec.mobile.R.string.about_us_contact_us, StringResources.about_us_contact_us)
        assertEquals("About us contact us", context.getString(StringResources.about_us_contact_us))
        assertEquals("app_icon", context.resources.getResourceEntryName(DrawableRes2.app_icon))
        assertNotNull(ResourcesCompat.getDrawable(context.resources, DrawableRes2.app_icon, null))
        assertNotNull(ResourcesCompat.getFont(context, FontRes.inter_bold))
    }
}
