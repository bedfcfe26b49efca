#!/bin/sh
# Starts the local stand-in for the app's servers (stubs/com/ralbetec/stub/server) on 127.0.0.1.
# Usage: tools/stub-server.sh [port] [dataDir] [storeFile]   (defaults: 18080 stubs/server-data
# target/stub-server/store.json). Needs only a JDK and the Gson jar that Maven fetched for the build.
set -e
cd "$(dirname "$0")/.."
version=$(sed -n 's|.*<artifactId>gson</artifactId><version>\([^<]*\)</version>.*|\1|p' pom.xml | head -1)
gson="$HOME/.m2/repository/com/google/code/gson/gson/$version/gson-$version.jar"
[ -f "$gson" ] || mvn -B -q dependency:get -Dartifact="com.google.code.gson:gson:$version"
out=target/stub-server/classes
mkdir -p "$out"
javac -nowarn -d "$out" -cp "$gson" stubs/com/ralbetec/stub/server/*.java
exec java -cp "$out:$gson" com.ralbetec.stub.server.StubServer "$@"
