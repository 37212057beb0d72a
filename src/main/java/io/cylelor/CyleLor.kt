/*
 * Enables a backup plugin by building the config manager first and stopping, with logged errors,
 * if it reports itself invalid; otherwise it creates the coroutine scope, status tracker and gRPC
 * client. The connection and credential check run in a launched coroutine, so enabling does not
 * wait for them. It goes on to create the backup service, register the backup command and, if
 * enabled, start scheduled backups. The lateinit fields are public, and the client, service,
 * command and tab completer are each built with this instance. On disable, each resource is
 * released only if its field was set, since enabling can stop partway.
 */
package io.cylelor

import io.cylelor.commands.BackupCommand
import io.cylelor.commands.BackupTabCompleter
import io.cylelor.config.ConfigManager
import io.cylelor.coroutine.minecraftScope
import io.cylelor.grpc.BackupServiceClient
import io.cylelor.services.BackupService
import io.cylelor.services.BackupStatusTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.bukkit.plugin.java.JavaPlugin

/**
 * CyleLor - A Minecraft backup plugin powered by a gRPC backup service.
 *
 * Lifecycle:
 * - Initializes config, coroutine context, and backup client on enable
 * - Verifies credentials against the backup service
 * - Registers commands and optionally enables scheduled backups
 * - Saves config and cleans up coroutine scope and connection on disable
 *
 * Features:
 * - Asynchronous using Kotlin Coroutines
 * - gRPC-based communication with backup service
 * - Scheduled backups with cron
 * - Manual backups via commands
 */
class CyleLor : JavaPlugin() {
    /**
     * These are assigned in onEnable order; after an early return or exception the later ones stay
     * unset, and reading them throws UninitializedPropertyAccessException.
     */
    lateinit var configManager: ConfigManager
    lateinit var coroutineScope: CoroutineScope
    lateinit var backupStatusTracker: BackupStatusTracker
    lateinit var backupClient: BackupServiceClient
    lateinit var backupService: BackupService
    /**
     * Becomes true only after commands and scheduling are set up; it stays false if the config is
     * invalid or any step throws.
     */
    private var initialized = false

    override fun onEnable() {
        // Creates the data folder before ConfigManager is constructed.
        if (!dataFolder.exists()) dataFolder.mkdirs()

        try {
                // Initialize config with validation
                configManager = ConfigManager(this)

                // Check if critical errors prevent basic functionality
                if (!configManager.isValid) {
                    logger.severe("Critical configuration errors found:")
                    configManager.errors.forEach { error ->
                        logger.severe("- $error")
                    }
                    logger.severe("Please fix these critical issues in config.yml and restart the server.")
                    // Returns before the scope, client, service and commands exist, so no backup
                    // command is registered for this run; onDisable still copes because it checks
                    // each field.
                    return
                }

                // Log non-critical warnings
                if (configManager.nonCriticalWarnings.isNotEmpty()) {
                    logger.warning("Configuration warnings (plugin will still function):")
                    configManager.nonCriticalWarnings.forEach { warning ->
                        logger.warning("- $warning")
                    }
                }

                // Initialize coroutine scope
                coroutineScope = minecraftScope(this)

                // Initialize backup status tracker
                backupStatusTracker = BackupStatusTracker()

                // Initialize backup client
                backupClient = BackupServiceClient(this)

                // Try to connect and verify credentials
                coroutineScope.launch {
                    // This block runs later on the scope, so onEnable has usually moved on before
                    // connect finishes; the service and commands exist even if the connection then
                    // fails.
                    try {
                        backupClient.connect()
                        logger.info("Successfully connected to backup service")

                        // Validate credentials only when both are configured
                        if (configManager.clientId.isNotBlank() && configManager.clientSecret.isNotBlank()) {
                            // Reached only when both client id and secret are non-blank; a false
                            // result is logged but disables nothing.
                            val credentialsValid = backupClient.validateCredentials()

                            if (credentialsValid) {
                                logger.info("Credentials validated successfully")
                            } else {
                                logger.warning("Invalid credentials detected. Please check your client_id and client_secret in config.yml")
                                logger.info("You can still use '/backup config' to check status and '/backup feedback' for support")
                            }
                        } else {
                            logger.warning("No credentials configured. Set auth.client-id and auth.client-secret in config.yml")
                            logger.info("Some backup operations may not work until credentials are configured")
                        }
                    } catch (e: Exception) {
                        // Catches failures from both connect and credential validation; the plugin
                        // stays enabled either way.
                        logger.severe("Failed to connect to backup service: ${e.message}")
                        logger.warning("Manual backup commands may not work until connection is restored")
                    }
                }

                // Initialize backup service
                backupService = BackupService(this)

            // Register commands
            getCommand("backup")?.setExecutor(BackupCommand(this))
            // The safe calls skip registration if getCommand returns null for "backup".
            getCommand("backup")?.setTabCompleter(BackupTabCompleter(this))

            // Initialize scheduled backups only if enabled
            if (configManager.isScheduledBackupsEnabled) {
                try {
                    // A failure here is caught locally, so enabling still finishes and initialized
                    // becomes true.
                    backupService.initializeScheduledBackups()
                    logger.info("Scheduled backups enabled with cron: ${configManager.backupCron}")
                } catch (e: Exception) {
                    logger.warning("Failed to initialize scheduled backups: ${e.message}")
                    logger.warning("Manual backup commands will still work")
                }
            } else {
                logger.info("Scheduled backups disabled due to invalid cron configuration")
                logger.info("Use '/backup help' to run manual backups")
            }

            initialized = true
            logger.info("CyleLor has been enabled!")
        } catch (e: Exception) {
            // Any exception from the earlier steps lands here, leaving initialized false and later
            // fields possibly unset.
            logger.severe("Failed to enable CyleLor: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onDisable() {
        try {
            if (::configManager.isInitialized) configManager.saveConfig()
            // Cancelling the scope stops a connection attempt that may still be running, before
            // the client is closed.
            if (::coroutineScope.isInitialized) coroutineScope.cancel()

            // Disconnect from backup service
            if (::backupClient.isInitialized) {
                // Blocks the disabling thread until close returns, because the plugin scope has
                // just been cancelled and cannot run this work.
                runBlocking {
                    try {
                        backupClient.close()
                        logger.info("Disconnected from backup service")
                    } catch (e: Exception) {
                        logger.warning("Error while disconnecting from backup service: ${e.message}")
                    }
                }
            }

            logger.info("CyleLor has been disabled!")
        } catch (e: Exception) {
            logger.severe("Error during plugin shutdown: ${e.message}")
            e.printStackTrace()
        }
    }
}
