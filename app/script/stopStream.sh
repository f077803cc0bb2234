#!/bin/sh
# Stops the stream's VLC by its pid.
[ -f ../vlc.pid ] || { echo "no stream"; exit 0; }
kill "$(cat ../vlc.pid)" 2>/dev/null
rm -f ../vlc.pid
echo "stream stopped"
