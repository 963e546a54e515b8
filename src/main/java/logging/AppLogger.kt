package logging

import timber.log.Timber

/**
 * The app's logger. The code calls it under several names (AppLogger, AppLogger.instance,
 * AppLogger.Companion, AppLogger.INSTANCE); every call goes to Timber.
 */
class AppLogger private constructor() {

    open class Logger {
        fun v(message: String?, vararg args: Any?) = Timber.v(message, *args)
        fun v(t: Throwable?, message: String?, vararg args: Any?) = Timber.v(t, message, *args)
        fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
        fun d(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)
        fun d(t: Throwable?) = Timber.d(t)
        fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
        fun i(t: Throwable?, message: String?, vararg args: Any?) = Timber.i(t, message, *args)
        fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
        fun w(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        fun w(t: Throwable?) = Timber.w(t)
        fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        fun e(t: Throwable?) = Timber.e(t)

        fun debug(message: String?, vararg args: Any?) = d(message, *args)
        fun info(message: String?, vararg args: Any?) = i(message, *args)
        fun warn(message: String?, vararg args: Any?) = w(message, *args)
        fun warn(t: Throwable?, message: String?, vararg args: Any?) = w(t, message, *args)
        fun error(message: String?, vararg args: Any?) = e(message, *args)
        fun error(t: Throwable?, message: String?, vararg args: Any?) = e(t, message, *args)

        /** The tree for one tag: AppLogger.tag("X").i(...). */
        fun tag(tag: String): Timber.Tree = Timber.tag(tag)
        fun setTag(tag: String): Timber.Tree = Timber.tag(tag)

        /** A structured event: the tag, the event name and its fields on one line. */
        fun s(tag: String, event: String, fields: Map<String, Any?>) =
            Timber.tag(tag).i("%s %s", event, fields.entries.joinToString(" ") { "${it.key}=${it.value}" })

        fun plant(tree: Timber.Tree) = Timber.plant(tree)

        val loggers: List<Timber.Tree> get() = Timber.forest()
    }

    companion object : Logger() {
        @JvmField val instance: Logger = this
        @JvmField val INSTANCE: Logger = this
    }
}
