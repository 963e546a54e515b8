/*
 * Builds the information section of a media detail screen by merging a RichDetailMeta with an
 * optional Simkl result into an ordered list of label/value rows. DetailInfo skips rendering when
 * no row survives, and otherwise logs which fields were dropped and where each TV field came from.
 * Two rows can be tapped: the title row opens TitlesSheet, which lists alternate titles grouped by
 * language through addTitleGroup, and the movie release-date row opens ReleaseDatesSheet, which
 * lists per-country dates sorted by release type. The two remembered flags in DetailInfo control
 * which sheet is shown, and each sheet's dismiss callback clears its own flag. languageName,
 * statusLabel and formatAirSchedule turn raw codes into localized text, falling back to the input
 * when they don't recognize it.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.repository.SimklAltTitleInfo
import com.garretec.tv.data.repository.SimklDetailResult
import com.garretec.tv.data.repository.SimklReleaseDateInfo
import com.garretec.tv.util.LanguageManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import timber.log.Timber
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * Appends a group holding only titles that are not yet in shown. Because shown.add returns false
 * for a string it already holds, the filter both checks and records each title, so a string lands
 * in the first group that claims it and repeats inside one list are dropped too. Example:
 * shown={"A"}, allTitles=["A","B","B"] gives the group ["B"] and leaves shown={"A","B"}. If every
 * title was already seen, no group is added.
 */
internal fun addTitleGroup(
    list: ArrayList<TitleGroup>,
    shown: LinkedHashSet<String>,
    langCode: String?,
    type: Int?,
    allTitles: List<String>
) {
    val filtered = allTitles.filter { shown.add(it) }
    if (filtered.isNotEmpty()) {
        list.add(TitleGroup(langCode, type, filtered))
    }
}

/**
 * The code is lowercased before matching, and only bare codes are recognized. A tagged code such
 * as "pt-BR" or any unlisted code is returned unchanged as the label.
 */
@Composable
internal fun languageName(code: String): String = when (code.lowercase()) {
    "ar" -> stringResource(R.string.detail_lang_ar)
    "be" -> stringResource(R.string.detail_lang_be)
    "cs" -> stringResource(R.string.detail_lang_cs)
    "da" -> stringResource(R.string.detail_lang_da)
    "de" -> stringResource(R.string.detail_lang_de)
    "en" -> stringResource(R.string.detail_lang_en)
    "es" -> stringResource(R.string.detail_lang_es)
    "fi" -> stringResource(R.string.detail_lang_fi)
    "fr" -> stringResource(R.string.detail_lang_fr)
    "he" -> stringResource(R.string.detail_lang_he)
    "hi" -> stringResource(R.string.detail_lang_hi)
    "hu" -> stringResource(R.string.detail_lang_hu)
    "it" -> stringResource(R.string.detail_lang_it)
    "ja" -> stringResource(R.string.detail_lang_ja)
    "ko" -> stringResource(R.string.detail_lang_ko)
    "nl" -> stringResource(R.string.detail_lang_nl)
    "no" -> stringResource(R.string.detail_lang_no)
    "pl" -> stringResource(R.string.detail_lang_pl)
    "pt" -> stringResource(R.string.detail_lang_pt)
    "ru" -> stringResource(R.string.detail_lang_ru)
    "sv" -> stringResource(R.string.detail_lang_sv)
    "th" -> stringResource(R.string.detail_lang_th)
    "tr" -> stringResource(R.string.detail_lang_tr)
    "zh" -> stringResource(R.string.detail_lang_zh)
    "id" -> stringResource(R.string.detail_lang_id)
    "ms" -> stringResource(R.string.detail_lang_ms)
    "vi" -> stringResource(R.string.detail_lang_vi)
    "uk" -> stringResource(R.string.detail_lang_uk)
    "sr" -> stringResource(R.string.detail_lang_sr)
    else -> code
}

/**
 * Matches exact, case-sensitive English status strings, and both spellings of canceled share one
 * label. Any other status is shown as received.
 */
