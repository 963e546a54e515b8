/*
 * Builds sort keys for unified media items and orders a list with them. sortedForLibrary pairs
 * each item with its MediaSortValues, sorts the pairs with a SortComparator and then drops the
 * keys. mediaSortValues picks the rating and timestamps by item variant and falls back to a
 * MediaEntity when the variant carries one.
 */
package com.garretec.tv.data.model

import com.garretec.tv.data.database.entity.MediaEntity
import app.media.sort.MediaSortValues
import app.media.sort.SortComparator
import app.media.sort.MediaSortSelection
import java.text.Collator
import java.time.ZoneOffset
import java.util.Locale

/** Sorts library items by the given selection. */
fun List<UnifiedMediaItem>.sortedForLibrary(selection: MediaSortSelection): List<UnifiedMediaItem> {
  // A new Chinese-locale collator is created on every call and passed to the comparator.
  val comparator = SortComparator(
    selection = selection,
    collator = Collator.getInstance(Locale.CHINA)
  )
  // Keys are computed once per item rather than on every comparison, and sortedWith is stable, so
  // items with equal keys keep their input order.
  return map { item -> item to item.mediaSortValues() }
    .sortedWith { left, right -> comparator.compare(left.second, right.second) }
    .map(Pair<UnifiedMediaItem, MediaSortValues>::first)
}

/**
 * The id key joins sourceId (empty when null) and id, so sourceId "a" with id "5" gives "a5".
 */
fun UnifiedMediaItem.mediaSortValues(): MediaSortValues {
  // Only these three variants supply an entity; for any other variant the entity-based rating and
  // dates are null.
  val entity: MediaEntity? = when (this) {
    is UnifiedMediaItem.LocalItem -> sourceEntity
    is UnifiedMediaItem.SeriesItem -> sourceEntity
    is UnifiedMediaItem.WebDavItem -> sourceEntity
    else -> null
  }
  // 按来源取评分：
  // - Local/Series/WebDav：从 MediaEntity 读 TMDB（空则 IMDb）
  // - RemoteItem：Jellyfin 的 communityRating
  // - MetaOnlyItem：直接用 voteAverage
  return MediaSortValues(
    id = (sourceId ?: "") + "" + id,
    title = title,
    year = year,
    rating = when (this) {
      is UnifiedMediaItem.RemoteItem -> jellyfinItem.communityRating?.toDouble()
      is UnifiedMediaItem.MetaOnlyItem -> voteAverage
      else -> entity?.tmdbRating?.takeIf { it.isFinite() && it > 0 }?.toDouble()
        ?: entity?.imdbRating?.takeIf { it.isFinite() && it > 0 }?.toDouble()
    },
    firstAddedAt = when (this) {
      is UnifiedMediaItem.LocalItem -> firstAddedAt
      is UnifiedMediaItem.SeriesItem -> firstAddedAt
      is UnifiedMediaItem.RemoteItem ->
        jellyfinItem.dateCreated?.toInstant(ZoneOffset.UTC)?.toEpochMilli()
      else -> entity?.dateAdded
    },
    lastAddedAt = when (this) {
      is UnifiedMediaItem.LocalItem -> lastAddedAt
      is UnifiedMediaItem.SeriesItem -> lastAddedAt
      is UnifiedMediaItem.RemoteItem -> lastContentAddedAtMillis
      else -> entity?.dateAdded
    }
  )
}
