/*
 * Keys android.resource image requests by the request text plus the night-mode bits of the current
 * configuration, so light and dark variants of a resource get separate keys; any other scheme
 * returns null.
 */
package app.coil.keyer

import android.content.res.Configuration
import coil3.key.Keyer
import app.image.ImageRequest2
import imageoptions.ImageSizeInfo

public class AndroidResourceKeyer : Keyer<Any> {

    override fun key(data: Any, options: ImageSizeInfo): String? {
        val imageRequest = data as ImageRequest2
        if (imageRequest.scheme != "android.resource") return null

        val resources = options.context.resources

        // Only the night-mode bits of uiMode go into the key.
        val config = resources.configuration
        val uiMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK

        return "$imageRequest:$uiMode"
    }
}
