#!/usr/bin/env bash
# Starts the server stand-in (stubs/standin/server) with the plug-in on its classpath, in the
# server folder given (default: the current one). Builds the project first when it isn't built.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
[ -f "$root/target/classpath.txt" ] && [ -f "$root/target/classes/plugin.yml" ] || mvn -q -B -f "$root/pom.xml" -DskipTests package
# The JVM trusts the backup-service replacement's self-signed certificate for localhost.
exec java -Djavax.net.ssl.trustStore="$root/stubs/standin/service/localhost.p12" -Djavax.net.ssl.trustStorePassword=standin \
  -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" standin.server.StandInServerKt "${1:-.}"
