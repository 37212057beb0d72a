/*
 * Wraps a gRPC coroutine stub for a remote backup service so the plugin can list, inspect, fetch,
 * prepare, confirm and delete backups. connect must run first, because it builds the TLS channel
 * and the stub that every RPC method uses. Each RPC method runs on the IO dispatcher and builds a
 * protobuf request from a backup type and name, plus an optional time or page. It attaches freshly
 * built client credentials to that single call, logs the outcome, and logs then rethrows any
 * failure. validateCredentials reuses the list call as a probe and records a three-way result that
 * callers read through credentialsValid, while close shuts the channel down.
 */
package io.cylelor.grpc

import backup.Backup.BackupGroup
import backup.Backup.BackupId
import backup.Backup.BackupType
import backup.Backup.ConfirmBackupUploadRequest
import backup.Backup.ConfirmBackupUploadResponse
import backup.Backup.DeleteBackupRequest
import backup.Backup.DeleteBackupResponse
import backup.Backup.FetchBackupRequest
import backup.Backup.FetchBackupResponse
import backup.Backup.ListBackupHistoryRequest
import backup.Backup.ListBackupHistoryResponse
import backup.Backup.ListBackupsRequest
import backup.Backup.ListBackupsResponse
import backup.Backup.UploadBackupRequest
import backup.Backup.UploadBackupResponse
import backup.BackupServiceGrpcKt.BackupServiceCoroutineStub
import com.google.protobuf.Timestamp
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.grpc.Metadata
import io.cylelor.CyleLor
import io.cylelor.config.ConfigManager
import java.io.Closeable
import java.time.Instant
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Closeable lets the owner release the channel. close does nothing if connect never ran.
 */
class BackupServiceClient(private val plugin: CyleLor) : Closeable {
    private val logger: Logger = plugin.logger
    private val configManager: ConfigManager = plugin.configManager

    /**
     * Set only by connect. An RPC made before connect touches an uninitialized lateinit property,
     * and the method's catch logs and rethrows that error.
     */
    private lateinit var channel: ManagedChannel
    private lateinit var stub: BackupServiceCoroutineStub

    /**
     * null means either not yet checked or the last check hit a connection problem. true or false
     * holds the last validateCredentials verdict.
     */
    private var _credentialsValid: Boolean? = null
    val credentialsValid: Boolean?
        get() = _credentialsValid

    /**
     * Host and port are read from config at call time, so a config change applies on the next
     * connect. gRPC channels connect lazily, so the success log does not prove the server is
     * reachable; network errors surface on the first RPC.
     */
    suspend fun connect() = withContext(Dispatchers.IO) {
        try {
            val host = configManager.serviceHost
            val port = configManager.servicePort

            // TLS; there is no plaintext path.
            channel = ManagedChannelBuilder.forAddress(host, port)
                .useTransportSecurity()
                .build()

            stub = BackupServiceCoroutineStub(channel)
            logger.info("Connected to backup service at $host:$port")
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to connect to backup service", e)
            throw e
        }
    }

    /**
     * Built anew for every call from current config values, so edited credentials take effect
     * without reconnecting. They travel as two ASCII headers, client_id and client_secret.
     */
    private fun createAuthMetadata(): Metadata {
        val metadata = Metadata()
        val clientId = configManager.clientId
        val clientSecret = configManager.clientSecret

        val authKey = Metadata.Key.of("client_id", Metadata.ASCII_STRING_MARSHALLER)
        metadata.put(authKey, clientId)

        val secretKey = Metadata.Key.of("client_secret", Metadata.ASCII_STRING_MARSHALLER)
        metadata.put(secretKey, clientSecret)

        return metadata
    }

    suspend fun listBackups(
        type: BackupType? = null,
        name: String? = null
    ): ListBackupsResponse = withContext(Dispatchers.IO) {
        try {
            val requestBuilder = ListBackupsRequest.newBuilder()
            // The group filter is sent only when both type and name are given. Either one alone is
            // ignored, and the request is unfiltered.
            if (type != null && name != null) {
                val group = BackupGroup.newBuilder()
                    .setType(type)
                    .setName(name)
                    .build()
                requestBuilder.setGroup(group)
            }

            // withInterceptors returns a new stub for this call only. The shared stub keeps no
            // credentials, and each method repeats this pattern.
            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .listBackups(requestBuilder.build())
            logger.info("Listed backups, found ${response.worldsCount} worlds and ${response.pluginsCount} plugins")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to list backups", e)
            throw e
        }
    }

    suspend fun listBackupHistory(
        type: BackupType,
        name: String,
        page: Int? = null
    ): ListBackupHistoryResponse = withContext(Dispatchers.IO) {
        try {
            val group = BackupGroup.newBuilder()
                .setType(type)
                .setName(name)
                .build()

            val requestBuilder = ListBackupHistoryRequest.newBuilder()
                .setGroup(group)

            // When page is null it is left unset, so the request carries the protobuf default.
            if (page != null) {
                requestBuilder.setPage(page)
            }

            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .listBackupHistory(requestBuilder.build())
            logger.info("Listed backup history for ${type.name}:$name, found ${response.backupsCount} entries")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to list backup history for ${type.name}:$name", e)
            throw e
        }
    }

