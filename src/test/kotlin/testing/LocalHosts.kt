/*
 * Each host is a lazy property. Reading webDavUrl or smbPort picks a free port, launches the
 * server process and blocks until the port accepts a connection. mediaDir, which both servers
 * serve, is written on first read. Both servers go through one start helper that logs output to a
 * temp file, registers a shutdown hook, and fails if the process exits early or misses the 15 s
 * window. Both servers use the same user and password, so both source forms take the same
 * credentials.
 */
package testing

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files

/**
 * The real network hosts the sources tests talk to, from Debian's packages, on loopback and over
 * one folder of small media files made here: a WebDAV server (rclone serve webdav, at /dav, Basic
 * auth) and an SMB server (samba's smbd, share "media", the current Unix user as the SMB account).
 * Each starts on first use and stops when the test JVM ends.
 */
object LocalHosts {
    const val USER_PASSWORD = "media-pass"
    const val SMB_SHARE = "media"
    /**
     * The JVM's user.name. The SMB share admits only this account.
     */
    val user: String = System.getProperty("user.name")

    /** Relative path -> content of every file in the media folder. */
    val files: Map<String, ByteArray> = linkedMapOf(
        "Movies/Big Buck Bunny (2008)/Big.Buck.Bunny.2008.1080p.mkv" to bytes(300_000, 7),
        "Movies/Sintel.2010.720p.mp4" to bytes(120_000, 13),
        "Shows/Dark Hollow/Season 1/Dark.Hollow.S01E01.mkv" to bytes(90_000, 29),
        "Shows/Dark Hollow/Season 1/Dark.Hollow.S01E02.mkv" to bytes(95_000, 31),
        "notes.txt" to "not a video".toByteArray(),
    )

    /**
     * A new temp folder per JVM. Each file is written with its parent folders, and notes.txt puts
     * a non-video next to the videos.
     */
    val mediaDir: File by lazy {
        val dir = Files.createTempDirectory("media").toFile()
        files.forEach { (path, data) -> File(dir, path).apply { parentFile.mkdirs() }.writeBytes(data) }
        dir
    }

    /** Base URL of the WebDAV share, without a trailing slash. */
    val webDavUrl: String by lazy {
        // --config /dev/null keeps any user rclone config out. --dir-cache-time 0s keeps listings
        // from being cached, so files added after start appear.
        val port = freePort()
        start(
            "rclone", "serve", "webdav", mediaDir.path, "--addr", "127.0.0.1:$port", "--baseurl", "/dav",
            "--user", user, "--pass", USER_PASSWORD, "--config", "/dev/null", "--dir-cache-time", "0s",
            port = port,
        )
        "http://127.0.0.1:$port/dav"
    }

    /** Port of the SMB server. */
    val smbPort: Int by lazy {
        // All of smbd's directories go under one new temp folder and are created before smbd
        // starts.
        val port = freePort()
        val dir = Files.createTempDirectory("smbd").toFile()
        listOf("private", "lock", "state", "cache", "pid", "ncalrpc").forEach { File(dir, it).mkdirs() }
        val conf = File(dir, "smb.conf")
        conf.writeText(
            """
            [global]
              smb ports = $port
              interfaces = 127.0.0.1
              bind interfaces only = yes
              private dir = $dir/private
              lock directory = $dir/lock
              state directory = $dir/state
              cache directory = $dir/cache
              pid directory = $dir/pid
              ncalrpc dir = $dir/ncalrpc
              log file = $dir/log.smbd
              passdb backend = tdbsam:$dir/private/passdb.tdb
              disable netbios = yes
              server role = standalone server
              map to guest = never
              load printers = no
              printcap name = /dev/null
              disable spoolss = yes
            [$SMB_SHARE]
              path = ${mediaDir.path}
              read only = yes
              valid users = $user
            """.trimIndent()
        )
        // -a adds user to this config's passdb. -s makes smbpasswd read the password twice from
        // standard input, which the next line writes and then closes.
        val add = ProcessBuilder("smbpasswd", "-c", conf.path, "-a", "-s", user).redirectErrorStream(true).start()
        add.outputStream.bufferedWriter().use { it.write("$USER_PASSWORD\n$USER_PASSWORD\n") }
        // A non-zero exit fails startup with smbpasswd's combined output.
        check(add.waitFor() == 0) { "smbpasswd failed: " + add.inputStream.bufferedReader().readText() }
        // -F keeps smbd in the foreground, so the Process is the server itself and the shutdown
        // hook's destroy reaches it.
        start("setsid", "smbd", "-F", "--no-process-group", "-s", conf.path, port = port)
        port
    }

    /**
     * A fixed byte pattern per file that varies with step: with step 7, byte 1 is 7. Adding it/251
     * shifts the sequence so it does not simply repeat every 256 bytes.
     */
    private fun bytes(size: Int, step: Int) = ByteArray(size) { (it * step + it / 251).toByte() }

    /**
     * The OS assigns a free port to a server socket that is closed at once, leaving the port for
     * the server started next.
     */
    private fun freePort(): Int = ServerSocket(0).use { it.localPort }

    /**
     * port follows the vararg, so callers must pass it by name.
     */
    private fun start(vararg command: String, port: Int) {
        // Output goes to a temp log named after the command, so the process never blocks on an
        // unread pipe.
        val process = ProcessBuilder(*command).redirectErrorStream(true)
            .redirectOutput(File.createTempFile(command[0], ".log")).start()
        // Stops the server when the JVM exits normally. A JVM killed outright runs no hooks.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            // A process that has died, for example on a bad flag, fails at once with its exit code
            // instead of waiting out the 15 s.
            check(process.isAlive) { "${command[0]} exited with ${process.exitValue()}" }
            // A successful TCP connect counts as ready, and the socket is closed right away.
            if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return
            Thread.sleep(100)
        }
        error("${command[0]} did not listen on $port")
    }
}
