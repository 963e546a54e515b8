/*
 * parse drops a query suffix, the folders and a known video extension, then hands the name to
 * parseName. parseName finds season and episode markers, the last year and the first release tag,
 * and cuts the title at the earliest of them. For names that read as episodes, parseDirectory
 * fills season, title and year from the enclosing folders. The stream identities are each read
 * from the whole raw name on their own. The object holds no mutable state.
 */
package com.garretec.tv.util

import java.util.Locale

/**
 * Reads title, year, season, episode and stream identity from video file and folder names such as
 * "The.Expanse.S02E05.2160p.HDR.Atmos.mkv", "Heat (1995) [1080p].mkv" or "三体 第1季 第05集.mp4".
 */
object FileNameParser {
    /**
     * Compared in lower case, so ".MKV" is stripped too. Any other extension, such as ".srt",
     * stays part of the name.
     */
    private val VIDEO_EXTENSIONS = setOf(
        "mkv", "mp4", "avi", "mov", "wmv", "flv", "ts", "m2ts", "iso", "rmvb", "webm", "m4v", "mpg", "mpeg"
    )

    /**
     * Accepts "S02E05", "s2.e5" and "S02 E05". Underscore is a word character, so
     * "Show_S02E05_720p" has no \b around the marker and fails every western pattern.
     */
    private val SEASON_EPISODE = Regex("""(?i)\bS(\d{1,2})[ ._-]?E(\d{1,3})\b""")
    /**
     * Matches "2x05". "1920x1080" never matches, because its four-digit runs cannot meet \d{1,2}
     * or \d{1,3} at a word boundary.
     */
    private val CROSS_EPISODE = Regex("""(?i)\b(\d{1,2})x(\d{1,3})\b""")
    /**
     * Season numbers may be Arabic digits or Chinese numerals; cjkNumber reads the numerals.
     */
    private val CJK_SEASON = Regex("""第\s*([0-9一二三四五六七八九十]+)\s*季""")
    /**
     * Episode markers end in 集, 话 or 話 and take Arabic digits only.
     */
    private val CJK_EPISODE = Regex("""第\s*(\d{1,3})\s*[集话話]""")
    /**
     * Matches "E05", "EP12" and "Episode.5". It is only tried when no CJK episode marker was
     * found.
     */
    private val EPISODE_ONLY = Regex("""(?i)(?:\bEP?|\bEpisode[ ._-]?)(\d{1,3})\b""")
    /**
     * Matches "S2" or "Season 02". It is only tried when no earlier pattern gave a season.
     */
    private val SEASON_ONLY = Regex("""(?i)\b(?:S|Season[ ._-]?)(\d{1,2})\b""")
    /**
     * Years from 1900 to 2099 that touch no other digit, so "20231" gives no year.
     */
    private val YEAR = Regex("""(?<![0-9])(19\d{2}|20\d{2})(?![0-9])""")
    /**
     * Opening and closing kinds need not agree, so "(1995]" also matches. The group cannot contain
     * a closing character, so brackets are not nested.
     */
    private val BRACKETS = Regex("""[\[【(（][^\]】)）]*[\]】)）]""")

    /** Release tags after which nothing belongs to the title. */
    private val RELEASE_TAG = Regex(
        """(?i)\b(2160p|1080[pi]|720p|480p|4k|uhd|blu-?ray|bdrip|brrip|web-?dl|webrip|hdtv|dvdrip|remux|x26[45]|h\.?26[45]|hevc|avc|hdr10\+?|hdr|dv|dolby|atmos|truehd|dts|ac3|aac|ddp?5\.1|10bit|proper|repack|complete)\b"""
    )

    /** Also takes a media key: an SMB file's "?sourceId=<uuid>" suffix is no part of its name. */
    fun parse(fileName: String): ParsedInfo {
        // For "/Show/S01E02.mkv?sourceId=x" this yields "S01E02.mkv".
        val name = fileName.substringBefore("?sourceId=").substringAfterLast('/').substringAfterLast('\\')
        return parseName(stripExtension(name))
    }

    /** Cloud files are named by their display name only, so only that name is read. */
    fun parseCloud(fileName: String): ParsedInfo = parse(fileName)

    /** A local path: the file name, with season and title taken from the folders when it lacks them. */
    fun parseLocal(localPath: String): ParsedInfo = parseDirectory(localPath)

