#!/bin/sh
# Prints the level of input BCM 27: 0 or 1.
gpio -g read 27
