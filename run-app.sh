#!/bin/sh
# "Start the app": build, start the backend stand-in, launch the manifest's LAUNCHER activity (HomeActivity)
# under Robolectric, print its views, write a PNG.
# usage: ./run-app.sh [screenshot.png] [qualifiers]   e.g. ./run-app.sh screen.png w360dp-h640dp-xhdpi
cd "$(dirname "$0")" && exec mvn -q -ntp test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot="$(realpath -m "${1:-target/screen.png}")" -Dqualifiers="${2:-w360dp-h640dp-xhdpi}"
