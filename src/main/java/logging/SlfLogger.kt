/*
 * Maps the SLF4J Logger API onto AppLogger, with markers ignored through MarkerIgnoringBase. Each
 * level method picks an android.util.Log priority, with trace mapped to VERBOSE. It then calls
 * logMessage for plain text with an optional throwable, or logFormatted for messages with {}
 * placeholders. Both helpers set this logger's name as the tag on AppLogger.instance just before
 * logging, so tag and log must stay in that order inside one run block. Whether anything is logged
 * depends only on AppLogger.loggers being non-empty, never on the level.
 */
package logging

import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN
import applog.AppLogger
import org.slf4j.helpers.MarkerIgnoringBase
import org.slf4j.helpers.MessageFormatter

class SlfLogger (name: String): MarkerIgnoringBase() {
    init {
        // The name inherited from the SLF4J base class becomes the tag for every log call this
        // logger makes.
        this.name = name
    }
    companion object {
        @JvmStatic
        val isEnabled: Boolean
            get() = AppLogger.loggers.size > 0
    }

    /**
     * All five levels share one switch, so trace is enabled whenever any logger is registered,
     * exactly like error.
     */
    override fun isTraceEnabled(): Boolean = isEnabled
    override fun isDebugEnabled(): Boolean = isEnabled
    override fun isInfoEnabled(): Boolean = isEnabled
    override fun isWarnEnabled(): Boolean = isEnabled
    override fun isErrorEnabled(): Boolean = isEnabled

    /**
     * Each single-string method passes a null throwable, which makes logMessage use the overload
     * without a throwable.
     */
    override fun trace(msg: String) = logMessage(VERBOSE, msg, null)
    override fun debug(msg: String) = logMessage(DEBUG, msg, null)
    override fun info(msg: String) = logMessage(INFO, msg, null)
    override fun warn(msg: String) = logMessage(WARN, msg, null)
    override fun error(msg: String) = logMessage(ERROR, msg, null)

    override fun trace(format: String, arg1: Any?) { logFormatted(VERBOSE, format, arg1) }
    override fun trace(format: String, arg1: Any?, arg2: Any?) { logFormatted(VERBOSE, format, arg1, arg2) }
    /**
     * The spread re-expands the array so logFormatted receives the elements themselves rather than
     * one nested array.
     */
    override fun trace(format: String, vararg argArray: Any?) { logFormatted(VERBOSE, format, *argArray) }
    override fun trace(msg: String, t: Throwable?) { logMessage(VERBOSE, msg, t) }

    override fun debug(format: String, arg1: Any?) { logFormatted(DEBUG, format, arg1) }
    override fun debug(format: String, arg1: Any?, arg2: Any?) { logFormatted(DEBUG, format, arg1, arg2) }
    override fun debug(format: String, vararg argArray: Any?) { logFormatted(DEBUG, format, *argArray) }
    override fun debug(msg: String, t: Throwable?) { logMessage(DEBUG, msg, t) }

    override fun info(format: String, arg1: Any?) { logFormatted(INFO, format, arg1) }
    override fun info(format: String, arg1: Any?, arg2: Any?) { logFormatted(INFO, format, arg1, arg2) }
    override fun info(format: String, vararg argArray: Any?) { logFormatted(INFO, format, *argArray) }
    override fun info(msg: String, t: Throwable?) { logMessage(INFO, msg, t) }

    override fun warn(format: String, arg1: Any?) { logFormatted(WARN, format, arg1) }
    override fun warn(format: String, arg1: Any?, arg2: Any?) { logFormatted(WARN, format, arg1, arg2) }
    override fun warn(format: String, vararg argArray: Any?) { logFormatted(WARN, format, *argArray) }
    override fun warn(msg: String, t: Throwable?) { logMessage(WARN, msg, t) }

    override fun error(format: String, arg1: Any?) { logFormatted(ERROR, format, arg1) }
    override fun error(format: String, arg1: Any?, arg2: Any?) { logFormatted(ERROR, format, arg1, arg2) }
    override fun error(format: String, vararg argArray: Any?) { logFormatted(ERROR, format, *argArray) }
    override fun error(msg: String, t: Throwable?) { logMessage(ERROR, msg, t) }

    // Helper for simple message logging
    fun logMessage(level: Int, msg: String?, throwable: Throwable?) {
        // This check comes before any use of AppLogger.instance, so no tag is set while no logger
        // is registered.
        if (isEnabled) {
            AppLogger.instance.run {
                tag(name)
                if (throwable != null) log(level,throwable, msg) else log(level,msg)
            }
        }
    }

    // Helper for formatted logging
    fun logFormatted(level: Int, format: String?, vararg args: Any?) {
        if (isEnabled) {
            // arrayFormat replaces each {} with the next argument. A trailing Throwable left over
            // after the placeholders are filled comes back as tp.throwable instead of being
            // formatted. For example, "failed {}" with arguments "x" and ex gives the message
            // "failed x" and the throwable ex.
            val tp  = MessageFormatter.arrayFormat(format, args)
            val formattedMessage = tp.message
            AppLogger.instance.run {
                tag(name)
                if (tp.throwable != null) {
                    // When the formatter returns no message, only the throwable is logged.
                    if (formattedMessage != null) log(level, tp.throwable, formattedMessage) else log(level, tp.throwable)
                } else {
                    log(level, formattedMessage)
                }
            }
        }
    }
}
