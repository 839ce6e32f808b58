#!/usr/bin/env bash
# Stand-in for the app's backend: compiles and starts the replacement server (stubs/server) in the background.
# HTTP on $STUB_PORT (80), HTTPS on $STUB_HTTPS_PORT (443, 0 = off) with a self-signed key made here; the
# certificate also goes into target/server/truststore.p12 (PKCS12, password changeit) for the app's JVM:
#   -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=target/server/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
# Pid in target/server.pid, log in target/server.log. STUB_STATE=<file> keeps written data across restarts.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
TARGET=$(cd "$HERE/../.." && pwd)/target
CLASSES="$TARGET/server-classes"
DIR="$TARGET/server"
PORT=${STUB_PORT:-80}
HTTPS_PORT=${STUB_HTTPS_PORT:-443}
PIDFILE="$TARGET/server.pid"
LOG="$TARGET/server.log"

if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "stub server already running (pid $(cat "$PIDFILE"))"
  exit 0
fi
mkdir -p "$CLASSES" "$DIR"
javac -encoding UTF-8 -d "$CLASSES" "$HERE"/src/stubserver/*.java

if [ "$HTTPS_PORT" != 0 ]; then
  rm -f "$DIR/server.p12" "$DIR/server.crt" "$DIR/truststore.p12"
  keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=files.example" \
    -ext "SAN=dns:files.example,dns:localhost,dns:release-server.example,dns:test-server.example,dns:api.market.example,dns:h5.appmarket.example,ip:127.0.0.1" \
    -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias stub-server -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit \
    -file "$DIR/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub-server -file "$DIR/server.crt" -keystore "$DIR/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi

nohup java -Djava.awt.headless=true -Dfile.encoding=UTF-8 -Dstub.port="$PORT" -Dstub.httpsPort="$HTTPS_PORT" \
  -Dstub.keystore="$DIR/server.p12" -Dstub.seed="$HERE/seed.json" -Dstub.dir="$DIR" \
  -cp "$CLASSES" stubserver.Server >"$LOG" 2>&1 </dev/null &
echo $! >"$PIDFILE"

for _ in $(seq 1 150); do
  if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
    echo "stub server failed to start:" >&2
    tail -n 20 "$LOG" >&2
    rm -f "$PIDFILE"
    exit 1
  fi
  if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
    echo "stub server running (pid $(cat "$PIDFILE"), port $PORT, log $LOG)"
    exit 0
  fi
  sleep 0.2
done
echo "stub server did not answer on port $PORT within 30 s" >&2
exit 1
