package com.garretec.tv.data.cloud.pan123

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.JunkDetector
import com.garretec.tv.util.ParsedInfo
import timber.log.Timber
import java.net.URLEncoder

internal object Pan123ScrapeContext {
    private val gson = Gson()
    private val generic = setOf(
        "动漫","动画","电影","电视剧","剧集","综艺","纪录片","资源","合集","待整理",
        "新建文件夹","下载","我的文件","根目录","全部文件","正片","video","videos","movies",
        "tv","anime","cloud media"
    )
    private val seasonFolder = Regex("""(?i)^(?:season[ ._-]*|s[ ._-]*)(\d{1,2})$""")
    private val chineseSeason = Regex("""^第([零〇一二三四五六七八九十百0-9]{1,3})季$""")
    private val episodeOnly = Regex(
        """(?i)^(?:(?:s\d{1,2}[ ._-]*)?e(?:p)?[ ._-]*\d{1,3}|\d{1,3}|第[0-9一二三四五六七八九十百]+[集话])(?:[ ._\-]|$)"""
    )
    private val explicitSeason =
        Regex("""(?i)(?:^|[ ._\-\[])(?:s|season[ ._-]*)(\d{1,2})(?:e|[ ._\-\]]|$)""")
    private val chineseDigits = mapOf(
        '零' to 0, '〇' to 0, '一' to 1, '二' to 2, '三' to 3, '四' to 4,
        '五' to 5, '六' to 6, '七' to 7, '八' to 8, '九' to 9
    )

    private fun season(name: String): Int? {
        val value = name.trim()
        seasonFolder.matchEntire(value)?.groupValues?.getOrNull(1)?.toIntOrNull()?.let { return it }
        if (value.lowercase() in setOf("specials", "special", "特典", "特别篇")) return 0
        val raw = chineseSeason.matchEntire(value)?.groupValues?.getOrNull(1) ?: return null
        return raw.toIntOrNull() ?: raw.parseChineseNumeral()
    }

    // A digit before 十/百 multiplies it (a bare 十/百 counts as one); a trailing digit is added.
    private fun String.parseChineseNumeral(): Int? {
        // "二十三" gives 2*10+3 = 23, and "十二" gives 10+2 = 12.
        var total = 0
        var section = 0
        forEach { char ->
            when (char) {
                in chineseDigits -> section = chineseDigits.getValue(char)
                '十' -> {
                    total += (if (section == 0) 1 else section) * 10
                    section = 0
                }
                '百' -> {
                    total += (if (section == 0) 1 else section) * 100
                    section = 0
                }
                else -> return null
            }
        }
        return total + section
    }

    private fun usableTitle(title: String) = title.isNotBlank() &&
        !title.all(Char::isDigit) &&
        title.lowercase() !in generic &&
        season(title) == null &&
        !chineseSeason.matches(title) &&
        !JunkDetector.isJunkTitle(title) &&
        !episodeOnly.containsMatchIn(title)

    fun fileName(remoteUrl: String?) = runCatching {
        JsonParser.parseString(remoteUrl).asJsonObject["fileName"]?.asString
    }.getOrNull()

