#!/bin/sh
# Atura els stand-ins, el parse-server i el PostgreSQL que ha arrencat start.sh.
DIR=$(cd "$(dirname "$0")" && pwd)
DATA="$DIR/data"
PGDATA="$DATA/pg"
PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}

# stand-ins de receptes i de Foursquare
for f in "$DATA/receptes.pid" "$DATA/foursquare.pid"; do
    if [ -f "$f" ]; then
        kill "$(cat "$f")" 2>/dev/null && echo "$(basename "$f" .pid) aturat"
        rm -f "$f"
    fi
done

if [ -f "$DATA/parse.pid" ]; then
    PID=$(cat "$DATA/parse.pid")
    if kill "$PID" 2>/dev/null; then
        n=0
        while kill -0 "$PID" 2>/dev/null && [ $n -lt 40 ]; do sleep 0.25; n=$((n + 1)); done
        kill -9 "$PID" 2>/dev/null
        echo "parse-server aturat"
    fi
    rm -f "$DATA/parse.pid"
fi

if [ -f "$PGDATA/postmaster.pid" ]; then
    if [ "$(id -u)" = 0 ]; then
        runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PGDATA" -m fast -w stop
    else
        "$PG_BIN/pg_ctl" -D "$PGDATA" -m fast -w stop
    fi
fi
exit 0
