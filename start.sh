#!/usr/bin/env bash
# The start command: builds the app, starts the backend stand-in and runs the app on Robolectric
# from its launcher activity, taking a person's steps from the file given or from standard input.
set -euo pipefail
cd "$(dirname "$0")"
if [ $# -gt 0 ]; then
  steps=$(realpath "$1")
else
  steps=$(mktemp)
  cat > "$steps"
fi
# The screen is drawn with Robolectric's native graphics, whose image decoding reaches into java.io.
export JDK_JAVA_OPTIONS="${JDK_JAVA_OPTIONS:-} --add-opens=java.base/java.io=ALL-UNNAMED"
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -Dlog="${LOG:-false}"
