#!/bin/bash
# Runs a command (from the project's root) while the content host's stand-in serves
# stubs/content/files on 127.0.0.1:443. Makes its key store and the hosts file that point the
# app's hosts at this machine, starts the server, runs the command, then stops the server.
set -u
here=$(cd "$(dirname "$0")" && pwd)
gen=$here/.generated
mkdir -p "$gen"
if [ ! -f "$gen/content.p12" ]; then
  keytool -genkeypair -alias content -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=content.example -ext SAN=dns:content.example,dns:raw.githubusercontent.com \
    -storetype PKCS12 -keystore "$gen/content.p12" -storepass changeit -keypass changeit >/dev/null
fi
printf '127.0.0.1 content.example\n127.0.0.1 raw.githubusercontent.com\n' > "$gen/hosts"
java "$here/ContentServer.java" "$here/files" "$gen/content.p12" changeit > "$gen/server.log" 2>&1 &
pid=$!
for _ in $(seq 1 60); do
  grep -q serving "$gen/server.log" && break
  kill -0 $pid 2>/dev/null || { cat "$gen/server.log"; exit 1; }
  sleep 0.5
done
(cd "$here/../.." && "$@")
rc=$?
kill $pid
exit $rc
