#!/bin/sh
# Stops the recording's VLC by its pid.
[ -f ../record.pid ] || { echo "no recording"; exit 0; }
kill "$(cat ../record.pid)" 2>/dev/null
rm -f ../record.pid
echo "recording stopped"
