/*
 * Resets AppDatabase's private static INSTANCE by reflection: it closes the open database if there
 * is one, clears the field, and returns a newly opened instance from getDatabase.
 */
package com.garretec.tv.data.database

import android.content.Context

/** Simulates an app start: closes and forgets the singleton so getDatabase opens the file again. */
fun restartDatabase(context: Context): AppDatabase {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
    return AppDatabase.getDatabase(context)
}
