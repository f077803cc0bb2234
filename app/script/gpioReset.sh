#!/bin/sh
# All used pins back to inputs: inputs 17, 22, 26, 27, output line 18, buzzer 23.
for pin in 17 22 26 27 18 23; do
  gpio -g mode $pin in
done
echo "gpio reset"
