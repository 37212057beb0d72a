// Replacement of the remote backup service (it can't be had here): gRPC over TLS with a self-signed
// certificate for localhost, and an HTTP endpoint on localhost that serves the presigned URLs.
// Archives are kept on disk in its own folder; one account, checked on every call.
package standin.service

import backup.Backup.BackupGroup
import backup.Backup.BackupId
import backup.Backup.BackupItemInfo
import backup.Backup.BackupType
import backup.Backup.ConfirmBackupUploadRequest
import backup.Backup.ConfirmBackupUploadResponse
import backup.Backup.DeleteBackupRequest
import backup.Backup.DeleteBackupResponse
import backup.Backup.FetchBackupRequest
import backup.Backup.FetchBackupResponse
import backup.Backup.ListBackupHistoryRequest
import backup.Backup.ListBackupHistoryResponse
import backup.Backup.ListBackupInfo
import backup.Backup.ListBackupsRequest
import backup.Backup.ListBackupsResponse
import backup.Backup.UploadBackupRequest
import backup.Backup.UploadBackupResponse
import backup.BackupServiceGrpcKt
import com.google.protobuf.Timestamp
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.TlsServerCredentials
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory

/**
 * Options (each also read from the environment as BACKUP_SERVICE_<NAME>): --client-id, --client-secret,
 * --quota (bytes, default 1 GiB), --port (gRPC, default 50051), --http-port (default 8089),
 * --dir (archives, default backup-service-data), --keystore (default stubs/standin/service/localhost.p12).
 */
fun main(args: Array<String>) {
    val options = args.toList().chunked(2).associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
    fun option(name: String, default: String?) = options[name]
        ?: System.getenv("BACKUP_SERVICE_" + name.uppercase().replace('-', '_')) ?: default
        ?: error("--$name is required")
    val service = BackupServiceReplacement(
        File(option("dir", "backup-service-data")), option("client-id", null), option("client-secret", null),
        option("quota", "1073741824").toLong(), File(option("keystore", "stubs/standin/service/localhost.p12")),
        option("port", "50051").toInt(), option("http-port", "8089").toInt()
    )
    service.start()
    println("Backup service replacement: gRPC (TLS) on localhost:${service.grpcPort}, archives on http://localhost:${service.httpPort}/")
    Runtime.getRuntime().addShutdownHook(Thread(service::stop))
    Thread.currentThread().join()
}

