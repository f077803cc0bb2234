#!/bin/sh
# Prints the level of input BCM 22: 0 or 1.
gpio -g read 22
