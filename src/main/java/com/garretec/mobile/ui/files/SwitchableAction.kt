/*
 * Several small click actions share one class, and the cast applied to target depends on kind.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import java.io.Closeable
import kotlin.jvm.internal.Ref
import okhttp3.internal.closeQuietly

// kind 0 toggles a boolean state, 1 resolves a scanned video, anything else closes a held resource
class SwitchableAction(
    private val kind: Int,
    private val target: Any?
): () -> Any?{
    override fun invoke(): Any? {
        // target must match the kind: a MutableState<Boolean> for 0, a ScannedVideo for 1, and
        // otherwise a Ref.ObjectRef whose element is a Closeable; closeQuietly suppresses checked
        // errors from close.
        when(kind){
            0->{
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<Boolean>
                state.value = !state.value
            }
            1->{
                // This is the only branch with a meaningful result, the resolved canonical path.
                return Pan123ScannerAdapter.ScannedVideo.resolveCanonicalPath(target as Pan123ScannerAdapter.ScannedVideo)
            }
            else->{
                ((target as Ref.ObjectRef<*>).element as Closeable).closeQuietly()
            }
        }
        // The toggle and close branches return Unit.
        return Unit
    }
}
