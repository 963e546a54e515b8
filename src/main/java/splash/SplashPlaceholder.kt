/*
 * Draws a single full-screen Box with no content, filled with the background colour of
 * ColorsAccessor.currentPalette as read when it is composed.
 */
package splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.ColorsAccessor

/** Plain screen in the palette background, shown while the startup waits (splash time, consent). */
@Composable
fun SplashPlaceholder() {
    Box(modifier = Modifier.fillMaxSize().background(ColorsAccessor.currentPalette.background))
}
