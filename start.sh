#!/usr/bin/env bash
# The start command: the stand-in server on this machine, then the app in Robolectric from its launcher.
# usage: ./start.sh [ACTIONS_FILE] [-Dcamera=IMAGE] [-Dalbum=DIR]   (the user's actions, one a line; without a file, from
#   standard input; what the camera sees; the device's photos)
# The server's console (the SMS codes it "sends", orders, prints) goes to standard error and target/server.log.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
mvn -B -q -f stubs/server/pom.xml package
java -jar stubs/server/target/learneasy-server.jar 18080 > >(tee target/server.log >&2) 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT
mvn -B -q test-compile
# the app's own JVM, with the options of the tests' JVM (pom.xml's app.jvm: the image storage's bucket host resolves to this
# machine, whose stand-in certificate it trusts); Maven's JVM resolves hosts as usual
java @target/start.args ${1:+-Dactions=$1} "${@:2}" com.garvivex.learneasy.Start
