/*
 * Access-ordered map that evicts its least recently used result beyond 500 entries.
 */
package com.garretec.tv.data.scraper.ai

class ResponseCache : LinkedHashMap<String, AIParseResult>(16, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AIParseResult>?) = size > 500
}
