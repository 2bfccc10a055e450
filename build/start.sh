#!/usr/bin/env bash
# Starts the app in Robolectric, its host, beside the HUD and server stand-ins, and saves each screen it shows as a
# PNG under target/start/. Arguments are words to tap in turn (=text types text into the first empty field), e.g.
#   build/start.sh 同意 添加设备 GX-HUD
# --open NAME opens that activity of the manifest instead of the launcher (as `am start -n` would), e.g.
#   build/start.sh --open PhoneActivity =13800138000 获取验证码 =123456
set -euo pipefail
cd "$(dirname "$0")/.."
open=""
if [ "${1:-}" = "--open" ]; then open=$2; shift 2; fi
taps=$(IFS=,; echo "$*")
mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.open=$open" "-Dstart.taps=$taps" 2>&1 \
  | grep -E "^(tap|type|screen) |Tests run:|ERROR|FAIL" || true
