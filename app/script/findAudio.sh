#!/bin/sh
# The capture device listing, one device name a line.
list=$(arecord -L) || exit 1
printf '%s\n' "$list" | grep -v '^[[:space:]]'
