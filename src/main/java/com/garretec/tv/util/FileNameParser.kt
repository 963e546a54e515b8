package com.garretec.tv.util

/**
 * Reads what a media file's name (or its folders) says: title, year, season and episode, and the
 * release tags that tell versions apart (resolution, HDR kind, audio codec).
 */
object FileNameParser {
    private val EXTENSION = Regex("""\.[A-Za-z0-9]{2,4}$""")
    private val EPISODE_PATTERNS = listOf(
        Regex("""(?i)\bS(\d{1,2})[ ._-]?E(\d{1,3})\b"""),
        Regex("""(?i)\b(\d{1,2})x(\d{2,3})\b"""),
        Regex("""第\s*(\d{1,2})\s*季.*?第\s*(\d{1,3})\s*[集话]"""),
    )
    private val EPISODE_ONLY = listOf(Regex("""第\s*(\d{1,3})\s*[集话]"""), Regex("""(?i)\bEP?(\d{1,3})\b"""))
    private val SEASON_FOLDER = Regex("""(?i)^(?:season\s*(\d{1,2})|S(\d{1,2})|第\s*(\d{1,2})\s*季)$""")
    private val YEAR = Regex("""(?<![0-9])(19[2-9]\d|20[0-4]\d)(?![0-9p])""")
    private val RESOLUTION = Regex("""(?i)\b(2160p|4K|UHD|1080p|1080i|720p|576p|480p)\b""")
    private val HDR = Regex("""(?i)\b(DV|DoVi|Dolby[ .]?Vision|HDR10\+|HDR10|HDR|HLG)\b""")
    private val AUDIO = Regex("""(?i)\b(Atmos|TrueHD|DTS-HD[ .]?MA|DTS-X|DTS|DDP5\.1|DDP|E-?AC-?3|AC-?3|AAC|FLAC)\b""")
    private val RELEASE_TAG = Regex(
        """(?i)\b(2160p|4K|UHD|1080p|1080i|720p|576p|480p|BluRay|Blu-ray|BDRip|WEB-?DL|WEBRip|HDTV|REMUX|x264|x265|H\.?264|H\.?265|HEVC|AVC|10bit|DV|HDR10\+?|HDR|Atmos|TrueHD|DTS\S*|DDP\S*|AAC\S*|FLAC|PROPER|REPACK)\b"""
    )
    private val BRACKETS = Regex("""[\[【(（][^\]】)）]*[\]】)）]""")

    /** Parses one file name (the extension is dropped). */
    fun parse(fileName: String): ParsedInfo {
        val name = fileName.substringAfterLast('/').substringAfterLast('\\').replace(EXTENSION, "")
        val text = name.replace('_', ' ').replace('.', ' ')
        var season: Int? = null
        var episode: Int? = null
        var cut = text.length
        val full = EPISODE_PATTERNS.firstNotNullOfOrNull { it.find(text) }
        if (full != null) {
            season = full.groupValues[1].toInt()
            episode = full.groupValues[2].toInt()
            cut = full.range.first
        } else {
            EPISODE_ONLY.firstNotNullOfOrNull { it.find(text) }?.let {
                episode = it.groupValues[1].toInt()
                cut = it.range.first
            }
        }
        val year = YEAR.findAll(text).lastOrNull { it.range.first > 0 }
        if (year != null && year.range.first < cut) cut = year.range.first
        RELEASE_TAG.find(text)?.let { if (it.range.first in 1 until cut) cut = it.range.first }
        val title = cleanTitle(text.substring(0, cut)).ifBlank { cleanTitle(text) }.ifBlank { name }
        return ParsedInfo(
            title = title,
            year = year?.value?.toInt(),
            season = season,
            episode = episode,
            isTvShow = episode != null,
            videoIdentity = RESOLUTION.find(text)?.value?.lowercase()?.let { if (it == "4k" || it == "uhd") "2160p" else it },
            audioIdentity = AUDIO.find(text)?.value?.uppercase(),
            hdrIdentity = HDR.find(text)?.value?.uppercase()?.let { if (it.startsWith("DO")) "DV" else it },
        )
    }

    /** A folder name such as "Big Buck Bunny (2008)": no extension is dropped. */
    fun parseFolderName(folderName: String): ParsedInfo = parse("$folderName.dir")

    /**
     * Parses a path: the file name first; a show's title and season come from its folders when
     * the file name lacks them ("Dark Hollow/Season 1/E01.mkv").
     */
    fun parseDirectory(path: String): ParsedInfo {
        val parts = path.replace('\\', '/').split('/').filter { it.isNotBlank() }
        val file = parse(parts.lastOrNull() ?: path)
        val folders = parts.dropLast(1)
        if (!file.isTvShow || folders.isEmpty()) return file
        var season = file.season
        var showFolder = folders.last()
        SEASON_FOLDER.matchEntire(showFolder.trim())?.let { m ->
            if (season == null) season = m.groupValues.drop(1).first { it.isNotEmpty() }.toInt()
            showFolder = folders.getOrNull(folders.size - 2) ?: showFolder
        }
        val show = parseFolderName(showFolder)
        val fileTitleIsEpisodeOnly = file.title.equals(parts.last().replace(EXTENSION, ""), ignoreCase = true) ||
            EPISODE_ONLY.any { it.matches(file.title.replace(" ", "")) }
        return file.copy(
            title = if (fileTitleIsEpisodeOnly) show.title else file.title,
            year = file.year ?: show.year,
            season = season ?: 1,
        )
    }

    /** A cloud drive's file name: the name alone. */
    fun parseCloud(fileName: String): ParsedInfo = parse(fileName)

    /** A local or share path: the name, helped by its folders. */
    fun parseLocal(path: String): ParsedInfo = parseDirectory(path)

    /** Drops bracketed notes and release tags, and tidies separators and spaces. */
    fun cleanTitle(title: String): String =
        title.replace(BRACKETS, " ").replace(Regex("""[\[【(（\]】)）]"""), " ").replace(RELEASE_TAG, " ").replace(Regex("""[._]+"""), " ")
            .replace(Regex("""\s+-\s*$"""), "").replace(Regex("""\s+"""), " ").trim()
}
