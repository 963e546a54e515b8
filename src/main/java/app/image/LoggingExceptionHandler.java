/*
 * Reports uncaught coroutine failures to the image logger at Error level under the tag
 * "RealImageLoader"; registering under CoroutineExceptionHandler.Key lets a coroutine context find
 * it as its handler.
 */
package app.image;

import logging.ImageLogger;

import coil3.util.Logger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements
        CoroutineExceptionHandler {

    public final ImageLogger logger;

    public LoggingExceptionHandler(ImageLogger imageLogger) {
        super(CoroutineExceptionHandler.Key);
        this.logger = imageLogger;
    }

    @Override
    public final void handleException(final CoroutineContext coroutineContext,
                                      final Throwable throwable) {
        ImageLogger imageLogger = this.logger;
        // Enum order decides: the failure is logged only if the logger's level is Error or
        // declared before it, and with a null logger it is dropped.
        if (imageLogger != null && imageLogger.level().compareTo(Logger.Level.Error) <= 0) {
            imageLogger.log("RealImageLoader", Logger.Level.Error, null, throwable);
        }
    }
}
