#!/bin/sh
# Stops the stream and records the camera with the USB sound card's audio into the USB folder.
# The program keeps this script up to its last word, the folder, and writes the current one there.
record() {
  [ -f ../vlc.pid ] && kill "$(cat ../vlc.pid)" 2>/dev/null && rm -f ../vlc.pid
  file="$1/video_$(date +%Y%m%d_%H%M%S).mkv"
  cvlc v4l2:///dev/video0 --input-slave=alsa://plughw:CARD=Device,DEV=0 \
    --sout "#transcode{vcodec=h264,acodec=mpga}:std{access=file,mux=mkv,dst='$file'}" \
    >/dev/null 2>&1 &
  echo $! > ../record.pid
  echo "recording to $file"
}
record /media/pi/USB