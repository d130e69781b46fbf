#!/usr/bin/env bash
# Starts the app under Robolectric the way a phone does (DarkApplication, then MainActivity) and
# plays the Dart front end's part, one line of INPUT at a time; prints one JSON line per result and
# per event. The device's files, databases and keystore keys stay in STORAGE between runs.
# The stand-in server (stubs/server/run.sh) must already run; SERVER_STATE is its state folder.
#
#   ./run-app.sh INPUT STORAGE [SERVER_STATE (default target/server)]
set -euo pipefail
root="$(cd "$(dirname "$0")" && pwd)"
input="$(realpath "$1")"
mkdir -p "$2"
storage="$(realpath "$2")"
state="$(realpath "${3:-$root/target/server}")"
cd "$root"
mvn -q -B process-test-classes dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -Djdk.net.hosts.file="$state/hosts" -Djavax.net.ssl.trustStore="$state/truststore.p12" \
  -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -Dsun.net.http.allowRestrictedHeaders=true \
  -Ddark.input="$input" -Ddark.storage="$storage" \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/test.classpath)" \
  su.dordevex.messenger.AppConsole
