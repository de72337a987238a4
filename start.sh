#!/bin/bash
# Starts the stand-in for the remote systems (stubs/standin) and the site, which reaches every remote
# address through it as its HTTP proxy.
set -e
cd "$(dirname "$0")"
port=${STANDIN_PORT:-8099}
mvn -q -B compile
java -cp target/classes standin.RemoteStandIn "$port" &
standin=$!
trap 'kill $standin' EXIT
mvn -B jetty:run -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port"
