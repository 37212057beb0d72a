#!/usr/bin/env bash
# Starts the backup-service replacement (stubs/standin/service). Options: --client-id, --client-secret
# (required), --quota BYTES, --port (gRPC, 50051), --http-port (8089), --dir (backup-service-data).
# Builds the project first when it isn't built.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
[ -f "$root/target/classpath.txt" ] && [ -f "$root/target/classes/plugin.yml" ] || mvn -q -B -f "$root/pom.xml" -DskipTests package
exec java -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" standin.service.BackupServiceReplacementKt --keystore "$root/stubs/standin/service/localhost.p12" "$@"
