/*
 * Decides whether a media path should be hidden by matching its file name, and then its immediate
 * parent folder, against fixed keyword sets, word-bounded English patterns, uppercase
 * catalogue-code regexes, site-name fragments and one numbered-name shape. Everything is held in
 * immutable sets built once when the object is first used, so calls share no changing state. The
 * first rule that hits logs which rule fired and returns true. Folders above the immediate parent
 * are never examined.
 */
package com.garretec.tv.util

import timber.log.Timber

import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Content filter for streaming content.
 * Supports English and Chinese keywords, patterns, and domain blocking.
 */
object AdultContentFilter {
    
    /**
     * Matched as plain substrings of the lowercased name, so a keyword inside a longer word still
     * counts; the entries carry no word boundaries.
     */
    private val CHINESE_KEYWORDS = setOf(
        "自慰", "啪啪", "内射", "口交", "肛交", "群交", "3P", "4P", "做爱", "性爱", "骑乘", "后入", "颜射", 
        "足交", "乳交", "手淫", "打飞机", "撸管", "阴茎", "阴道", "乳房", "乳头", "屁股", "肛门", "龟头", 
        "阴唇", "阴蒂", "睾丸", "精液", "阴毛", "下体", "私处", "鸡巴", "奶子", "咪咪", "屄", "尿道",
        "极品", "爆乳", "巨乳", "美乳", "翘臀", "蜜桃臀", "黑丝", "白丝", "丝袜",
        "情趣", "勾引", "挑逗", "骚货", "淫荡", "偷拍", "偷窥", "露出", "车震", "按摩", "推油", 
        "足疗", "洗浴", "桑拿", "会所", "技师", "小姐", "学生妹", "人妻", "少妇", "熟女", "麻豆",
        "swag", "糖心", "天美", "精东", "乐播", "探花", "约炮", "外围", "援交", "包养", "嫖娼",
        "无码", "无修正", "有码", "流出", "泄露", "私拍",
        "习近平", "毛泽东", "邓小平", "江泽民", "胡锦涛", "温家宝", "六四", "天安门", "法轮功", "达赖", 
        "藏独", "疆独", "台独", "民运", "反共", "共匪", "土共", "中共", "共产党", "维权", "异议", 
        "反动", "颠覆", "政变",
        "赌博", "赌场", "赌钱", "赌博网", "博彩", "彩票", "六合彩", "赌球", "赌马", "老虎机", "百家乐",
        "21点", "德州扑克", "网赌", "线上赌博", "赌博平台",
        "菠菜", "竞猜", "投注", "斗首", "虐杀", "残忍处决"
    )

    private val ENGLISH_KEYWORDS = setOf(
        "porn", "xxx", "nsfw", "nude", "fuck", "fucking", "blowjob", "handjob", "footjob",
        "anal", "gangbang", "threesome", "foursome", "orgy", "creampie", "cumshot", "facial",
        "masturbation", "masturbate", "penis", "vagina", "pussy", "boobs", "tits", "anus",
        "testicles", "clitoris", "labia", "vulva", "genitals", "pubic",
        "kinky", "busty", "milf", "voyeur", "hooker", "prostitute",
        "pornhub", "xvideos", "xhamster", "redtube", "youporn", "onlyfans", "chaturbate",
        "stripchat", "livejasmin", "x-art",
        "tiananmen", "falungong", "dalai lama", "free tibet", "xinjiang uyghur",
        "taiwan independence", "xi jinping", "mao zedong",
        "gambling", "casino", "betting", "blackjack", "roulette", "slot", "lottery",
        "bet365", "sportsbook", "wager", "bookmaker",
        "beheading", "terrorist attack", "mass shooting", "massacre"
    )

