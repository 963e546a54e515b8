/*
 * Registers a JCA provider named AndroidKeyStore whose keys live in one process-wide in-memory
 * map. Code asking for that keystore or for its AES key generator then gets working objects on the
 * JVM. install must run before the first lookup. AesGenerator stores each key it makes from a spec
 * under the spec's alias, where Store's lookups find it. engineStore and engineLoad do nothing, so
 * the keys last only as long as the JVM.
 */
package testing

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The JVM has no "AndroidKeyStore": this in-memory provider stands in for it so that
 * EncryptedSharedPreferences (MasterKey + Tink) works under Robolectric. Keys are plain AES keys.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance, so a key generated through one is found
     * through another.
     */
    private val keys = ConcurrentHashMap<String, Key>()

    fun install() {
        // Calling install again is a no-op, since the provider is found by name after the first
        // call.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(StoreProvider())
    }

    class StoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
        init {
            // JCA maps "type.algorithm" to a class name and creates it by reflection, so Store and
            // AesGenerator need public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; any alias not in the map gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Only secret keys are held, so there are never certificates.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?) = Date()
        /**
         * The password and chain are ignored; the same alias overwrites the earlier key.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * The enumeration runs over the map's live key set.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * 256 bits unless an init call sets another size.
         */
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec, read by name (it lives in the sandbox)
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            // A key size of zero or less in the spec falls back to 256.
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        }
        override fun engineGenerateKey(): SecretKey {
            // SunJCE is named so the key comes from the JDK's own AES generator, not from a
            // provider lookup.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            // A generator inited without a spec has no alias, so its key is returned but not
            // stored.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
