#!/bin/sh
# Prints the level of input BCM 17: 0 or 1.
gpio -g read 17
