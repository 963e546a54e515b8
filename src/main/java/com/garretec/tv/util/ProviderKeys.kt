/*
 * Keeps per-provider API key lists, which updateKeys replaces as a whole, and hands out keys from
 * them. When a provider has no configured keys, the caller's trimmed fallback is used instead.
 * nextKey rotates through a provider's keys using a per-provider counter that persists across
 * calls.
 */
package com.garretec.tv.util

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object ProviderKeys {
	const val PROVIDER_TMDB = "tmdb"
	const val PROVIDER_FANART = "fanart"
	const val PROVIDER_OMDB = "omdb"
	const val PROVIDER_OPENSUBTITLES = "opensubtitles"
	const val PROVIDER_ZHIPU = "zhipu"
	const val PROVIDER_HUNYUAN = "hunyuan"
	const val PROVIDER_SILICONFLOW = "siliconflow"
	const val PROVIDER_TRAKT = "trakt"
	const val PROVIDER_SIMKL = "simkl"

	/**
	 * The map is replaced as a whole, so readers see either the old set or the new set without
	 * locking.
	 */
	@Volatile
	private var keysByProvider: Map<String, List<String>> = emptyMap()

	private val counters = ConcurrentHashMap<String, AtomicInteger>()

	fun keysFor(provider: String, fallback: String?): List<String> {
		val key = normalizeProvider(provider)
		val keys = keysByProvider[key].orEmpty()
		if (keys.isNotEmpty()) return keys
		val normalizedFallback = fallback?.trim().orEmpty()
		return if (normalizedFallback.isNotBlank()) listOf(normalizedFallback) else emptyList()
	}

	fun firstKey(provider: String, fallback: String?): String {
		return keysFor(provider, fallback).firstOrNull().orEmpty()
	}

	// Rotates through the configured keys of a provider, round robin
	fun nextKey(provider: String, fallback: String?): String {
		val key = normalizeProvider(provider)
		val keys = keysFor(key, fallback)
		if (keys.isEmpty()) return ""
		if (keys.size == 1) return keys.first()
		val counter = counters.getOrPut(key) { AtomicInteger(0) }
		// floorMod keeps the index in range even after the counter overflows to a negative value;
		// for example, with three keys a counter of 4 gives index 1.
		val index = Math.floorMod(counter.getAndIncrement(), keys.size)
		return keys[index]
	}

	fun updateKeys(map: LinkedHashMap<String, List<String>>) {
		// Providers left with no nonblank keys are dropped, so keysFor then uses the fallback for
		// them.
		val normalized = map.mapKeys { (key, _) -> normalizeProvider(key) }
			.mapValues { (_, values) ->
				values.map { it.trim() }.filter { it.isNotBlank() }.distinct()
			}
			.filterValues { it.isNotEmpty() }
		keysByProvider = normalized
	}

	private fun normalizeProvider(value: String): String {
		return value.trim().lowercase(Locale.ROOT)
	}
}