    /**
     * Returns null unless this is a TV episode with a usable title. Each part is URL-encoded so a
     * '/' inside an id or title cannot shift the separators, and the title is lowercased so case
     * variants share one key.
     */
    fun lockKey(context: Pan123DirectoryContext?, parsed: ParsedInfo): String? =
        if (context != null && parsed.isTvShow && parsed.episode != null && usableTitle(parsed.title)) {
            "pan123-folder:v1/${
                URLEncoder.encode(
                    context.sourceId,
                    "UTF-8"
                )
            }/${URLEncoder.encode(context.parentFileId, "UTF-8")}/${
                URLEncoder.encode(parsed.title.lowercase(), "UTF-8")
            }"
        } else null

    fun parse(fileName: String, context: Pan123DirectoryContext): ParsedInfo {
        val direct = FileNameParser.parse(fileName)

        val stem = fileName.substringBeforeLast('.', fileName).trim()
        // A numeric title before SxxEyy, as in "1923 S01E02.mkv", is kept as the title "1923"
        // instead of being read as episode-only.
        val abbreviatedPrefix = Regex("""(?i)^(\d{3,4})[ ._-]+S\d{1,2}E\d{1,3}(?:[ ._-]|$)""")
            .find(stem)
            ?.groupValues
            ?.getOrNull(1)
        // Matches names like "Abcdefghijk.2019.S01E02", where the parsed title is a single 10–24
        // letter word right before the optional year and SxxEyy.
        val likelyEnglishTitle = Regex("""[A-Za-z]{10,24}""").matches(direct.title) &&
            Regex("""(?i)^${Regex.escape(direct.title)}(?:[ ._-]+(?:19|20)\d{2})?[ ._-]+S\d{1,2}E\d{1,3}(?:[ ._-]|$)""")
                .containsMatchIn(stem)
        // The folder title is looked up only when the file name is episode-only or has no usable
        // title, and it has neither a numeric prefix nor the English-title pattern.
        val needsUseful = abbreviatedPrefix == null && !likelyEnglishTitle &&
            (episodeOnly.containsMatchIn(stem) || !usableTitle(direct.title))
        // Walks from the nearest folder outward and takes the first one that is not a season
        // folder and has a usable parsed title, so "Show/Season 2/01.mp4" gets its title from
        // "Show".
        val node = if (needsUseful) context.ancestors.asReversed().firstOrNull { node ->
            season(node.name) == null &&
                !chineseSeason.matches(node.name.trim()) &&
                usableTitle(FileNameParser.parse(node.name).title)
        } else null
        val nodeInfo = node?.let { FileNameParser.parse(it.name) }
        val folderSeason = context.ancestors.asReversed().firstNotNullOfOrNull { season(it.name) }
        val fileSeason = explicitSeason.find(stem)?.groupValues?.getOrNull(1)?.toIntOrNull()
        // A bare leading number such as "07 xxx.mp4" becomes episode 7, but only when an ancestor
        // title was used and the value is in 1..999.
        val episode =
            direct.episode ?: if (nodeInfo != null) Regex("""^(\d{1,3})(?:[ ._-]|$)""").find(stem)?.groupValues?.getOrNull(
                1
            )?.toIntOrNull()
                ?.takeIf { it in 1..999 } else null
        val result = direct.copy(
            title = abbreviatedPrefix ?: nodeInfo?.title ?: direct.title,
            year = direct.year ?: nodeInfo?.year,
            season = fileSeason ?: direct.season ?: folderSeason,
            episode = episode,
            isTvShow = direct.isTvShow || nodeInfo != null && (episode != null || folderSeason != null)
        )
        Timber.d(
            "[Pan123][Context] input source=%s parent=%s version=%d origin=%s file=%s basis=%s title=%s season=%s episode=%s tv=%s",
            context.sourceId, context.parentFileId, context.version, context.origin, fileName,
            node?.let { "ancestor:${it.id}:${it.name}" } ?: if (needsUseful) "unresolved" else "filename",
            result.title, result.season, result.episode, result.isTvShow
        )
        return result
    }

    /**
     * Any parse failure, wrong version, other source, blank parent or blank ancestor name yields
     * null.
     */
    fun read(remoteUrl: String?, sourceId: String): Pan123DirectoryContext? = runCatching {
        val context = gson.fromJson(
            JsonParser.parseString(remoteUrl).asJsonObject["directoryContext"],
            Pan123DirectoryContext::class.java
        ) ?: return null
        context.takeIf {
            it.version == 1 &&
                it.sourceId == sourceId &&
                it.parentFileId.isNotBlank() &&
                it.ancestors.none { node -> node.name.isBlank() }
        }
    }.getOrNull()

    /**
     * These keys overwrite the previous JSON and its other keys are kept. An unparsable previous
     * value starts from an empty object.
     */
    fun serialize(file: CloudDriveFile, context: Pan123DirectoryContext, previous: String? = null) =
        gson.toJson((runCatching { JsonParser.parseString(previous).asJsonObject }.getOrNull()
            ?: JsonObject()).apply {
            addProperty("fileId", file.fileId)
            addProperty("parentFileId", context.parentFileId)
            addProperty("fileName", file.name)
            addProperty("size", file.size)
            file.playMeta["etag"]?.let { addProperty("etag", it) }
            // category is written only when it parses as an integer.
            file.playMeta["category"]?.toIntOrNull()
                ?.let { addProperty("category", it) }
            add("directoryContext", gson.toJsonTree(context))
        })

    suspend fun start(
        provider: CloudDriveProvider,
        source: MediaSourceEntity,
        rootId: String,
        displayPath: String?,
        mediaDao: MediaDao?
    ): Pan123DirectoryContext {
        // "a\\b//c" becomes [a, b, c].
        val parts = displayPath.orEmpty().replace('\\', '/').split('/').filter(String::isNotBlank)
        var context = Pan123DirectoryContext(source.id, rootId)
        // The drive root ("0") has no ancestors to resolve.
        if (rootId != "0") {
            // Without a display path, a stored context for this same parent is tried first, then
            // the root name reported by the provider's capability.
            if (parts.isEmpty()) {
                mediaDao?.getPan123DirectoryContextSample(source.id, rootId)?.let { read(it, source.id) }
                    ?.takeIf { it.parentFileId == rootId }
                    ?.let { context = it.copy(origin = "stored_partial") }
                if (context.ancestors.isEmpty()) {
                    val capability = provider.getCapability(source, false).getOrNull()
                    val rootName = capability?.raw?.get("rootDirectoryName")?.takeIf(String::isNotBlank)
                    if (capability?.raw?.get("rootDirectoryId") == rootId && rootName != null) {
                        context = context.child(rootId, rootName).copy(origin = "capability_partial")
                    }
                }
            } else {
                // The stored prefix is reused only when the display path has one segment.
                val partial = if (parts.size == 1) {
                    mediaDao?.getPan123DirectoryContextSample(source.id, rootId)?.let { read(it, source.id) }
                        ?.takeIf { it.parentFileId == rootId }
                } else null
                val prefix = partial?.ancestors?.let { it.dropLast(1) }.orEmpty()
                context = context.copy(
                    ancestors = prefix + parts.mapIndexed { index, name ->
                        Pan123DirectoryNode(
                            if (index == parts.lastIndex) rootId else null,
                            name
                        )
                    },
                    origin = if (prefix.isEmpty()) "scope_display" else "scope_with_stored_partial"
                )
            }
        }
        Timber.i(
            "[Pan123][Context] start source=%s root=%s version=%d origin=%s depth=%d display=%s",
            source.id, rootId, context.version, context.origin, context.ancestors.size,
            context.ancestors.joinToString("/") { it.name }
        )
        return context
    }
}
