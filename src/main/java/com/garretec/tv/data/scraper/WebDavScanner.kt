package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavFile
import java.util.ArrayDeque
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import timber.log.Timber

internal suspend fun WebDavScanner.scanSource(
    source: MediaSourceEntity,
    scope: ScanScopeInput?,
    onProgress: suspend (Int) -> Unit
): Int {
    val config = try {
        // A null credentials string parses as an empty object, giving an empty username and
        // password.
        val credentialsStr = source.credentials ?: "{}"
        val credsJson = Json { ignoreUnknownKeys = true }.parseToJsonElement(credentialsStr).jsonObject
        val username = credsJson["username"]?.jsonPrimitive?.content ?: ""
        val secure = credsJson["secure"]?.jsonPrimitive?.content
        // Only the string "true" reads the password from credentialsRepo. Otherwise the password
        // is taken from the JSON.
        val password = if (secure == "true") {
            credentialsRepo.getPassword(source.id)
        } else {
            credsJson["password"]?.jsonPrimitive?.content ?: ""
        }
        ServerConfig(
            baseUrl = source.baseUrl,
            username = username,
            password = password
        )
    } catch (e: Exception) {
        // Any failure here, including the password lookup, still lets the scan proceed with empty
        // credentials.
        Timber.e(e, "Failed to parse credentials for source ${source.name}, falling back to empty credentials")
        ServerConfig(source.baseUrl, "", "")
    }

    Timber.i(
        "[ScopeScan] start sourceId=%s sourceType=WEBDAV scopeId=%s locatorType=%s locator=%s display=%s",
        source.id, scope?.scopeId, scope?.locatorType, scope?.locatorValue, scope?.displayPath
    )

    // 1. Test Connection
    try {
        webDavClient.testConnection(config)
    } catch (e: Exception) {
        Timber.e(e, "Failed to connect to WebDAV server: ${e.message}")
        throw IllegalStateException("WebDAV connection failed", e)
    }

    // 2. Scan Files
    val foldersToScan = ArrayDeque<String>()
    val visitedFolders = mutableSetOf<String>()
    val batch = mutableListOf<WebDavFile>()
    var savedCount = 0
    var lastUpdateTime = 0L
    val updateInterval = 500L // Throttle progress updates to 500ms
    
    // Breadth-first traversal with visited check to prevent infinite loops
    var scanDepth = 0 // Number of folders scanned so far
    val maxScanDepth = 5000 // Safety limit

    // With no scope, the scan starts at the root.
    val initialPath = scope?.locatorValue ?: ""
    foldersToScan.add(initialPath)

    while (foldersToScan.isNotEmpty()) {
        // The limit counts folders actually listed, and is checked before dequeuing. Reaching it
        // fails the whole scan instead of returning a partial count.
        if (scanDepth >= maxScanDepth) {
            Timber.w("Max scan depth/limit reached ($maxScanDepth folders). Stopping scan.")
            throw IllegalStateException("WebDAV scan directory limit reached: $maxScanDepth")
        }
        val currentFolder = foldersToScan.removeFirst()
        
        // Avoid re-scanning the same folder
        if (visitedFolders.contains(currentFolder)) continue
        visitedFolders.add(currentFolder)
        scanDepth++
        
        // Extract what WebDavClient expects for `listFiles` (the relative path from the base URL).
        // If our folder is `music/FLAC` and base url is `192.168.1.15:5244/music`, we must pass `FLAC` to listFiles.
        val relativePath = try {
            if (currentFolder.isEmpty()) {
                ""
            } else {
                val baseUri = java.net.URI(source.baseUrl)
                val basePath = baseUri.path.trim('/')
                val targetFolder = currentFolder.trim('/')
                
                // Strips the base URL's path from the folder. For example, base path "/music" and
                // folder "music/FLAC" give "FLAC", and a folder equal to the base path gives "".
                // With an empty base path, the folder passes through unchanged.
                if (targetFolder.startsWith(basePath) && targetFolder != basePath) {
                    targetFolder.removePrefix(basePath).trim('/')
                } else if (targetFolder == basePath) {
                    ""
                } else {
                    targetFolder
                }
            }
        } catch (e: Exception) {
            currentFolder // fallback to absolute path if URI parsing fails
        }
        
        try {
            Timber.w("🔍 [SCAN LOOP] Processing: /$currentFolder (Relative: '$relativePath', Queue: ${foldersToScan.size})")

            val files = webDavClient.headRequest(relativePath)
            Timber.w("✅ listFiles SUCCESS. Items: ${files.size} for /$currentFolder")

            for (file in files) {
                if (file.isDirectory()) {
                    // Normalize the directory path before queueing it
                    val subFolder = file.getPath().trim('/')
                    // This only filters folders already listed. The same folder can still be
                    // queued twice, so the visited check after dequeuing is what prevents
                    // relisting it.
                    if (!visitedFolders.contains(subFolder)) {
                        Timber.i("WebDAV: Found new directory, adding to queue: /$subFolder")
                        foldersToScan.add(subFolder)
                    }
                } else if (isVideoFile(file.getName())) {
                    Timber.i("WebDAV: Found video file: ${file.getName()} (Path: ${file.getPath()})")
                    batch.add(file)
                    savedCount++
                    
                    if (batch.size >= batchSize) {
                        // A copy is passed because the batch is cleared and reused right after.
                        scanFiles(batch.toList(), source, scope)

                        // Throttled UI update
                        val now = System.currentTimeMillis()
                        // Progress is reported only when a batch is flushed. lastUpdateTime starts
                        // at 0, so the first flush always reports.
                        if (now - lastUpdateTime > updateInterval) {
                            onProgress(savedCount)
                            lastUpdateTime = now
                            Timber.d("🔄 [SCAN] Throttled progress update: $savedCount")
                        }
                        batch.clear()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "❌ listFiles FAILED for: $currentFolder")
            throw e
        }
    }

    // Flushes the last partial batch, which is smaller than batchSize.
    if (batch.isNotEmpty()) {
        scanFiles(batch.toList(), source, scope)
        batch.clear()
    }
    
    // Final save count
    onProgress(savedCount)

    Timber.i("WebDAV scan complete for ${source.name}. Scanned $scanDepth folders, Saved $savedCount videos.")
    return savedCount
}
