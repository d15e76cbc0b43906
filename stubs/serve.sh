#!/usr/bin/env bash
# Stand-in for the recitation server that R.string.sounddownfile names: Python's http.server serves
# stubs/recitation/<reciter folder of readsvalue>/SSSAAA.mp3 on http://127.0.0.1:8089/. The files
# are placeholder mp3s (a few silent frames) for the ayahs of pages 1 and 2; any other file is 404.
cd "$(dirname "$0")/recitation" && exec python3 -m http.server 8089 --bind 127.0.0.1
