#!/usr/bin/env bash
# Installs what the build needs (aapt2 and Debian's framework-res.apk) when missing, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt2 >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res
fi
mvn -B -ntp "$@" test
