#!/bin/bash
# Makes the self-signed certificate of the web-server stand-in, naming every host in
# stubs/backend/hosts, when it is missing. The tests use it as key store and trust store.
set -e
cd "$(dirname "$0")/.."
KS=target/stub.jks
[ -f $KS ] && [ $KS -nt stubs/backend/hosts ] && exit 0
rm -f $KS
SAN=$(grep -v '^#' stubs/backend/hosts | tr ' \t' '\n\n' | grep -v '^127\.' | grep . | sort -u | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$SAN,ip:127.0.0.1" -keystore $KS -storepass changeit -keypass changeit -noprompt
