#!/usr/bin/env bash
# Starts the app in Robolectric, its host, beside the HUD and server stand-ins, and saves each screen it shows as a
# PNG under target/start/. Arguments are words to tap in turn, e.g.: build/start.sh 同意 添加设备
set -euo pipefail
cd "$(dirname "$0")/.."
taps=$(IFS=,; echo "$*")
mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.taps=$taps" | grep -E "^(tap|screen) |Tests run:|ERROR|FAIL" || true
