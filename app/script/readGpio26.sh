#!/bin/sh
# Prints the level of input BCM 26: 0 or 1.
gpio -g read 26
