#!/bin/sh
# Shows the camera with the USB sound card's audio and records it to ../video.mkv.
# Listing index 12: the USB card is ALSA card 1 (after the headphone jack); another card number can be given.
[ -f ../vlc.pid ] && kill "$(cat ../vlc.pid)" 2>/dev/null
cvlc v4l2:///dev/video0 --input-slave=alsa://plughw:${1:-1},0 \
  --sout "#transcode{vcodec=h264,acodec=mpga}:duplicate{dst=display,dst=std{access=file,mux=mkv,dst='../video.mkv'}}" \
  >/dev/null 2>&1 &
echo $! > ../vlc.pid
echo "stream started: $!"
