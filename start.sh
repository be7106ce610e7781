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
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -Dlog="${LOG:-false}"
