#!/usr/bin/env bash
# Starts the stub mods server on this machine, then the app under Robolectric against it
# (Application, then MainActivity), and prints what its first screens hold; PNGs go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
java stubs/server/ModsServer.java "$PORT" > target-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null; rm -f target-server.log' EXIT
for _ in $(seq 50); do grep -q listening target-server.log 2>/dev/null && break; sleep 0.2; done
mvn -B -q test -Dtest=FirstScreenRun -Dmelon.mods.server="http://localhost:$PORT/" | grep '^SCREEN'
