/*
 * Converts MdbList DTOs into the discover UI models, from two sources: a curated root holding
 * whole lists with their items, and separate summary and detail API responses. Curated lists carry
 * no numeric id, so one is hashed from user and slug, and findDetailPage recomputes that hash to
 * find a list again. Lists without both a non-blank user and slug are dropped. Items without a
 * title are dropped, and a missing rank falls back to the item's 1-based position before the list
 * is sorted by rank.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.data.mdblist.MdbListCuratedItemDto
import com.garretec.mobile.data.mdblist.MdbListCuratedListDto
import com.garretec.mobile.data.mdblist.MdbListCuratedRootDto
import com.garretec.mobile.data.mdblist.MdbListDetailItemDto
import com.garretec.mobile.data.mdblist.MdbListDetailResponse
import com.garretec.mobile.data.mdblist.MdbListInfoDto
import com.garretec.mobile.data.mdblist.MdbListRatingsDto
import com.garretec.mobile.data.mdblist.MdbListSummaryDto
import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.discover.models.MdbListDetailUiModel
import com.garretec.mobile.ui.discover.models.MdbListRatingsUiModel
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import com.garretec.mobile.ui.discover.models.MediaCategory
import kotlin.math.abs

/**
 * The trimmed parts are joined with no separator, so user "ab" with slug "c" gives the same key,
 * and the same id, as user "a" with slug "bc".
 */
private fun curatedListKey(user: String?, slug: String?): String =
    "${user.orEmpty().trim()}${slug.orEmpty().trim()}"

/**
 * abs(Int.MIN_VALUE) stays negative, so that case maps to Int.MAX_VALUE, and a hash of 0 becomes
 * 1. The result therefore always lies in 1..Int.MAX_VALUE. For example, a hash of -5 gives 5.
 */
internal fun stableMdbListId(user: String?, slug: String?): Int {
    val baseHash = curatedListKey(user, slug).hashCode()
    val positive = when (baseHash) {
        Int.MIN_VALUE -> Int.MAX_VALUE
        else -> abs(baseHash)
    }
    return if (positive <= 0) 1 else positive
}

/**
 * Unlike curatedListKey, this does not trim, and it yields null unless both parts are non-blank;
 * callers skip any list that yields null.
 */
private fun MdbListCuratedListDto.keyOrNull(): String? {
    val normalizedUser = user?.takeIf { it.isNotBlank() }
    val normalizedSlug = slug?.takeIf { it.isNotBlank() }
    return if (normalizedUser != null && normalizedSlug != null) {
        "$normalizedUser$normalizedSlug"
    } else {
        null
    }
}

private fun MdbListCuratedListDto.stableListId(): Int = stableMdbListId(user, slug)

/**
 * MIXED entries are ignored, so [movie, movie, mixed] gives movie. An empty list, or one with two
 * or more concrete types, gives MIXED.
 */
private fun MdbListCuratedListDto.inferMediaType(): MediaCategory =
    items.map { MediaCategory.parse(it.mediaType) }
        .filter { it != MediaCategory.MIXED }
        .distinct()
        .let { distinctTypes ->
            if (distinctTypes.size == 1) {
                distinctTypes.first()
            } else {
                MediaCategory.MIXED
            }
        }

/**
 * This is a linear scan for the first list whose recomputed id matches. It returns null when
 * nothing matches or when the matching list lacks a usable user and slug.
 */
fun MdbListCuratedRootDto.findDetailPage(listId: Int): MdbListDetailPage? =
    lists.firstOrNull { it.stableListId() == listId }?.toDetailPageOrNull()

private fun MdbListCuratedListDto.toDetailPageOrNull(): MdbListDetailPage? {
    val key = keyOrNull() ?: return null
    val inferredMediaType = inferMediaType()
    // Adult items are removed before indexing, so fallback ranks count only non-adult items.
    // Titleless items are dropped after their index is taken, so ranks can skip: if the second
    // item has no title, the third keeps rank 3.
    val items = items
        .filterNot { it.adult == 1 }
        .mapIndexedNotNull { index, item -> item.toUiModel(index + 1, inferredMediaType) }
        .sortedBy { it.rank }

    return MdbListDetailPage(
        list = MdbListDetailUiModel(
            id = stableListId(),
            name = title?.takeIf { it.isNotBlank() } ?: slug?.replace('-', ' ') ?: key,
            description = url,
            mediaType = inferredMediaType,
            itemCount = itemCount ?: items.size,
            likes = likes ?: 0,
            userName = author ?: user,
            items = items,
        ),
        items = items,
        nextCursor = null,
    )
}

/**
 * Lists are filtered before take, so dropped lists do not use up the limit. A negative limit makes
 * take throw IllegalArgumentException.
 */
fun MdbListCuratedRootDto.toSummaryUiModels(limit: Int): List<MdbListSummaryUiModel> =
    lists.mapNotNull { it.toSummaryUiModel() }.take(limit)

fun MdbListCuratedRootDto.toDetailPages(): List<MdbListDetailPage> =
    lists.mapNotNull { it.toDetailPageOrNull() }

