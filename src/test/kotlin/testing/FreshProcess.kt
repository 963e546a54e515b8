/*
 * Resets, before each test's application is created, the statics that a new process would start
 * without. It nulls the database and AI-config singletons through reflection, empties the runtime
 * keys, drops every garretec.host property and installs the fake keystore.
 */
package testing

import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import com.garretec.tv.util.ProviderKeys
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Every test of the one test JVM starts as the app's process would start on a device: Robolectric calls this
 * before it creates each test's application (META-INF/services names it). What a process keeps in statics
 * would otherwise pass from one test to the next: the Room database (an earlier test's library showed on the
 * home tab of the next), the custom AI provider's store, the runtime keys, and the hosts an earlier test
 * pointed at the stand-ins (or at a closed port). The device's AndroidKeyStore is always there.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The old database is closed as well as forgotten, so its connections do not carry over
        // into the next test. A null field skips the close.
        forget(AppDatabase::class.java, "INSTANCE")?.let { (it as AppDatabase).close() }
        forget(CustomAiConfigStore::class.java, "instance")
        // An empty map, so a key that Metadata.tmdb set in one test is gone in the next.
        ProviderKeys.updateKeys(linkedMapOf())
        // stringPropertyNames gives a copy of the names, so clearing properties does not disturb
        // the iteration.
        System.getProperties().stringPropertyNames().filter { it.startsWith("garretec.host.") }.forEach(System::clearProperty)
        FakeAndroidKeyStore.install()
    }

    /** Clears a singleton's static field; gives what it held. */
    private fun forget(type: Class<*>, field: String): Any? = type.getDeclaredField(field).run {
        isAccessible = true
        get(null).also { set(null, null) }
    }
}