    /**
     * Each keyword is literal-quoted and wrapped in \b, so "slot" matches "Slot.mkv" but not
     * "slots". Multi-word entries match only with a single space between words, not with dots or
     * underscores.
     */
    private val ENGLISH_PATTERNS = ENGLISH_KEYWORDS.map { Regex("\\b${Pattern.quote(it)}\\b", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)) }
    
    /**
     * These patterns are case-sensitive and need uppercase letters, so "SSIS-123" matches but
     * "ssis-123" does not.
     */
    private val JAV_CODE_PATTERNS = listOf(
        Regex("(?!x264|x265|h264|h265|DTS|AC3)\\b[A-Z]{2,5}-\\d{3,4}\\b", RegexOption.DOT_MATCHES_ALL),
        Regex("(?!x264|x265|h264|h265)\\b[A-Z]{2,5}\\d{3,4}\\b", RegexOption.DOT_MATCHES_ALL),
        Regex("FC2[-_]?PPV[-_]?\\d{6,8}", RegexOption.DOT_MATCHES_ALL),
        Regex("\\b(SSIS|SSNI|STARS|MIDE|PRED|IPX|ABP|EBOD|PPPD|JUFD|JUL|MEYD|DASD|CAWD|MIDV|FSDSS|SAME|ADN|ATID|RBD|SHKD|JBD|GTJ|AVSA|DLDSS|DVAJ|DVDMS|SDJS|SDMU|SDDE|SDAB|SDNM|SDAM|SDMM|SDMUA|SDTH|SDMF)-\\d{3,4}\\b", RegexOption.DOT_MATCHES_ALL)
    )
    
    /**
     * Tokens whose case-insensitive presence anywhere in the name turns off the code patterns for
     * that name, as ordinary release names often contain letter-digit runs.
     */
    private val RELEASE_GROUP_WHITELIST = setOf(
        "x264", "x265", "h264", "h265", "hevc", "avc", "dts", "ac3", "aac", "flac",
        "truehd", "dd", "eac3", "atmos", "dts-hd", "dts-ma", "lpcm",
        "terminal", "iamable", "swtyblz", "yts", "rarbg", "sparks", "cmrg",
        "vxt", "refined", "tgx", "geckos", "bokutox", "ntb", "redandy",
        "nextbit", "evolve", "playsd", "playbd", "bluray", "web-dl", "webrip",
        "bdrip", "brrip", "hdrip", "uhd", "2160p", "1080p", "720p", "480p"
    )

    /**
     * Matched as substrings of the lowercased file name and folder, not parsed as real hosts.
     */
    private val ADULT_DOMAINS = setOf(
        "91porn", "caoliu", "t66y", "sehuatang", "javdb", "javbus", "javlibrary",
        "dmm", "fanza", "pornhub", "xvideos", "xhamster", "redtube", "youporn"
    )
    
    @JvmStatic
    fun isAdultContent(filePath: String): Boolean {
        // Drop any query string before looking at path segments
        val cleanPath = filePath.substringBefore('?')
        // Strips both '/' and '\' so that URLs, Unix paths and Windows paths all reduce to the
        // bare file name.
        val fileName = cleanPath
            .substringAfterLast('/')
            .substringAfterLast('\\')
        val fileNameLower = fileName.lowercase()
            
        val parentFolder = try {
            var path = cleanPath.substringBeforeLast('/')
            if (path.isEmpty()) path = cleanPath.substringBeforeLast('\\')
            
            if (path.isEmpty() || path == cleanPath) null
            else {
                var p = path.substringAfterLast('/').substringAfterLast('\\')
                if (cleanPath.contains("://")) {
                    // Decoding happens only for URL-style paths, so "%E4..." segments become
                    // readable text before matching. A malformed escape throws and is caught
                    // below, leaving the parent null.
                    p = URLDecoder.decode(p, "UTF-8")
                }
                p
            }
        } catch (e: Exception) { 
            Timber.w("Failed to extract parent folder from: $cleanPath")
            null 
        }
        val parentFolderLower = parentFolder?.lowercase()

        // File-name checks run in this order: Chinese keywords, English patterns, catalogue codes,
        // site names, numbered shape. Reordering changes only which log line appears, not the
        // result.
        CHINESE_KEYWORDS.forEach { keyword ->
            if (fileNameLower.contains(keyword)) {
                Timber.d("🚫 [AdultFilter] Blocked by Chinese keyword in filename: $fileName")
                return true
            }
        }
        ENGLISH_PATTERNS.forEach { pattern ->
            if (pattern.containsMatchIn(fileName)) {
                Timber.d("🚫 [AdultFilter] Blocked by English keyword in filename: $fileName")
                return true
            }
        }
        // If "ABC-123.1080p.mkv" contains "1080p", the code patterns are skipped entirely for that
        // name. Keywords and site names are still checked.
        if (!RELEASE_GROUP_WHITELIST.any { fileName.contains(it, ignoreCase = true) }) {
            JAV_CODE_PATTERNS.forEach { pattern ->
                if (pattern.containsMatchIn(fileName)) {
                    Timber.d("🚫 [AdultFilter] Blocked by JAV code pattern in filename: $fileName")
                    return true
                }
            }
        }
        
        ADULT_DOMAINS.forEach { domain ->
            if (fileNameLower.contains(domain)) {
                Timber.d("🚫 [AdultFilter] Blocked by adult domain in filename: $fileName")
                return true
            }
        }

        // The pattern is compiled on every call. It matches shapes like
        // "@[club]_012_clip_12345678": an optional '@', a bracketed tag, '_', three digits, '_',
        // any text, '_', and eight digits.
        val numberedPatternRegex = Pattern.compile("@?\\[.*?\\]_\\d{3}_.*_\\d{8}")
        if (numberedPatternRegex.matcher(fileName).find()) {
            Timber.d("🚫 [AdultFilter] Blocked by numbered pattern in filename: $fileName")
            return true
        }

        // The same four rule groups as the file name are applied to the decoded parent folder. The
        // numbered-shape rule is not applied here.
        if (parentFolder != null && parentFolderLower != null) {
            CHINESE_KEYWORDS.forEach { keyword ->
                if (parentFolderLower.contains(keyword)) {
                    Timber.d("🚫 [AdultFilter] Blocked by Chinese keyword in parent folder: $parentFolder")
                    return true
                }
            }
            ENGLISH_PATTERNS.forEach { pattern ->
                if (pattern.containsMatchIn(parentFolder)) {
                    Timber.d("🚫 [AdultFilter] Blocked by English keyword in parent folder: $parentFolder")
                    return true
                }
            }
            if (!RELEASE_GROUP_WHITELIST.any { parentFolder.contains(it, ignoreCase = true) }) {
                JAV_CODE_PATTERNS.forEach { pattern ->
                    if (pattern.containsMatchIn(parentFolder)) {
                        Timber.d("🚫 [AdultFilter] Blocked by JAV code pattern in parent folder: $parentFolder")
                        return true
                    }
                }
            }
            
            ADULT_DOMAINS.forEach { domain ->
                if (parentFolderLower.contains(domain)) {
                    Timber.d("🚫 [AdultFilter] Blocked by adult domain in parent folder: $parentFolder")
                    return true
                }
            }
        }

        // Returned when no rule matched, including when the name is empty and no parent folder
        // could be derived.
        return false
    }
}
