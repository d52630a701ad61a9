#!/usr/bin/env bash
# Makes the stand-in bank server's key (server.p12) and a trust store holding its certificate
# (truststore.p12) in the folder given, once. The password is the one BankServer uses.
set -euo pipefail
dir=$1
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -alias bank -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -dname "CN=bank.example" -ext "SAN=dns:bank.example,dns:api.props.example,dns:api.locations.example,dns:localhost" \
    -keystore "$dir/server.p12" -storepass bankserver -keypass bankserver
keytool -exportcert -alias bank -keystore "$dir/server.p12" -storepass bankserver -file "$dir/server.cer"
keytool -importcert -noprompt -alias bank -file "$dir/server.cer" -storetype PKCS12 \
    -keystore "$dir/truststore.p12" -storepass bankserver
