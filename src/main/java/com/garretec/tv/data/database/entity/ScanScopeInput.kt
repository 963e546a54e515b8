/*
 * Carries one scan scope: its id, a typed locator value and a display path.
 */
package com.garretec.tv.data.database.entity

data class ScanScopeInput(
    val scopeId: String,
    val locatorType: ScopeLocatorType,
    val locatorValue: String,
    val displayPath: String
)
