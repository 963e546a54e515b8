/*
 * Closes a possibly null AutoCloseable once a block has finished, where cause is the Throwable the
 * block ended with, or null if it ended normally; a null receiver does nothing.
 */
package app.closeable;

import kotlin.ExceptionsKt;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.Nullable;

public final class AutoCloseableKt {
    @PublishedApi
    @SinceKotlin(
            version = "1.1"
    )
    public static final void closeFinally(@Nullable AutoCloseable $this$closeFinally, @Nullable Throwable cause) {
        try {
            if ($this$closeFinally != null) {
                if (cause == null) {
                    $this$closeFinally.close();
                } else {
                    // A close failure is added to cause as suppressed and then swallowed, so cause
                    // stays the primary error for the caller.
                    try {
                        $this$closeFinally.close();
                    } catch (Throwable closeException) {
                        ExceptionsKt.addSuppressed(cause, closeException);
                    }
                }

            }
        } catch (Throwable thrown) {
            // Failures from close when cause is null reach here and leave unchanged, even checked
            // ones.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
