/*
 * Cancels the held CancellationSignal when invoked with a non-null cause; a null cause does
 * nothing.
 */
package app.scroll

import android.os.CancellationSignal
import kotlin.jvm.internal.Lambda

class CancelOnError(
    @JvmField val cancellationSignal: CancellationSignal,
) : Lambda<Unit>(1), (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            cancellationSignal.cancel()
        }
    }
}
