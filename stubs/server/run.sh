#!/usr/bin/env bash
# Stand-in for the DARK messenger's server: makes its TLS certificate for app.example (once), the trust
# store and hosts file the app's JVM needs, compiles the server and runs it in the foreground.
#
#   stubs/server/run.sh [state dir (default target/server)] [port (default $DARK_PORT or 443)] [admin port (default $DARK_ADMIN_PORT or 8081)]
#
# It listens on this machine's loopback address $DARK_ADDRESS (default 127.0.0.1), which the hosts file maps
# app.example to; another loopback address (127.0.0.2, ...) lets a second server run beside the first.
#
# The app's JVM then reaches it with:
#   -Djdk.net.hosts.file=<state>/hosts -Djavax.net.ssl.trustStore=<state>/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
#   -Dsun.net.http.allowRestrictedHeaders=true
# A phone call is received only when told: type "call <from> [<to>]" here, or
#   curl -X POST http://<address>:<admin port>/admin/call -d '{"from":"+15550001111","to":"+15551234567"}'
set -euo pipefail
root="$(cd "$(dirname "$0")/../.." && pwd)"
state="${1:-$root/target/server}"
port="${2:-${DARK_PORT:-443}}"
admin_port="${3:-${DARK_ADMIN_PORT:-8081}}"
address="${DARK_ADDRESS:-127.0.0.1}"
password=changeit
mkdir -p "$state"
state="$(cd "$state" && pwd)"

if [ ! -f "$state/server.p12" ]; then
  keytool -genkeypair -alias app.example -keyalg EC -groupname secp256r1 -sigalg SHA256withECDSA \
    -dname CN=app.example -ext SAN=dns:app.example -validity 3650 \
    -storetype PKCS12 -keystore "$state/server.p12" -storepass "$password" -keypass "$password" >/dev/null 2>&1
  rm -f "$state/truststore.p12" "$state/app.example.crt"
fi
if [ ! -f "$state/truststore.p12" ]; then
  keytool -exportcert -rfc -alias app.example -keystore "$state/server.p12" -storepass "$password" \
    -file "$state/app.example.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias app.example -file "$state/app.example.crt" \
    -storetype PKCS12 -keystore "$state/truststore.p12" -storepass "$password" >/dev/null 2>&1
fi
echo "$address app.example" > "$state/hosts"
# DARK_PREPARE_ONLY=1: only the certificate, trust store and hosts file (the build does this before
# the tests' JVM starts, which reads them once)
[ "${DARK_PREPARE_ONLY:-}" = 1 ] && exit 0

android_all="$(ls "$HOME"/.m2/repository/org/robolectric/android-all/*/android-all-*.jar | grep -v -- '-sources' | tail -1)"
mkdir -p "$state/classes"
javac -nowarn -encoding UTF-8 -d "$state/classes" -cp "$android_all" "$root"/stubs/server/*.java
echo "trust store: $state/truststore.p12 (password $password), hosts file: $state/hosts, certificate: $state/app.example.crt"
exec java -cp "$state/classes:$android_all" server.MessengerServer "$state/server.p12" "$password" "$port" "$admin_port" "$address"
