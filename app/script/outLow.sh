#!/bin/sh
# Output line (BCM 18) low.
gpio -g write 18 0
