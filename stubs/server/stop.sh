#!/usr/bin/env bash
# Stand-in for the app's backend: stops the replacement server started by start.sh, by the pid in target/server.pid.
HERE=$(cd "$(dirname "$0")" && pwd)
PIDFILE=$(cd "$HERE/../.." && pwd)/target/server.pid
if [ ! -f "$PIDFILE" ]; then
  echo "stub server not running (no $PIDFILE)"
  exit 0
fi
PID=$(cat "$PIDFILE")
if kill "$PID" 2>/dev/null; then
  for _ in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$PID" 2>/dev/null && kill -9 "$PID" 2>/dev/null
  echo "stub server stopped (pid $PID)"
else
  echo "stub server was not running (stale pid $PID)"
fi
rm -f "$PIDFILE"
