#!/usr/bin/env bash
# Installs Debian's mariadb-server when it is missing, starts it and loads db/dbmasuk.sql.
# Running it again is harmless.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start || { mkdir -p /run/mysqld; chown mysql:mysql /run/mysqld; (mysqld_safe >/dev/null 2>&1 &); }
  for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb < dbmasuk.sql