class BackupServiceReplacement(
    private val dir: File,
    private val clientId: String,
    private val clientSecret: String,
    private val quota: Long,
    private val keystore: File,
    grpcPort: Int = 0,
    httpPort: Int = 0,
) : BackupServiceGrpcKt.BackupServiceCoroutineImplBase() {
    /** One archive; it is listed once its bytes were PUT and its upload confirmed. */
    private class Archive(val group: BackupGroup, val created: Timestamp, val file: File) {
        @Volatile var uploaded = false
        @Volatile var confirmed = false
        val part get() = File(file.path + ".part")
        val size get() = file.length()
    }

    private val archives = ConcurrentHashMap<String, Archive>()
    private val tokens = ConcurrentHashMap<String, Archive>()
    private val grpc = NettyServerBuilder.forAddress(InetSocketAddress("localhost", grpcPort), credentials())
        .addService(ServerInterceptors.intercept(this, Authentication())).build()
    private val http = HttpServer.create(InetSocketAddress("localhost", httpPort), 0)

    val grpcPort get() = grpc.port
    val httpPort get() = http.address.port

    fun start() {
        // Confirmed archives left by an earlier run are listed again: <dir>/<TYPE>/<name>/<seconds>.<nanos>.zip
        dir.walkTopDown().filter { it.name.endsWith(".zip") }.forEach { file ->
            val (seconds, nanos) = file.name.removeSuffix(".zip").split(".").map { it.toLong() }
            val group = group(BackupType.valueOf(file.parentFile.parentFile.name), file.parentFile.name)
            val archive = Archive(group, timestamp(seconds, nanos.toInt()), file).apply { confirmed = true }
            archives[key(group, archive.created)] = archive
        }
        http.createContext("/archives/", ::serveArchive)
        http.start()
        grpc.start()
    }

    fun stop() {
        grpc.shutdownNow()
        http.stop(0)
    }

    private fun credentials(): TlsServerCredentials {
        val store = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, PASSWORD) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        return TlsServerCredentials.newBuilder().keyManager(*keys.keyManagers).build() as TlsServerCredentials
    }

    /** PUT stores the body of a pending upload; GET returns a confirmed archive. */
    private fun serveArchive(exchange: HttpExchange) = try {
        val archive = tokens[exchange.requestURI.path.removePrefix("/archives/")]
        when {
            archive == null -> exchange.sendResponseHeaders(404, -1)
            exchange.requestMethod == "PUT" && !archive.confirmed -> {
                archive.file.parentFile.mkdirs()
                archive.part.outputStream().use { exchange.requestBody.copyTo(it) }
                archive.uploaded = true
                exchange.sendResponseHeaders(200, -1)
            }
            exchange.requestMethod == "GET" && archive.confirmed -> {
                exchange.sendResponseHeaders(200, archive.size)
                archive.file.inputStream().use { it.copyTo(exchange.responseBody) }
            }
            else -> exchange.sendResponseHeaders(405, -1)
        }
    } finally {
        exchange.close()
    }

    /** Every call carries the account's client_id and client_secret headers. */
    private inner class Authentication : ServerInterceptor {
        override fun <Q, R> interceptCall(call: ServerCall<Q, R>, headers: Metadata, next: ServerCallHandler<Q, R>): ServerCall.Listener<Q> {
            val id = headers.get(Metadata.Key.of("client_id", Metadata.ASCII_STRING_MARSHALLER))
            val secret = headers.get(Metadata.Key.of("client_secret", Metadata.ASCII_STRING_MARSHALLER))
            val refusal = when {
                id.isNullOrEmpty() -> "No client_id provided"
                secret.isNullOrEmpty() -> "No client_secret provided"
                id != clientId || secret != clientSecret -> "Invalid credentials"
                else -> return next.startCall(call, headers)
            }
            call.close(Status.UNAUTHENTICATED.withDescription(refusal), Metadata())
            return object : ServerCall.Listener<Q>() {}
        }
    }

    private fun confirmed() = archives.values.filter { it.confirmed }

    private fun find(group: BackupGroup, created: Timestamp) = archives[key(group, created)]?.takeIf { it.confirmed }
        ?: throw StatusException(Status.NOT_FOUND.withDescription("No backup of ${group.type} ${group.name} at ${instant(created)}"))

    override suspend fun uploadBackup(request: UploadBackupRequest): UploadBackupResponse {
        if (confirmed().sumOf { it.size } + request.sizeBytes > quota) {
            return UploadBackupResponse.newBuilder().setStatus(UploadBackupResponse.UploadBackupStatusType.NO_SPACE).build()
        }
        val now = Instant.now()
        val created = timestamp(now.epochSecond, now.nano)
        val group = request.group
        val archive = Archive(group, created, File(dir, key(group, created) + ".zip"))
        archives[key(group, created)] = archive
        return UploadBackupResponse.newBuilder().setBackupUrl(url(archive)).setCreationDate(created).build()
    }

    override suspend fun confirmBackupUpload(request: ConfirmBackupUploadRequest): ConfirmBackupUploadResponse {
        val archive = archives[key(request.backupId.group, request.backupId.creationDate)]
        if (archive != null && archive.uploaded && !archive.confirmed) archive.confirmed = archive.part.renameTo(archive.file)
        val status = if (archive?.confirmed == true) ConfirmBackupUploadResponse.ConfirmationStatus.CONFIRMED
        else ConfirmBackupUploadResponse.ConfirmationStatus.NOT_UPLOADED
        return ConfirmBackupUploadResponse.newBuilder().setStatus(status).build()
    }

    override suspend fun listBackups(request: ListBackupsRequest): ListBackupsResponse {
        val groups = confirmed().filter { !request.hasGroup() || it.group == request.group }.groupBy { it.group }
        val infos = groups.toSortedMap(compareBy { it.name }).map { (group, items) ->
            ListBackupInfo.newBuilder().setGroup(group).setBackupCount(items.size)
                .setTotalSizeBytes(items.sumOf { it.size }.toInt())
                .setLatestBackup(items.maxBy { instant(it.created) }.created).build()
        }
        return ListBackupsResponse.newBuilder()
            .addAllWorlds(infos.filter { it.group.type == BackupType.WORLD })
            .addAllPlugins(infos.filter { it.group.type == BackupType.PLUGIN }).build()
    }

    override suspend fun listBackupHistory(request: ListBackupHistoryRequest): ListBackupHistoryResponse {
        val items = confirmed().filter { it.group == request.group }
        return ListBackupHistoryResponse.newBuilder()
            .addAllBackups(items.map {
                BackupItemInfo.newBuilder().setBackupId(BackupId.newBuilder().setGroup(it.group).setCreationDate(it.created))
                    .setSizeBytes(it.size).build()
            })
            .setTotalSizeBytes(items.sumOf { it.size }.toInt()).build()
    }

    override suspend fun fetchBackup(request: FetchBackupRequest): FetchBackupResponse =
        FetchBackupResponse.newBuilder().setBackupUrl(url(find(request.backupId.group, request.backupId.creationDate))).build()

    override suspend fun deleteBackup(request: DeleteBackupRequest): DeleteBackupResponse {
        val doomed = if (request.hasCreationDate()) listOf(find(request.group, request.creationDate))
        else confirmed().filter { it.group == request.group }
        val freed = doomed.sumOf { archive ->
            archives.remove(key(archive.group, archive.created))
            archive.size.also { archive.file.delete() }
        }
        return DeleteBackupResponse.newBuilder().setFreedSpace(freed).build()
    }

    private fun url(archive: Archive): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = archive
        return "http://localhost:$httpPort/archives/$token"
    }

    private companion object {
        val PASSWORD = "standin".toCharArray()

        fun key(group: BackupGroup, created: Timestamp) = "${group.type}/${group.name}/${created.seconds}.${created.nanos}"

        fun group(type: BackupType, name: String): BackupGroup = BackupGroup.newBuilder().setType(type).setName(name).build()

        fun timestamp(seconds: Long, nanos: Int): Timestamp = Timestamp.newBuilder().setSeconds(seconds).setNanos(nanos).build()

        fun instant(created: Timestamp): Instant = Instant.ofEpochSecond(created.seconds, created.nanos.toLong())
    }
}
