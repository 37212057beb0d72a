/*
 * Extracts a plugin backup archive into the given plugins directory.
 */
package io.cylelor.services

import java.io.File

suspend fun BackupService.extractPluginBackup(zipFile: File, pluginsDir: File?) {
    extractZip(zipFile, pluginsDir!!)
}