@Composable
internal fun statusLabel(status: String): String = when (status) {
    "Returning Series" -> stringResource(R.string.detail_status_returning_series)
    "Ended" -> stringResource(R.string.detail_status_ended)
    "Canceled", "Cancelled" -> stringResource(R.string.detail_status_canceled)
    "In Production" -> stringResource(R.string.detail_status_in_production)
    "Planned" -> stringResource(R.string.detail_status_planned)
    "Pilot" -> stringResource(R.string.detail_status_pilot)
    "Released" -> stringResource(R.string.detail_status_released)
    "Post Production" -> stringResource(R.string.detail_status_post_production)
    else -> status
}

/**
 * Produces "<day> <time> (<timezone>)", with the day rendered as the full weekday name in the app
 * language when it parses. Example: ("monday", "20:00", "America/New_York") with language "de"
 * gives "Montag 20:00 (America/New_York)". The time is appended exactly as given, and the
 * parenthesized zone is left out when it is null or blank.
 */
internal fun formatAirSchedule(day: String, time: String, timezone: String?): String {
    // DayOfWeek.valueOf accepts only full English names once trimmed and uppercased. Abbreviations
    // like "Mon" or localized names throw, so runCatching falls back to the raw day string.
    val dayText = runCatching {
        DayOfWeek.valueOf(
            day.trim()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                .uppercase()
        ).getDisplayName(TextStyle.FULL, Locale.forLanguageTag(LanguageManager.languageCode))
    }.getOrNull()?.takeIf { it.isNotBlank() } ?: day
    return buildString {
        append(dayText)
        append(" ")
        append(time)
        if (!timezone.isNullOrBlank()) {
            append(" (")
            append(timezone)
            append(")")
        }
    }
}

/**
 * Returns the title of the first entry whose langIso equals lang exactly, comparing
 * case-sensitively. It returns null when no entry matches, which lets callers chain ?: fallbacks.
 */
internal fun findTitleForLanguage(lang: String, bestTitles: List<SimklAltTitleInfo>): String? {
    return bestTitles.find { it.langIso == lang }?.title
}

