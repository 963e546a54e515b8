/*
 * Lets a fallback handler pass cancellation through: a CancellationException is logged at debug
 * level and rethrown unchanged, while any other exception makes the method return normally.
 */
package com.garretec.tv.data.scraper;

import java.util.concurrent.CancellationException;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;

public final class ScrapeErrorHandler {
    public static final void propagateCancellation(@NotNull Exception exception) {
        try {
            if (exception instanceof CancellationException) {
                Timber.d("[ScrapeCancel] Propagating cancellation through fallback handler");
                throw exception;
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so no throws clause is needed.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
