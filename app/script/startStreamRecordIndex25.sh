#!/bin/sh
# Listing index 25: the USB card is ALSA card 3 (after both HDMI outputs and the headphone jack).
exec ./startStreamRecordIndex12.sh 3
