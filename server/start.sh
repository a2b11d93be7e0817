#!/bin/sh
# Arrenca el servidor de BraroTro: PostgreSQL privat (server/data/pg, port 5433) i parse-server
# a http://localhost:1337/parse, i hi carrega el seed; i els stand-ins de receptes (port 1338) i de
# Foursquare (port 1339) de stubs/. Idempotent: es pot tornar a executar.
# Com a root, PostgreSQL corre amb l'usuari postgres (initdb no vol root).
set -e

DIR=$(cd "$(dirname "$0")" && pwd)
DATA="$DIR/data"
PGDATA="$DATA/pg"
PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}
PG_PORT=${PG_PORT:-5433}
PARSE_PORT=${PARSE_PORT:-1337}
PARSE_URL="http://localhost:$PARSE_PORT/parse"
PARSE_PID_FILE="$DATA/parse.pid"
export PG_PORT PARSE_PORT PARSE_URL PARSE_PID_FILE
export MAIL_DIR=${MAIL_DIR:-$DATA/mail}

mkdir -p "$DATA" "$MAIL_DIR"

# ordres de postgres: com a root, amb l'usuari postgres
pg() {
    if [ "$(id -u)" = 0 ]; then
        runuser -u postgres -- "$@"
    else
        "$@"
    fi
}

# 1. dependencies de node
if [ ! -d "$DIR/node_modules/parse-server" ]; then
    echo "Instal.lant parse-server (npm)..."
    (cd "$DIR" && npm ci --no-audit --no-fund --loglevel=error)
fi

# 2. cluster de PostgreSQL privat
if [ ! -f "$PGDATA/PG_VERSION" ]; then
    echo "Creant el cluster de PostgreSQL a $PGDATA"
    mkdir -p "$PGDATA"
    [ "$(id -u)" = 0 ] && chown postgres:postgres "$PGDATA"
    chmod 700 "$PGDATA"
    pg "$PG_BIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 --locale=C.UTF-8 >/dev/null
    # nomes TCP local, sense socket unix
    cat >> "$PGDATA/postgresql.conf" <<CONF
listen_addresses = '127.0.0.1'
unix_socket_directories = ''
CONF
fi
if [ "$(id -u)" = 0 ]; then
    touch "$DATA/pg.log"
    chown -R postgres:postgres "$PGDATA" "$DATA/pg.log"
fi
if ! pg "$PG_BIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
    echo "Arrencant PostgreSQL al port $PG_PORT"
    pg "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$DATA/pg.log" -o "-p $PG_PORT" -w start >/dev/null
fi
if ! "$PG_BIN/psql" -h 127.0.0.1 -p "$PG_PORT" -U postgres -tAc \
        "select 1 from pg_database where datname = 'brarotro'" | grep -q 1; then
    "$PG_BIN/createdb" -h 127.0.0.1 -p "$PG_PORT" -U postgres brarotro
fi

# 3. parse-server en segon pla
if curl -sf "$PARSE_URL/health" >/dev/null 2>&1; then
    echo "parse-server ja respon a $PARSE_URL"
else
    echo "Arrencant parse-server a $PARSE_URL"
    cd "$DIR"
    rm -f "$PARSE_PID_FILE"
    setsid nohup node index.js >"$DATA/parse.log" 2>&1 </dev/null &
    n=0
    until curl -sf "$PARSE_URL/health" 2>/dev/null | grep -q '"ok"'; do
        n=$((n + 1))
        if [ $n -gt 120 ] || { [ -f "$PARSE_PID_FILE" ] && ! kill -0 "$(cat "$PARSE_PID_FILE")" 2>/dev/null; }; then
            echo "parse-server no arrenca; mira $DATA/parse.log" >&2
            tail -20 "$DATA/parse.log" >&2
            exit 1
        fi
        sleep 0.5
    done
fi

# 4. seed (idempotent)
node "$DIR/seed.js"

# 5. stand-ins dels serveis de receptes i de Foursquare (stubs/), en segon pla
STUBS=$(cd "$DIR/../stubs" && pwd)
export RECEPTES_PORT=${RECEPTES_PORT:-1338} FOURSQUARE_PORT=${FOURSQUARE_PORT:-1339}
export RECEPTES_PID_FILE="$DATA/receptes.pid" FOURSQUARE_PID_FILE="$DATA/foursquare.pid"
# arrenca el stand-in $1 (carpeta de stubs/) si $2 no respon
stand_in() {
    if curl -sf "$2" >/dev/null 2>&1; then
        echo "$1 ja respon a $2"
    else
        echo "Arrencant $1"
        setsid nohup node "$STUBS/$1/index.js" >"$DATA/$1.log" 2>&1 </dev/null &
        n=0
        until curl -sf "$2" >/dev/null 2>&1; do
            n=$((n + 1))
            if [ $n -gt 40 ]; then
                echo "$1 no arrenca; mira $DATA/$1.log" >&2
                exit 1
            fi
            sleep 0.25
        done
    fi
}
stand_in receptes "http://localhost:$RECEPTES_PORT/receptes?idioma=ca"
stand_in foursquare "http://localhost:$FOURSQUARE_PORT/v2/venues/search?ll=0,0"
echo "Servidor a punt: $PARSE_URL (correus a $MAIL_DIR)"
