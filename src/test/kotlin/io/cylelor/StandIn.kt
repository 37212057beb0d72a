package io.cylelor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import standin.server.StandInServer
import standin.service.BackupServiceReplacement

fun config(id: String = "id", secret: String = "secret", cron: String = "0 0 * * *", worlds: String = "[]", port: Int = 1) = """
    auth:
      client-id: "$id"
      client-secret: "$secret"
    backup:
      cron: "$cron"
      worlds: $worlds
    service:
      host: localhost
      port: $port
""".trimIndent()

/** The server stand-in in a temporary folder, loading CyleLor with the given config.yml (none: the default). */
class StandIn(config: String? = config(), worlds: List<String> = emptyList()) : AutoCloseable {
    val folder: File = Files.createTempDirectory("server").toFile()
    private val bytes = ByteArrayOutputStream()
    val server = StandInServer(folder, PrintStream(bytes, true, Charsets.UTF_8))

    init {
        worlds.forEach { File(folder, "$it/level.dat").apply { parentFile.mkdirs() }.writeText(it) }
        config?.let { File(folder, "plugins/CyleLor/config.yml").apply { parentFile.mkdirs() }.writeText(it) }
        server.start()
    }

    val plugin get() = server.plugins.first() as CyleLor
    val output: String get() = synchronized(bytes) { bytes.toString(Charsets.UTF_8) }

    /** Runs a console line and returns what it sent by the time the command returned, log lines left out. */
    fun run(line: String): String = output.length.let { mark ->
        server.handle(line)
        output.substring(mark).lines().filterNot { it.startsWith("[CyleLor]") || it.isEmpty() }.joinToString("\n")
    }

    /** Runs a line and waits for text to follow it (and the main-thread task that sent it to end); returns all printed since the line. */
    fun runUntil(line: String, text: String): String = output.length.let { mark ->
        server.handle(line)
        await(text, mark)
        server.sync {}.get()
        output.substring(mark)
    }

    fun await(text: String, from: Int = 0, seconds: Long = 20): String {
        val end = System.nanoTime() + seconds * 1_000_000_000
        while (output.indexOf(text, from) < 0) {
            check(System.nanoTime() < end) { "No '$text' in:\n${output.substring(from)}" }
            Thread.sleep(20)
        }
        return output.substring(from)
    }

    override fun close() {
        server.stop()
        folder.deleteRecursively()
    }
}

/** The backup-service replacement on free ports, with the account id/secret. */
class Service(quota: Long = 1 shl 30) : AutoCloseable {
    val dir: File = Files.createTempDirectory("service").toFile()
    val service = BackupServiceReplacement(dir, "id", "secret", quota, File("stubs/standin/service/localhost.p12"))
        .apply { start() }
    val port get() = service.grpcPort

    /** A server whose plug-in is connected and authenticated (unless the secret is wrong). */
    fun server(secret: String = "secret", cron: String = "0 0 * * *", worlds: List<String> = emptyList()) =
        StandIn(config(secret = secret, cron = cron, port = port), worlds).apply { await("Credential validation") }

    override fun close() {
        service.stop()
        dir.deleteRecursively()
    }
}
