#!/bin/sh
# Inputs 17, 22, 26, 27 with pull-down; BCM 18 is the output line, BCM 23 the buzzer, both low.
for pin in 17 22 26 27; do
  gpio -g mode $pin in
  gpio -g mode $pin down
done
for pin in 18 23; do
  gpio -g mode $pin out
  gpio -g write $pin 0
done
echo "gpio set"