    fun parseDirectory(path: String): ParsedInfo {
        // Empty segments from leading, doubled or trailing separators are dropped. A path made
        // only of separators falls back to parsing the whole string.
        val segments = path.split('/', '\\').filter { it.isNotBlank() }
        val info = parse(segments.lastOrNull() ?: path)
        val folders = segments.dropLast(1)
        // Folders are consulted only when the file name already reads as an episode. A movie is
        // returned as parsed from its file name alone.
        if (folders.isEmpty() || !(info.isTvShow || info.season != null || info.episode != null)) return info
        // "Show/Season 2/E05.mkv": the season folder gives the season, the folder above it the title.
        val parent = parseFolderName(folders.last())
        // A folder that yields a season but no title, such as "Season 2", is a season folder. The
        // show's title then comes from the folder above it, and otherwise from the parent itself.
        val seasonFolder = parent.season != null && parent.title.isBlank()
        val showFolder = if (seasonFolder) folders.getOrNull(folders.size - 2)?.let { parseFolderName(it) } else parent
        // The folder title replaces the file's title only when the file's is blank or JunkDetector
        // calls it severe junk. When there is no folder above a season folder, the file's title
        // stays.
        val title = if (info.title.isBlank() || JunkDetector.isSevereJunkTitle(info.title)) showFolder?.title ?: info.title else info.title
        // The season falls back to the parent folder's season, then to 1 when an episode is known.
        // For example, "Show/E05.mkv" becomes title "Show", season 1, episode 5.
        return info.copy(
            title = title.ifBlank { info.title },
            season = info.season ?: parent.season ?: 1.takeIf { info.episode != null },
            year = info.year ?: showFolder?.year,
            isTvShow = true
        )
    }

    /** Folder names keep their dots, e.g. "Heat.1995" is not cut at an extension. */
    fun parseFolderName(folderName: String): ParsedInfo = parseName(folderName.trim())

    /** The title without bracketed notes, release tags and separators. */
    fun cleanTitle(title: String): String {
        // Bracketed groups become spaces, and everything from the first release tag on is cut.
        // Runs of dots or underscores then become spaces, and whitespace collapses.
        val noBrackets = title.replace(BRACKETS, " ")
        val beforeTags = RELEASE_TAG.find(noBrackets)?.let { noBrackets.substring(0, it.range.first) } ?: noBrackets
        // "Heat.(1995).1080p" becomes "Heat. .", then "Heat". Only the listed characters are
        // trimmed from the ends, so a trailing "]" stays.
        return beforeTags.replace(Regex("""[._]+"""), " ").replace(Regex("""\s+"""), " ")
            .trim(' ', '-', '–', ':', '(', '[', '【', '（')
    }

    private fun stripExtension(name: String): String {
        // Only the text after the last dot counts, so "Dr.Who" keeps its name because "who" is not
        // a video extension.
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return if (ext in VIDEO_EXTENSIONS) name.substringBeforeLast('.') else name
    }

