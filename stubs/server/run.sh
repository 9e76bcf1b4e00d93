#!/bin/sh
# Compiles the stand-in servers into target/stubs-server and starts them (run from the project root).
# Ports: args "quote http soap" or src/main/assets/server.properties.
set -e
mkdir -p target/stubs-server
javac -encoding UTF-8 -d target/stubs-server stubs/server/src/stubs/server/*.java
exec java -cp target/stubs-server stubs.server.Main "$@"
