#!/bin/sh
# Output line (BCM 18) high.
gpio -g write 18 1
