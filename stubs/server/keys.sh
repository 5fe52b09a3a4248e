#!/bin/bash
# Stand-in for the vendor's server: makes its key material once (the pom runs this in
# generate-test-resources with the build directory).
#   <outdir>/stub-server.p12        PKCS12 key + self-signed certificate, password "stubserver"
#   <outdir>/stub-server-trust.p12  the certificate alone as trusted entry, password "stubserver"
# Usage: keys.sh <outdir>
set -e
out="${1:?usage: keys.sh <outdir>}"
mkdir -p "$out"
keystore="$out/stub-server.p12"
truststore="$out/stub-server-trust.p12"

if [ ! -f "$keystore" ]; then
    rm -f "$truststore"
    keytool -genkeypair -noprompt -alias stub-server -keyalg RSA -keysize 2048 -validity 36500 \
        -dname "CN=apps.vendor.example, O=Stand-in for the vendor's server" \
        -ext "SAN=dns:apps.vendor.example,dns:apps.catalog-host.example,dns:apps.b2b-shop.example,dns:www.vendor.example,dns:localhost,ip:127.0.0.1" \
        -storetype PKCS12 -keystore "$keystore" -storepass stubserver -keypass stubserver
fi

if [ ! -f "$truststore" ]; then
    cert="$out/stub-server.crt"
    keytool -exportcert -rfc -alias stub-server -keystore "$keystore" -storepass stubserver -file "$cert"
    keytool -importcert -noprompt -alias stub-server -file "$cert" \
        -storetype PKCS12 -keystore "$truststore" -storepass stubserver
    rm -f "$cert"
fi
