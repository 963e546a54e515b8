/*
 * Dispatches four unrelated view callbacks by mode. They record text layout coordinates, track
 * selection focus, handle an update on the startup screen, and create a WebView for Plex sign-in.
 */
package app.ui

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import app.logging.AppLogger
import com.garretec.mobile.MobileStartupActivity
import com.garretec.mobile.ui.files.PlexAuthWebViewClient
import com.garretec.tv.update.AppUpdateInfo

class ViewCallbacks(val mode: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val coordinates = value as LayoutCoordinates
                val holder = (target as TextFieldEditorState).layoutHolder()
                // Coordinates are dropped when the editor state has no layout holder.
                if (holder != null) {
                    holder.coordinates = coordinates
                }
                return Unit
            }
            1 -> {
                val state = value as FocusState
                val flag = state.isFocused
                val self = target as SelectionManager
                // Release happens only on a transition from focused to unfocused; hasFocus is read
                // before it is updated on the following line.
                if (!flag && self.hasFocus) {
                    self.onRelease()
                }
                self.hasFocus = state.isFocused
                return Unit
            }
            2 -> return MobileStartupActivity.handleUpdate(target as Context, value as AppUpdateInfo)
            else -> {
                val context = value as Context
                val view = WebView(context)
                // JavaScript, DOM storage, automatic image loading and media playback without a
                // user gesture are all enabled before any page loads.
                view.settings.javaScriptEnabled = true
                view.settings.domStorageEnabled = true
                view.settings.loadsImagesAutomatically = true
                view.settings.mediaPlaybackRequiresUserGesture = false
                view.webViewClient = PlexAuthWebViewClient()
                view.webChromeClient = WebChromeClient()
                // The log records the default user agent string and the JavaScript flag read back
                // from the settings.
                AppLogger.i("[PlexAuth] webview created: ua=" + view.settings.userAgentString + ", js="
                        + view.settings.javaScriptEnabled)
                // Target must be the URL string; the loaded view is returned for the caller to
                // display.
                view.loadUrl(target as String)
                return view
            }
        }
    }
}
