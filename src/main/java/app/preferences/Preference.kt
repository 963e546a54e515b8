package app.preferences

import kotlin.reflect.KClass

/** One stored setting: its key, the value it reads as until set, and the value's type. */
data class Preference<T>(
    val key: String,
    val defaultValue: T,
    val type: KClass<*>,
)
