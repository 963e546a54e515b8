/*
 * Downloads images over HTTP, shrinks them to fit within 1280x1920 and stores them under the app's
 * internal files directory, each beside a ".meta" file holding its download time. cacheImage names
 * an entry from the type prefix and the URL's MD5 hash. It returns an existing unexpired file, or
 * otherwise downloads the image, writes it through a temp file and records metadata. It then
 * deletes expired entries and trims the oldest images once the folder passes 500 MB.
 * cachedImageLookup only checks disk. An image without a readable ".meta" always counts as
 * expired.
 */
package com.garretec.tv.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Image cache for TMDB images with 30-day expiry and 500MB storage limit
 */
class ImageCache(
    private val context: Context,
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
) {
    /**
     * Lazy, so the folder is first created inside a public method already running on
     * Dispatchers.IO, not in the constructor.
     */
    private val cacheDir: File by lazy { ensureCacheDir() }
    
    companion object {
        private const val CACHE_DIR_NAME = "tmdb_images"
        /**
         * Compared against the summed length of every file in the folder, ".meta" files included;
         * 500 MB is 524,288,000 bytes.
         */
        private const val MAX_CACHE_SIZE_MB = 500L
        /**
         * Age is counted in whole days by integer division, so an entry expires only once it is 31
         * full days old.
         */
        private const val CACHE_EXPIRY_DAYS = 30L
    }
    
    private fun ensureCacheDir(): File {
        // filesDir is app-private internal storage, so the cache goes away with the app's data.
        val dir = File(context.filesDir, CACHE_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
    
    /**
     * Deletes images oldest-first by lastModified until the folder is at most 80% of the limit,
     * taking each image's ".meta" with it.
     */
    private fun trimCache(files: Array<File>) {
        val filesToDelete = files
            .filterNot { file -> file.name.endsWith(".meta") }
            .sortedWith(LastModifiedComparator())
        // Calculate total cache size
        var totalSizeBytes = cacheDir.listFiles()?.sumOf(File::length) ?: 0L
        // Delete oldest images until the cache is down to 80% of the limit
        for (file in filesToDelete) {
            // The threshold is 500 * 1024 * 1024 * 0.8 = 419,430,400 bytes, compared as a Double.
            if (totalSizeBytes <= MAX_CACHE_SIZE_MB * 1024 * 1024 * 0.8) {
                break
            }
            val metaFile = File("${file.absolutePath}.meta")
            val fileSize = file.length()
            file.delete()
            metaFile.delete()
            // Only the image length is subtracted; the deleted ".meta" bytes stay in the running
            // total.
            totalSizeBytes -= fileSize
        }
    }
    
    /**
     * Downloads and caches an image, returning the local file path
     * @param imageUrl The URL of the image to download
     * @param imageType The type of image (poster, backdrop, profile, logo, still)
     * @return The local file path of the cached image, or null if download failed
     */
    suspend fun cacheImage(imageUrl: String, imageType: ImageType): String? = withContext(Dispatchers.IO) {
        try {
            // The name depends only on URL and type, so both public methods find the same file for
            // the same request.
            val fileName = buildCacheFileName(imageUrl, imageType)
            val cacheFile = File(cacheDir, fileName)
            
            // Check if file exists and is not expired
            if (cacheFile.exists() && !isCacheExpired(cacheFile)) {
                // A file that has no ".meta" fails this test and is downloaded again, replacing
                // the old copy.
                return@withContext cacheFile.absolutePath
            }
            
            // Download the image
            val imageBytes = downloadFile(imageUrl) ?: return@withContext null
            // On failure writeResizedImage has already removed the temp and target files, so no
            // partial entry remains.
            if (!writeResizedImage(imageBytes, cacheFile)) {
                return@withContext null
            }
            
            // Verify the file was actually saved
            if (!cacheFile.exists() || cacheFile.length() <= 0) {
                Timber.w("Image cache save reported success but file is missing: ${cacheFile.absolutePath}")
                return@withContext null
            }
            
            // Clean up old cache files
            try {
                // This listing is taken before the expiry sweep and is later handed to trimCache.
                val files = cacheDir.listFiles()
                if (files != null) {
                    // The sweep is driven by ".meta" files, so an image without one is not removed
                    // here.
                    files.filter { it.name.endsWith(".meta") }
                        .forEach { metaFile ->
                            val imgFile = File(metaFile.absolutePath.removeSuffix(".meta"))
                            // isCacheExpired appends ".meta" to imgFile, so it reads this same
                            // metaFile.
                            if (isCacheExpired(imgFile)) {
                                metaFile.delete()
                                if (imgFile.exists()) imgFile.delete()
                            }
                        }
                    // Check and manage cache size
                    val currentSize = cacheDir.listFiles()?.sumOf { it.length() } ?: 0L
                    val maxSize = MAX_CACHE_SIZE_MB * 1024 * 1024
                    if (currentSize > maxSize) {
                        // Entries removed by the sweep are still in files; File.delete returns
                        // false and File.length returns 0 for them.
                        trimCache(files)
                    }
                }
            } catch (e: Exception) {
                // A cleanup error does not fail the call, because the new image is already saved.
                e.printStackTrace()
            }
            
            return@withContext cacheFile.absolutePath
        } catch (e: Exception) {
            // Catches failures from name building and from creating or listing the cache folder.
            Timber.w(e, "Failed to download and cache image: $imageUrl")
            return@withContext null
        }
    }
    /**
     * Example: ".../w500/abc.JPG?x=1" gives extension "JPG", kept in its original case, so the
     * name is "poster_<32 hex>.JPG". A name with no dot yields the whole name as extension and
     * falls back to ".jpg". The hash covers the full URL, query included.
     */
    private fun buildCacheFileName(url: String, imageType: ImageType): String {
        val filename = url.substringAfterLast("/").substringBefore("?")
        val extension = filename.substringAfterLast(".")
        val extWithDot = when (extension.lowercase()) {
            "jpg", "png", "jpeg", "webp" -> ".$extension"
            else -> ".jpg"
        }
        val digest = MessageDigest.getInstance("MD5")
        val hash = digest.digest(url.toByteArray())
        // "%02x" prints each signed byte as two hex digits, for example -1 as "ff", giving 32
        // characters.
        val hashString = hash.joinToString("") { "%02x".format(it) }
        return "${imageType.prefix}_$hashString$extWithDot"
    }

    /**
     * A missing ".meta", a missing or unparsable download_time, or any read error all count as
     * expired. Example: a file 30 days and 23 hours old has ageInDays 30 and is still valid.
     */
    private fun isCacheExpired(cacheFile: File): Boolean {
        return try {
            val metaFile = File("${cacheFile.absolutePath}.meta")
            if (!metaFile.exists()) return true
            val downloadTime = metaFile.readLines()
                .firstOrNull { it.startsWith("download_time=") }
                ?.substringAfter("=")
                ?.toLongOrNull()
                ?: return true
            val ageInMillis = System.currentTimeMillis() - downloadTime
            val ageInDays = ageInMillis / (24 * 60 * 60 * 1000)
            ageInDays > CACHE_EXPIRY_DAYS
        } catch (_: Exception) {
            true
        }
    }

    /**
     * Never downloads or cleans up, and also rejects zero-length files, which the hit check in
     * cacheImage does not.
     */
    suspend fun cachedImageLookup(imageUrl: String, imageType: ImageType): String? = withContext(Dispatchers.IO) {
        val cacheFile = File(cacheDir, buildCacheFileName(imageUrl, imageType))
        if (cacheFile.exists() && cacheFile.length() > 0 && !isCacheExpired(cacheFile)) {
            cacheFile.absolutePath
        } else {
            null
        }
    }

    /**
     * Blocking call. Non-2xx responses, a missing body, a malformed URL and network errors all
     * yield null; use closes the response.
     */
    private fun downloadFile(imageUrl: String): ByteArray? {
        return try {
            val request = Request.Builder().url(imageUrl).build()
            okHttpClient.newCall(request).execute().use { response ->
                response.takeIf { it.isSuccessful }?.body?.bytes()
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to download image: $imageUrl")
            null
        }
    }

    private fun writeResizedImage(imageBytes: ByteArray, cacheFile: File): Boolean {
        // Compress into a sibling temp file first, then move it into place.
        val tempFile = File(cacheFile.parentFile, "${cacheFile.name}.tmp")
        return try {
            // decodeByteArray returns null for undecodable data, so the exception sends control to
            // the cleanup in catch.
            val original = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                ?: throw IllegalArgumentException("Invalid image data")
            val resized = if (original.width > 1280 || original.height > 1920) {
                // Example: 2000x3000 gives ratio min(0.64, 0.64) = 0.64, so 1280x1920; 2560x1440
                // gives min(0.5, 1.33) = 0.5, so 1280x720. Smaller images keep their size but are
                // still re-encoded.
                val ratio = minOf(1280f / original.width, 1920f / original.height)
                Bitmap.createScaledBitmap(
                    original,
                    (original.width * ratio).toInt(),
                    (original.height * ratio).toInt(),
                    true
                )
            } else {
                original
            }
            // The format follows the extension chosen by buildCacheFileName; PNG is lossless and
            // ignores the quality value.
            val success = FileOutputStream(tempFile).use { fos ->
                when (cacheFile.extension.lowercase()) {
                    "jpg", "jpeg" -> resized.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                    "png" -> resized.compress(Bitmap.CompressFormat.PNG, 95, fos)
                    "webp" -> resized.compress(Bitmap.CompressFormat.WEBP, 90, fos)
                    else -> resized.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                }
            }
            if (!success || !tempFile.exists() || tempFile.length() <= 0) {
                throw IOException("Bitmap compression failed")
            }
            // An existing expired copy is removed first; if that fails, catch deletes both files
            // and the call returns false.
            if (cacheFile.exists() && !cacheFile.delete()) {
                throw IOException("Failed to replace existing image")
            }
            // If renameTo returns false, the temp file is copied over the target and then removed.
            if (!tempFile.renameTo(cacheFile)) {
                tempFile.copyTo(cacheFile, overwrite = true)
                tempFile.delete()
            }
            // The timestamp written here starts the 30-day clock; if it fails, the next lookup
            // treats the image as expired.
            writeMetadata(cacheFile)
            true
        } catch (e: Exception) {
            Timber.w(e, "Failed to save cached image: ${cacheFile.absolutePath}")
            if (tempFile.exists()) tempFile.delete()
            if (cacheFile.exists()) cacheFile.delete()
            false
        }
    }

    private fun writeMetadata(cacheFile: File) {
        try {
            // trimIndent yields two "key=value" lines; only download_time is read back by
            // isCacheExpired.
            File("${cacheFile.absolutePath}.meta").writeText(
                """
                download_time=${System.currentTimeMillis()}
                file_size=${cacheFile.length()}
            """.trimIndent()
            )
        } catch (_: Exception) {
            // Metadata failure is non-fatal; image is already on disk.
        }
    }
}
