#!/usr/bin/env bash
# Test step of the build: a self-signed certificate for the receipts cloud's stand-in (api.starcloudservices.com)
# and a trust store holding it, which the test JVM uses (javax.net.ssl.trustStore). Made once per target/.
set -euo pipefail
out=$2/receipts
keytool=$1/bin/keytool
[ -f "$out/trust.p12" ] && exit 0
mkdir -p "$out"
"$keytool" -genkeypair -alias receipts -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.starcloudservices.com \
  -ext SAN=dns:api.starcloudservices.com -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias receipts -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
"$keytool" -importcert -noprompt -alias receipts -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 \
  -storepass changeit