@Composable
fun DetailInfo(
    meta: RichDetailMeta,
    simkl: SimklDetailResult?,
    modifier: Modifier = Modifier
) {
    // These flags survive recomposition; row clicks set them, and each sheet's onDismiss resets
    // them.
    var titlesExpanded by remember { mutableStateOf(false) }
    var releasesExpanded by remember { mutableStateOf(false) }

    val allAltTitles = simkl?.altTitles.orEmpty()
    val allReleaseDates = simkl?.releaseDates.orEmpty()

    // Determine which title to display based on LanguageManager
    val displayTitle = run {
        // The Simkl title is used when it is non-blank; otherwise the TMDB meta title is the last
        // resort.
        val fallback = simkl?.title?.takeIf { it.isNotBlank() } ?: meta.title
        if (allAltTitles.isNotEmpty()) {
            // Only the primary subtag is compared with langIso, so "zh-TW" and "zh-CN" both look
            // up "zh". Lookup order is an official title in that language, then any alt title in
            // it, then the fallback.
            val appLang = LanguageManager.languageCode.substringBefore("-").lowercase()
            val officialTitles = allAltTitles.filter { it.type == "official" }
            when (appLang) {
                "zh" -> findTitleForLanguage("zh", officialTitles)
                    ?: findTitleForLanguage("zh", allAltTitles)
                    ?: fallback
                else -> findTitleForLanguage(appLang, officialTitles)
                    ?: findTitleForLanguage(appLang, allAltTitles)
                    ?: fallback
            }
        } else fallback
    }
    // Decides whether the title row becomes clickable and opens TitlesSheet.
    val hasAltTitles = allAltTitles.isNotEmpty()

    val isMovie = meta.mediaType == "movie"
    val premiereDates = allReleaseDates
    // The release-date sheet is offered only for movies that have at least one Simkl release-date
    // entry.
    val showPremiere = isMovie && premiereDates.isNotEmpty()

    // TV show fields: Simkl priority → TMDB fallback
    val firstAired = if (!isMovie) {
        simkl?.firstAired?.takeIf { it.isNotBlank() }
            ?: meta.releaseDate?.takeIf { it.isNotBlank() }
    } else null
    val lastAired = if (!isMovie) {
        simkl?.lastAired?.takeIf { it.isNotBlank() }
            ?: meta.lastAirDate?.takeIf { it.isNotBlank() }
    } else null
    val simklStatus = if (!isMovie) {
        simkl?.status?.takeIf { it.isNotBlank() }
            ?: meta.status?.takeIf { it.isNotBlank() }
    } else null
    // The mapping depends on where the status came from. A non-blank Simkl status is matched
    // case-insensitively against Simkl's vocabulary, for example "Airing" maps to the airing
    // label. A TMDB status goes through statusLabel, for example "Returning Series" maps to its
    // label. Unknown Simkl values pass through unchanged.
    val simklStatusLocalized = if (simklStatus != null && simkl?.status?.isNotBlank() == true) {
        when (simklStatus.lowercase()) {
            "upcoming" -> stringResource(R.string.detail_simkl_status_upcoming)
            "airing" -> stringResource(R.string.detail_simkl_status_airing)
            "ended" -> stringResource(R.string.detail_status_ended)
            "canceled", "cancelled" -> stringResource(R.string.detail_status_canceled)
            else -> simklStatus
        }
    } else simklStatus?.let { statusLabel(it) }
    // For Chinese app languages the air time is shown as the next airing in Beijing time
    val airTime = simkl?.airs?.let { airs ->
        val day = airs.day?.trim()?.takeIf { it.isNotBlank() } ?: return@let null
        // Both day and time must be non-blank after trimming; otherwise airTime is null and no
        // air-time row appears.
        val time = airs.time?.trim()?.takeIf { it.isNotBlank() } ?: return@let null
        val appLang = LanguageManager.languageCode
        val appLocale = Locale.forLanguageTag(appLang)
        val isChinese = appLang.startsWith("zh", ignoreCase = true)
        // An invalid or missing zone id yields null, which sends Chinese-language users to the
        // plain formatAirSchedule output as well.
        val sourceZone = airs.timezone?.trim()?.takeIf { it.isNotBlank() }
            ?.let { runCatching { ZoneId.of(it) }.getOrNull() }
        if (isChinese && sourceZone != null) {
            val dayName = day.trim()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            // Locale.ROOT keeps the uppercase mapping independent of the device locale, so
            // "friday" always becomes FRIDAY.
            val dayOfWeek = runCatching { DayOfWeek.valueOf(dayName.uppercase(Locale.ROOT)) }.getOrNull()
            if (dayOfWeek == null) {
                formatAirSchedule(day, time, airs.timezone)
            } else {
                // These formatters are tried in order (12-hour two-digit, 12-hour one-digit,
                // 24-hour two-digit, 24-hour one-digit) and the first successful parse wins.
                // Because the input is uppercased, "8:00 pm" matches "h:mm a" with the US AM/PM
                // markers.
                val formatters = listOf(
                    DateTimeFormatter.ofPattern("hh:mm a", Locale.US),
                    DateTimeFormatter.ofPattern("h:mm a", Locale.US),
                    DateTimeFormatter.ofPattern("HH:mm"),
                    DateTimeFormatter.ofPattern("H:mm")
                )
                val normalizedTime = time.trim().uppercase(Locale.US)
                val localTime = formatters.firstNotNullOfOrNull {
                    runCatching { LocalTime.parse(normalizedTime, it) }.getOrNull()
                }
                if (localTime == null) {
                    formatAirSchedule(day, time, airs.timezone)
                } else {
                    // The next airing is computed in the source zone: the matching weekday this
                    // week, counting today, at the parsed time, moved a week ahead if that moment
                    // has passed. Example: it is Friday 21:00 in New York and the show airs Friday
                    // 20:00, so today's slot is past and next Friday 20:00 is used.
                    val now = ZonedDateTime.now(sourceZone)
                    val nextAir = ZonedDateTime.of(
                        now.toLocalDate().with(TemporalAdjusters.nextOrSame(dayOfWeek)),
                        localTime,
                        sourceZone
                    ).let { if (it.isBefore(now)) it.plusWeeks(1) else it }
                    // The same instant is converted to Asia/Shanghai, so the weekday can change.
                    // Example: Friday 20:00 New York (UTC-4) becomes Saturday 08:00. The label is
                    // the weekday name in the app locale, a 24-hour time, and the fixed
                    // Beijing-time suffix.
                    val beijingTime = nextAir.withZoneSameInstant(ZoneId.of("Asia/Shanghai"))
                    val localized = beijingTime.dayOfWeek.getDisplayName(TextStyle.FULL, appLocale) + " " +
                        beijingTime.format(DateTimeFormatter.ofPattern("HH:mm", appLocale)) +
                        "（北京时间）"
                    Timber.i(
                        "[DetailInfo] tv air time localized source=%s target=Asia/Shanghai appLang=%s input=%s/%s/%s output=%s",
                        sourceZone.id,
                        appLang,
                        day,
                        time,
                        airs.timezone,
                        localized
                    )
                    localized
                }
            }
        } else {
            formatAirSchedule(day, time, airs.timezone)
        }
    }
    // Content descriptions for the arrow icon, used only on rows that are clickable.
    val titlesValueDesc = stringResource(R.string.detail_titles_arrow_desc)
    val premiereValueDesc = stringResource(R.string.detail_release_arrow_desc)

    // Rows appear in a fixed order: title, tagline, movie status and release date, runtime,
    // rating, countries, original language, creators, then the TV dates, episode count, status and
    // air time. Each row is added only when its value is present and non-blank or positive.
    val visibleRows = buildList {
        if (displayTitle.isNotBlank()) add(DetailInfoRow(
            label = stringResource(R.string.detail_info_titles),
            value = displayTitle,
            onClick = if (hasAltTitles) { { titlesExpanded = true } } else null,
            arrowDesc = if (hasAltTitles) titlesValueDesc else null
        ))
        meta.tagline?.takeIf { it.isNotBlank() }?.let {
            add(DetailInfoRow(label = stringResource(R.string.detail_info_tagline), value = it))
        }
        if (isMovie) {
            // Movies show the TMDB status through statusLabel. TV status is shown instead through
            // simklStatusLocalized in the TV block.
            meta.status?.takeIf { it.isNotBlank() }?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_status), value = statusLabel(it)))
            }
            meta.releaseDate?.takeIf { it.isNotBlank() }?.let {
                add(DetailInfoRow(
                    label = stringResource(R.string.detail_info_release_date),
                    value = it,
                    onClick = if (showPremiere) { { releasesExpanded = true } } else null,
                    arrowDesc = if (showPremiere) premiereValueDesc else null
                ))
            }
        }
        // Example: 135 minutes splits into 2 hours and 15 minutes with the hour format, while 45
        // uses the minutes-only format. Zero or a missing runtime adds no row.
        meta.runtimeMinutes?.takeIf { it > 0 }?.let {
            val hours = it / 60
            val minutes = it % 60
            val runtimeText = if (hours > 0) {
                stringResource(R.string.detail_runtime_format, hours, minutes)
            } else {
                stringResource(R.string.detail_runtime_minutes_format, minutes)
            }
            add(DetailInfoRow(label = stringResource(R.string.detail_info_runtime), value = runtimeText))
        }
        meta.contentRating?.takeIf { it.isNotBlank() }?.let {
            add(DetailInfoRow(
                label = stringResource(R.string.detail_info_content_rating),
                value = MediaBadgeResolver.strippingCountryPrefix(it.trim())
            ))
        }
        if (meta.countries.isNotEmpty()) {
            // Countries are joined with an ideographic comma. Creators use the same separator but
            // are capped at the first six names.
            add(DetailInfoRow(label = stringResource(R.string.detail_info_countries), value = meta.countries.joinToString("、")))
        }
        meta.originalLanguage?.takeIf { it.isNotBlank() }?.let {
            add(DetailInfoRow(label = stringResource(R.string.detail_info_original_language), value = languageName(it)))
        }
        if (meta.createdBy.isNotEmpty()) {
            add(DetailInfoRow(label = stringResource(R.string.detail_info_creators), value = meta.createdBy.take(6).joinToString("、")))
        }
        if (!isMovie) {
            firstAired?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_first_aired), value = it))
            }
            lastAired?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_last_aired), value = it))
            }
            // The episode count comes only from Simkl and is shown only when it is greater than
            // zero.
            simkl?.totalEpisodes?.takeIf { it > 0 }?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_total_episodes), value = stringResource(R.string.detail_total_episodes_format, it)))
            }
            simklStatusLocalized?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_simkl_status), value = it))
            }
            airTime?.let {
                add(DetailInfoRow(label = stringResource(R.string.detail_info_air_time), value = it))
            }
        }
    }
    // Returning here drops the header as well, and the sheets below are never composed, so neither
    // can open.
    if (visibleRows.isEmpty()) {
        Timber.d("[DetailInfo] render skipped reason=all-empty tmdbId=%s", meta.tmdbId)
        return
    }

    // These field names feed only the log line below and have no effect on what is drawn.
    val skippedFields = ArrayList<String>()
    if (displayTitle.isBlank()) skippedFields.add("title")
    if (meta.tagline.isNullOrBlank()) skippedFields.add("tagline")
    if (isMovie && meta.status.isNullOrBlank()) skippedFields.add("status")
    if (isMovie && meta.releaseDate.isNullOrBlank()) skippedFields.add("releaseDate")
    if (!isMovie && firstAired.isNullOrBlank()) skippedFields.add("firstAired")
    if (!isMovie && simklStatus.isNullOrBlank()) skippedFields.add("airingStatus")
    if ((meta.runtimeMinutes ?: 0) <= 0) skippedFields.add("runtime")
    if (meta.contentRating.isNullOrBlank()) skippedFields.add("contentRating")
    if (meta.countries.isEmpty()) skippedFields.add("countries")
    if (meta.originalLanguage.isNullOrBlank()) skippedFields.add("originalLanguage")
    // Simkl data is attributed only when mediaType is exactly "tv". The source labels follow the
    // same Simkl-then-TMDB order that produced firstAired and simklStatus.
    val tvSimkl = if (meta.mediaType == "tv") simkl else null
    val tvFirstSource = when {
        !isMovie && !tvSimkl?.firstAired.isNullOrBlank() -> "simkl"
        !isMovie && !meta.releaseDate.isNullOrBlank() -> "tmdb"
        else -> "null"
    }
    val tvStatusSource = when {
        !isMovie && !tvSimkl?.status.isNullOrBlank() -> "simkl"
        !isMovie && !meta.status.isNullOrBlank() -> "tmdb"
        else -> "null"
    }
    // The mode reflects only the app language and whether Simkl airs exist. The airTime value can
    // still be the plain format when zone or time parsing failed.
    val tvAirTimeMode = when {
        simkl?.airs == null -> "none"
        LanguageManager.languageCode.startsWith("zh", ignoreCase = true) -> "beijing"
        else -> "original"
    }
    Timber.i(
        "[DetailInfo] render rows=%d skipped=%s tmdbId=%s mediaType=%s suppressTvDuplicates=%s simklAltTitles=%d simklReleases=%d canExpandTitles=%s canExpandRelease=%s tvFirstSource=%s tvStatusSource=%s tvAirTimeMode=%s simklTvAirs=%s simklFirst=%s tmdbFirst=%s simklLast=%s tmdbLast=%s simklTotalEp=%s simklStatus=%s tmdbStatus=%s tvAirTime=%s",
        visibleRows.size,
        skippedFields.joinToString(","),
        meta.tmdbId,
        meta.mediaType,
        !isMovie,
        allAltTitles.size,
        premiereDates.size,
        hasAltTitles,
        showPremiere,
        tvFirstSource,
        tvStatusSource,
        tvAirTimeMode,
        tvSimkl?.airs?.let { "${it.day}/${it.time}/${it.timezone}" } ?: "null",
        tvSimkl?.firstAired ?: "null",
        meta.releaseDate ?: "null",
        tvSimkl?.lastAired ?: "null",
        meta.lastAirDate ?: "null",
        tvSimkl?.totalEpisodes ?: "null",
        tvSimkl?.status ?: "null",
        meta.status ?: "null",
        airTime ?: "null"
    )

    // The section header sits above a column of rows spaced 8dp apart, with 16dp horizontal
    // padding.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.detail_info_title),
            color = AppTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The label column is a fixed 110dp wide, single-line and ellipsized, while the value
            // takes the remaining width, right-aligned and free to wrap. The whole row is
            // clickable only when onClick is set.
            visibleRows.forEach { row ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                        .then(row.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
                ) {
                    Text(
                        text = row.label,
                        color = AppTheme.colors.textSecondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.width(110.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = row.value,
                        color = AppTheme.colors.textPrimary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.End,
                        modifier = Modifier.weight(1f)
                    )
                    if (row.onClick != null) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = row.arrowDesc,
                            tint = AppTheme.colors.textSecondary,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }
        }
    }

    // The sheets are composed after the column and only while their flags are set. The release
    // sheet also requires showPremiere, so a stale flag cannot open it for a title that lacks
    // premiere dates.
    if (titlesExpanded) {
        TitlesSheet(
            title = simkl?.title,
            altTitles = allAltTitles,
            onDismiss = { titlesExpanded = false }
        )
    }
    if (releasesExpanded && showPremiere) {
        ReleaseDatesSheet(
            releases = premiereDates,
            onDismiss = { releasesExpanded = false }
        )
    }
}

