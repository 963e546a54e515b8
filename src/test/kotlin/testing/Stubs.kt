/*
 * Reads the server's port lazily from its first output line, so the process starts only when url
 * or use first needs the port. use then sets one system property per host.
 */
package testing

import java.io.File

/**
 * Starts stubs/server.py once per test JVM and points each named host at it through its
 * `garretec.host.<name>` setting (see com.garretec.mobile.HostSettings).
 */
object Stubs {
    val port: Int by lazy {
        val process = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "0")
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Blocks until the script prints a line. If output ends with no line, the server has
        // exited.
        val line = process.inputStream.bufferedReader().readLine() ?: error("stub server did not start")
        // The line reads ready <port>. Argument 0 lets the server choose its port, so ready 41234
        // gives 41234.
        line.removePrefix("ready ").trim().toInt()
    }

    /** The stand-in's base URL for [host], with a trailing slash. */
    fun url(host: String): String = "http://127.0.0.1:$port/$host/"

    /** Points the given hosts at the stand-ins; returns the stub server's port. */
    fun use(vararg hosts: String): Int {
        // url reads port, so the first call here also starts the server.
        hosts.forEach { System.setProperty("garretec.host.$it", url(it)) }
        return port
    }

    /** Points the AI providers' hosts (their keys come from the app's backend) at the AI chat stand-in. */
    fun useAiChat() = listOf("siliconflow", "zhipu", "hunyuan").forEach { System.setProperty("garretec.host.$it", url("aichat")) }
}
