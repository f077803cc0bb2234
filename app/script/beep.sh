#!/bin/sh
# A short pulse on the buzzer (BCM 23).
gpio -g mode 23 out
gpio -g write 23 1
echo "beep: buzzer pin 23 at $(gpio -g read 23)"
sleep 0.2
gpio -g write 23 0