/**
 * Uses the same header, spacing and 110dp label column as DetailInfo, filled with four rows of
 * surfaceVariant bars in place of text.
 */
@Composable
fun DetailInfoPlaceholder(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.detail_info_title),
            color = AppTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // 模拟 4 行占位信息
            repeat(4) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // 标签占位
                    Box(
                        modifier = Modifier
                            .width(110.dp)
                            .height(14.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // 值占位
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(14.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReleaseDatesSheet(
    releases: List<SimklReleaseDateInfo>,
    onDismiss: () -> Unit
) {
    // The list is recomputed only when releases changes. The rank maps type 3 to 0, 2 to 1, 1 to
    // 2, and 4 through 6 to 3 through 5, with every other type at 99. sortedBy is stable, so equal
    // ranks keep their input order. Example: types [1, 3, 7, 2] become [3, 2, 1, 7].
    val sortedReleases = remember(releases) {
        releases.map { rd ->
            // Release types ordered 3, 2, 1, 4, 5, 6, then any other type
            val sortedReleases = rd.releases.sortedBy {
                when (it.type) {
                    1 -> 2
                    2 -> 1
                    3 -> 0
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    else -> 99
                }
            }
            // Only the releases list is replaced; the country and the other fields of each entry
            // are kept.
            rd.copy(releases = sortedReleases)
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppTheme.colors.surface
    ) {
        // The entries are flattened into one ReleaseInfo per release, keeping country order as
        // given and type rank within each country. Each type is turned into a label by
        // releaseTypeLabel.
        ReleaseDetailSheetContent(releases = sortedReleases.flatMap { rd ->
            rd.releases.map { ReleaseInfo(rd.country, it.date, releaseTypeLabel(it.type)) }
        })
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitlesSheet(
    title: String?,
    altTitles: List<SimklAltTitleInfo>,
    onDismiss: () -> Unit
) {
    // Groups are built in this order: zh, then the main Simkl title under "en", then every other
    // langIso in order of first appearance, then titles lacking langIso. Because all groups share
    // shownTitles, each string appears once, in its earliest group. Example: if the main title
    // also appears as an English alt title, it is shown only in the first "en" group.
    val sections = remember(title, altTitles) {
        val shownTitles = linkedSetOf<String>()
        ArrayList<TitleGroup>().apply {
            // Chinese titles first
            val zhTitles = altTitles.filter { it.langIso == "zh" }
            addTitleGroup(this, shownTitles, langCode = "zh", type = 27,
                allTitles = zhTitles.map { it.title })

            // Original title, grouped as English
            if (title != null && title.isNotBlank()) {
                addTitleGroup(this, shownTitles, langCode = "en", type = null,
                    allTitles = listOf(title))
            }

            // Other language groups
            val langSet = altTitles
                .filter { it.langIso != null }
                .map { it.langIso!! }
                .filter { it != "zh" }
                .distinct()
            for (lang in langSet) {
                // Each language group's type is the langCode of the first alt title carrying that
                // langIso.
                val t = altTitles.firstOrNull { it.langIso == lang }?.langCode
                addTitleGroup(this, shownTitles, langCode = lang,
                    type = t,
                    allTitles = altTitles.filter { it.langIso == lang }.map { it.title })
            }

            // Titles with no language code
            val withoutLang = altTitles.filter { it.langIso == null }
            // The comparator maps a null key to Int.MAX_VALUE, so titles whose langCode is null
            // form the last group and the rest come in ascending order.
            withoutLang.groupBy { it.langCode }
                .toSortedMap(compareBy { it ?: Int.MAX_VALUE })
                .forEach { (t, titles) ->
                    addTitleGroup(this, shownTitles, langCode = null, type = t,
                        allTitles = titles.map { it.title })
                }
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppTheme.colors.surface
    ) {
        TitlesBottomSheetContent(sections = sections)
    }
}
