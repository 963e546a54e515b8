/*
 * Sets up a kotlinx.serialization Json builder.
 */
package com.garretec.mobile.ui.allmedia

import kotlinx.serialization.json.JsonBuilder

internal class JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(options: JsonBuilder) {
        // JSON keys with no matching property are skipped instead of failing decoding.
        options.ignoreUnknownKeys = true
    }
}
