/*
 * Names the two kinds of value a scope locator can hold.
 */
package com.garretec.tv.data.database.entity

enum class ScopeLocatorType { PATH, FOLDER_ID }
