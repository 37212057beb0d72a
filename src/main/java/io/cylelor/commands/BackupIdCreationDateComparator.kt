package io.cylelor.commands

import backup.Backup

// Orders backups newest first by their creation time.
private class BackupIdCreationDateComparator : Comparator<Backup.BackupItemInfo> {
   override fun compare(a: Backup.BackupItemInfo, b: Backup.BackupItemInfo): Int {
      // Compares whole seconds only; backups in the same second compare equal.
      return compareValues(b.backupId.creationDate.seconds, a.backupId.creationDate.seconds)
   }
}