    /**
     * Western markers win outright. Only when they are absent are the CJK and single season or
     * episode patterns tried, each moving markerStart to the earliest marker seen so far.
     */
    private fun parseName(raw: String): ParsedInfo {
        var season: Int? = null
        var episode: Int? = null
        var markerStart = -1
        // SEASON_EPISODE is tried first, so an "S01E02" beats a "1x02" elsewhere in the name.
        val se = SEASON_EPISODE.find(raw) ?: CROSS_EPISODE.find(raw)
        if (se != null) {
            season = se.groupValues[1].toInt()
            episode = se.groupValues[2].toInt()
            markerStart = se.range.first
        } else {
            // cjkNumber gives null for numerals such as "十二". The season then stays null, but
            // markerStart still cuts the title there.
            CJK_SEASON.find(raw)?.let { season = cjkNumber(it.groupValues[1]); markerStart = it.range.first }
            CJK_EPISODE.find(raw)?.let {
                episode = it.groupValues[1].toInt()
                if (markerStart < 0 || it.range.first < markerStart) markerStart = it.range.first
            }
            if (episode == null) EPISODE_ONLY.find(raw)?.let {
                episode = it.groupValues[1].toInt()
                if (markerStart < 0 || it.range.first < markerStart) markerStart = it.range.first
            }
            if (season == null) SEASON_ONLY.find(raw)?.let {
                season = it.groupValues[1].toInt()
                if (markerStart < 0 || it.range.first < markerStart) markerStart = it.range.first
            }
        }
        // The last year wins, and a year at index 0 is skipped unless it is the whole name. So
        // "2001.A.Space.Odyssey.1968" gets year 1968, while "1917" alone gets year 1917 and title
        // "1917".
        val yearMatch = YEAR.findAll(raw).lastOrNull { it.range.first > 0 || raw.length == 4 }
        // The title ends at the earliest of marker, year and release tag, where a year or tag at
        // index 0 is ignored. In the example above, the cut at 1968 leaves "2001 A Space Odyssey".
        val titleEnd = listOfNotNull(
            markerStart.takeIf { it >= 0 },
            yearMatch?.range?.first?.takeIf { it > 0 },
            RELEASE_TAG.find(raw)?.range?.first?.takeIf { it > 0 }
        ).minOrNull() ?: raw.length
        // A name that starts with its episode marker ("E05") has no title of its own.
        val title = cleanTitle(raw.substring(0, titleEnd)).ifBlank { if (markerStart == 0) "" else cleanTitle(raw) }
        // isTvShow rests only on a season or episode being found. The three identities come from
        // the whole raw name, not from the title part.
        return ParsedInfo(
            title = title,
            year = yearMatch?.value?.toInt(),
            season = season,
            episode = episode,
            isTvShow = season != null || episode != null,
            videoIdentity = videoIdentity(raw),
            audioIdentity = audioIdentity(raw),
            hdrIdentity = hdrIdentity(raw)
        )
    }

    /**
     * Arabic digits are read first, then the single numerals 一 to 十. Compound numerals such as 十一
     * give null.
     */
    private fun cjkNumber(value: String): Int? = value.toIntOrNull() ?: when (value) {
        "一" -> 1; "二" -> 2; "三" -> 3; "四" -> 4; "五" -> 5
        "六" -> 6; "七" -> 7; "八" -> 8; "九" -> 9; "十" -> 10
        else -> null
    }

    /**
     * The first matching branch wins, highest resolution first, so a name with both 2160p and
     * 1080p reads as 4K.
     */
    private fun videoIdentity(name: String): String? {
        val n = name.lowercase(Locale.ROOT)
        return when {
            Regex("""\b(2160p|4k|uhd)\b""").containsMatchIn(n) -> "4K"
            Regex("""\b1080[pi]\b""").containsMatchIn(n) -> "1080P"
            Regex("""\b720p\b""").containsMatchIn(n) -> "720P"
            Regex("""\b(480p|576p|dvdrip)\b""").containsMatchIn(n) -> "SD"
            else -> null
        }
    }

    /**
     * Dolby Vision is tested first, so a name tagged "DV.HDR10" reports only Dolby Vision.
     */
    private fun hdrIdentity(name: String): String? {
        val n = name.lowercase(Locale.ROOT)
        return when {
            Regex("""\b(dv|dovi|dolby[ ._-]?vision)\b""").containsMatchIn(n) -> "Dolby Vision"
            // A substring test, because a \b after "+" would need a word character to follow it.
            n.contains("hdr10+") || n.contains("hdr10plus") -> "HDR10+"
            Regex("""\bhdr10\b""").containsMatchIn(n) -> "HDR10"
            Regex("""\bhdr\b""").containsMatchIn(n) -> "HDR"
            else -> null
        }
    }

    /**
     * Atmos outranks every codec, and DTS:X comes before DTS-HD. So "TrueHD.Atmos.7.1" reports
     * Atmos, and "DTS-HD.MA.5.1" reports DTS-HD.
     */
    private fun audioIdentity(name: String): String? {
        val n = name.lowercase(Locale.ROOT)
        return when {
            n.contains("atmos") -> "Atmos"
            Regex("""dts[ ._-]?x\b""").containsMatchIn(n) -> "DTS:X"
            n.contains("truehd") -> "TrueHD"
            Regex("""dts[ ._-]?hd""").containsMatchIn(n) -> "DTS-HD"
            Regex("""\b(ac3|dd5\.1|ddp5\.1|eac3)\b""").containsMatchIn(n) -> "AC3"
            Regex("""\b7\.1\b""").containsMatchIn(n) -> "7.1"
            Regex("""\b5\.1\b""").containsMatchIn(n) -> "5.1"
            Regex("""\baac\b""").containsMatchIn(n) -> "AAC"
            else -> null
        }
    }
}
