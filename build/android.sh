#!/bin/bash
# Prepares the Android parts of the Maven build (run by pom.xml in generate-sources):
# unpacks each AAR's classes where javac and surefire see them, fixes the AARs' resources
# for Debian's older aapt, and runs aapt for R.java and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
pkgs="com.lorvito.sheduler:com.lorvito.updater:com.lib.logger:com.app.lgtregistration:org.osmdroid.bonuspack"
res=()
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  [ -d $T/aars/$n ] || { mkdir -p $T/aars/$n; unzip -qo "$a" -d $T/aars/$n; }
done
for d in $T/aars/*/; do
  name=$(basename "$d")
  dest=$T/classes
  case "$name" in monitor-*) dest=$T/test-classes ;; esac
  if [ ! -f "$d/.done" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    for f in "$d"/res/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"\/>/d' "$f"
    done
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $T/app.ap_
