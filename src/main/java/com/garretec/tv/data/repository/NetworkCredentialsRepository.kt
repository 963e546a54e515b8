/*
 * Keeps per-source login details in one preferences store that is picked once, when the repository
 * is built. If the encrypted store cannot be created, a separate private preferences file is used
 * instead. Every method works on that single store, so nothing needs to be called in any order.
 * Keys come from the source id: plain "<id>_username/_password" entries for one group, and
 * "smb_<id>_…" entries for SMB, where a domain is stored as well.
 */
package com.garretec.tv.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.garretec.tv.data.network.smb.SmbCredentials
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class NetworkCredentialsRepository(private val context: Context) {

    /**
     * The two possible stores use different file names. Values written while one was in use are
     * not visible after a later start that ends up with the other.
     */
    private val securePrefs: SharedPreferences = try {
        val masterKeyBuilder = MasterKey.Builder(context)
        masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)

        EncryptedSharedPreferences.create(
            context,
            "webdav_credentials",
            masterKeyBuilder.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        // Fallback to unencrypted prefs if encryption fails
        android.util.Log.e("NetworkCredentialsRepo", "⚠️ EncryptedSharedPreferences failed (${e.javaClass.simpleName}): ${e.message}")
        android.util.Log.w("NetworkCredentialsRepo", "Falling back to unencrypted SharedPreferences - credentials will NOT be encrypted!")
        context.getSharedPreferences("webdav_credentials_fallback", Context.MODE_PRIVATE)
    }

    fun saveCredentials(sourceId: String, username: String, password: String) {
        // Saving again for the same sourceId overwrites both entries. apply() updates memory at
        // once and writes to disk in the background.
        securePrefs.edit().apply {
            putString("${sourceId}_username", username)
            putString("${sourceId}_password", password)
            apply()
        }
    }

    fun getPassword(sourceId: String): String {
        // Returns "" both when nothing is stored and when an empty password was saved, so callers
        // cannot tell the two apart.
        return securePrefs.getString("${sourceId}_password", "") ?: ""
    }

    fun removeCredentials(sourceId: String) {
        // Removes only the plain-prefix entries. SMB entries stored under the same sourceId stay
        // in place.
        securePrefs.edit().apply {
            remove("${sourceId}_username")
            remove("${sourceId}_password")
            apply()
        }
    }

    // ==================== SMB Credentials ====================
    
    fun saveSmbCredentials(sourceId: String, username: String, password: String) {
        // The domain is always written as WORKGROUP, replacing any domain saved earlier for this
        // id.
        securePrefs.edit().apply {
            putString("smb_${sourceId}_username", username)
            putString("smb_${sourceId}_password", password)
            putString("smb_${sourceId}_domain", "WORKGROUP") // Default domain
            apply()
        }
    }
    
    fun getSmbCredentials(sourceId: String): SmbCredentials? {
        // Returns null if either the username or the password is missing. A stored username alone
        // does not produce credentials.
        val username = securePrefs.getString("smb_${sourceId}_username", null) ?: return null
        val password = securePrefs.getString("smb_${sourceId}_password", null) ?: return null
        // A missing domain falls back to WORKGROUP, which matches what saveSmbCredentials writes.
        val domain = securePrefs.getString("smb_${sourceId}_domain", "WORKGROUP") ?: "WORKGROUP"
        
        return SmbCredentials(
            username = username,
            password = password,
            domain = domain
        )
    }
    
    fun removeSmbCredentials(sourceId: String) {
        // Removes all three SMB entries, including the domain that saveSmbCredentials adds
        // automatically.
        securePrefs.edit().apply {
            remove("smb_${sourceId}_username")
            remove("smb_${sourceId}_password")
            remove("smb_${sourceId}_domain")
            apply()
        }
    }
}