    suspend fun fetchBackup(
        type: BackupType,
        name: String,
        creationTime: Instant
    ): FetchBackupResponse = withContext(Dispatchers.IO) {
        try {
            val group = BackupGroup.newBuilder()
                .setType(type)
                .setName(name)
                .build()

            // Converts the Instant to a Timestamp with seconds from epochSecond and nanos from the
            // 0 to 999,999,999 nano field. For example, 1.5 s after the epoch gives seconds=1,
            // nanos=500000000, and 0.5 s before it gives seconds=-1, nanos=500000000.
            val timestamp = Timestamp.newBuilder()
                .setSeconds(creationTime.epochSecond)
                .setNanos(creationTime.nano)
                .build()

            // Identifies one backup as its group plus its creation date.
            val backupId = BackupId.newBuilder()
                .setGroup(group)
                .setCreationDate(timestamp)
                .build()

            val requestBuilder = FetchBackupRequest.newBuilder()
                .setBackupId(backupId)

            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .fetchBackup(requestBuilder.build())
            logger.info("Fetched backup for ${type.name}:$name at $creationTime")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to fetch backup for ${type.name}:$name at $creationTime", e)
            throw e
        }
    }

    suspend fun uploadBackup(
        type: BackupType,
        name: String,
        sizeBytes: Long
    ): UploadBackupResponse = withContext(Dispatchers.IO) {
        try {
            val group = BackupGroup.newBuilder()
                .setType(type)
                .setName(name)
                .build()

            // Only the group and the size in bytes are sent. No backup content passes through this
            // method.
            val requestBuilder = UploadBackupRequest.newBuilder()
                .setGroup(group)
                .setSizeBytes(sizeBytes)

            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .uploadBackup(requestBuilder.build())
            logger.info("Prepared upload for $name of type ${type.name}")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to prepare upload for $name", e)
            throw e
        }
    }

    suspend fun deleteBackup(
        type: BackupType,
        name: String,
        creationTime: Instant? = null
    ): DeleteBackupResponse = withContext(Dispatchers.IO) {
        try {
            val group = BackupGroup.newBuilder()
                .setType(type)
                .setName(name)
                .build()

            val requestBuilder = DeleteBackupRequest.newBuilder()
                .setGroup(group)

            // Without creationTime the request carries only the group and leaves the creation date
            // unset.
            if (creationTime != null) {
                val timestamp = Timestamp.newBuilder()
                    .setSeconds(creationTime.epochSecond)
                    .setNanos(creationTime.nano)
                    .build()
                requestBuilder.setCreationDate(timestamp)
            }

            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .deleteBackup(requestBuilder.build())
            // details is empty when no time was given, so the log line ends at the name.
            val details = if (creationTime != null) " at $creationTime" else ""
            logger.info("Deleted backup ${type.name}:$name$details")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to delete backup ${type.name}:$name", e)
            throw e
        }
    }

    /**
     * Takes a protobuf Timestamp as it is, unlike fetchBackup and deleteBackup, which convert from
     * an Instant.
     */
    suspend fun confirmBackupUpload(
        type: BackupType,
        name: String,
        creationTime: Timestamp
    ): ConfirmBackupUploadResponse = withContext(Dispatchers.IO) {
        try {
            val group = BackupGroup.newBuilder()
                .setType(type)
                .setName(name)
                .build()

            val backupId = BackupId.newBuilder()
                .setGroup(group)
                .setCreationDate(creationTime)
                .build()

            val requestBuilder = ConfirmBackupUploadRequest.newBuilder()
                .setBackupId(backupId)

            val response = stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .confirmBackupUpload(requestBuilder.build())
            logger.info("Confirmed upload for $name of type ${type.name}, status: ${response.status}")
            response
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to confirm upload for $name", e)
            throw e
        }
    }

    /**
     * Probes with an unfiltered listBackups call. The response is discarded, and only whether the
     * call throws matters.
     */
    suspend fun validateCredentials(): Boolean = withContext(Dispatchers.IO) {
        try {
            val request = ListBackupsRequest.newBuilder().build()
            stub.withInterceptors(MetadataInterceptor(createAuthMetadata()))
                .listBackups(request)
            logger.info("Credential validation successful")
            _credentialsValid = true
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Credential validation failed: ${e.message}")
            // Set to false first. The when below changes it back to null only for connection
            // errors.
            _credentialsValid = false
            // Failures are classified by substrings of the exception message, and the first
            // matching branch wins. The four authentication branches give the same warning, and so
            // do the two connection branches. A call made before connect lands in else and counts
            // as invalid.
            when {
                e.message?.contains("UNAUTHENTICATED") == true -> {
                    logger.warning("Authentication failed - please check your client_id and client_secret in config.yml")
                }

                e.message?.contains("Invalid credentials") == true -> {
                    logger.warning("Authentication failed - please check your client_id and client_secret in config.yml")
                }

                e.message?.contains("No client_id provided") == true -> {
                    logger.warning("Authentication failed - please check your client_id and client_secret in config.yml")
                }

                e.message?.contains("No client_secret provided") == true -> {
                    logger.warning("Authentication failed - please check your client_id and client_secret in config.yml")
                }

                e.message?.contains("UNAVAILABLE") == true -> {
                    logger.warning("Cannot connect to backup service - check your internet connection")
                    _credentialsValid = null // Don't set to invalid for connection issues
                }

                e.message?.contains("Connection refused") == true -> {
                    logger.warning("Cannot connect to backup service - check your internet connection")
                    _credentialsValid = null // Don't set to invalid for connection issues
                }

                else -> {
                    logger.warning("Credential validation failed with error: ${e.message}")
                }
            }
            // Returns false for every failure, including connection problems where
            // credentialsValid is left null. Callers must read the property to tell those cases
            // apart.
            false
        }
    }

    override fun close() {
        try {
            if (::channel.isInitialized) {
                // Waits up to five seconds for calls in flight to finish. The disconnect message
                // is logged whether or not termination completed within that time.
                channel.shutdown().awaitTermination(5, TimeUnit.SECONDS)
                logger.info("Disconnected from backup service")
            }
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Error while closing backup service client", e)
        }
    }
}