private fun MdbListCuratedListDto.toSummaryUiModel(): MdbListSummaryUiModel? {
    val key = keyOrNull() ?: return null
    return MdbListSummaryUiModel(
        id = stableListId(),
        name = title?.takeIf { it.isNotBlank() } ?: slug?.replace('-', ' ') ?: key,
        slug = key,
        description = url,
        mediaType = inferMediaType(),
        itemCount = itemCount ?: items.size,
        likes = likes ?: 0,
        userName = author ?: user,
        posterUrls = emptyList(),
    )
}

/**
 * Curated items have no poster, genres or ratings, so those fields are left empty. The item's id
 * is used as the TMDB id.
 */
private fun MdbListCuratedItemDto.toUiModel(
    rankFallback: Int,
    defaultMediaType: MediaCategory,
): MdbListDetailItemUiModel? {
    val itemTitle = title?.takeIf { it.isNotBlank() } ?: return null
    return MdbListDetailItemUiModel(
        rank = rank ?: rankFallback,
        title = itemTitle,
        imdbId = imdbId?.takeIf { it.isNotBlank() },
        tmdbId = id,
        mediaType = MediaCategory.parse(mediaType).takeUnless { it == MediaCategory.MIXED }
            ?: defaultMediaType,
        releaseYear = releaseYear,
        posterUrl = null,
        runtimeMinutes = null,
        genres = emptyList(),
        description = null,
        ratings = MdbListRatingsUiModel(
            tmdb = null,
            imdb = null,
            rtTomatometer = null,
            metacritic = null,
        ),
    )
}

fun MdbListDetailResponse.toUiPage(fallbackListId: Int): MdbListDetailPage {
    // The list is mapped first, so its media type can serve as the default for items that parse as
    // MIXED.
    val detail = list.toUiModel(fallbackListId = fallbackListId, rawItems = items)
    val detailItems = items.mapIndexedNotNull { index, item ->
        item.toUiModel(rankFallback = index + 1, defaultMediaType = detail.mediaType)
    }.sortedBy { it.rank }
    return MdbListDetailPage(
        list = detail.copy(items = detailItems),
        items = detailItems,
        nextCursor = nextCursor,
    )
}

/**
 * If the info is null, the fallback id and an empty name are used. Unlike inferMediaType, MIXED
 * item types are not removed here, so items [movie, mixed] give MIXED. The items field stays empty
 * because toUiPage fills it in.
 */
private fun MdbListInfoDto?.toUiModel(
    fallbackListId: Int,
    rawItems: List<MdbListDetailItemDto>,
): MdbListDetailUiModel = MdbListDetailUiModel(
    id = this?.id ?: fallbackListId,
    name = this?.name.orEmpty(),
    description = this?.description,
    mediaType = MediaCategory.parse(this?.mediaType)
        .takeUnless { it == MediaCategory.MIXED }
        ?: rawItems.map { MediaCategory.parse(it.mediaType) }
            .distinct()
            .let { mediaTypes ->
                when {
                    mediaTypes.isEmpty() -> MediaCategory.MIXED
                    mediaTypes.size == 1 -> mediaTypes.first()
                    else -> MediaCategory.MIXED
                }
            },
    itemCount = this?.itemCount ?: rawItems.size,
    likes = this?.likes ?: 0,
    userName = this?.userName,
    items = emptyList(),
)

fun MdbListSummaryDto.toUiModel(): MdbListSummaryUiModel? {
    // A summary with no id is dropped. A missing item count becomes 0 rather than a count of
    // anything.
    val id = id ?: return null
    return MdbListSummaryUiModel(
        id = id,
        name = name.orEmpty(),
        slug = slug,
        description = description,
        mediaType = MediaCategory.parse(mediaType),
        itemCount = itemCount ?: 0,
        likes = likes ?: 0,
        userName = userName,
        posterUrls = posterUrls.orEmpty()
            .filter { it.isNotBlank() }
            .take(8),
    )
}

private fun MdbListDetailItemDto.toUiModel(
    rankFallback: Int,
    defaultMediaType: MediaCategory,
): MdbListDetailItemUiModel? {
    val itemTitle = title?.takeIf { it.isNotBlank() } ?: return null
    return MdbListDetailItemUiModel(
        rank = rank ?: rankFallback,
        title = itemTitle,
        imdbId = imdbId,
        tmdbId = tmdbId,
        mediaType = MediaCategory.parse(mediaType).takeUnless { it == MediaCategory.MIXED }
            ?: defaultMediaType,
        releaseYear = releaseYear,
        posterUrl = posterUrl,
        runtimeMinutes = runtimeMinutes,
        genres = genres.orEmpty().filter { it.isNotBlank() }.take(3),
        description = description,
        ratings = ratings.toUiModel(),
    )
}

/**
 * A null ratings object maps to a model whose four scores are all null.
 */
private fun MdbListRatingsDto?.toUiModel(): MdbListRatingsUiModel = MdbListRatingsUiModel(
    tmdb = this?.tmdb,
    imdb = this?.imdb,
    rtTomatometer = this?.rtTomatometer,
    metacritic = this?.metacritic,
)
