#!/bin/sh
# Prints the Pi's CPU serial number (CPUINFO points elsewhere off the Pi).
sed -n 's/^Serial[[:space:]]*: *//p' "${CPUINFO:-/proc/cpuinfo}"
