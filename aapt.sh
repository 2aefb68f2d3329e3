#!/bin/bash
# Unpacks the support library's AARs onto the class path and builds R and the resource package with Debian's aapt.
set -e
cd target
if [ resources.ap_ -nt ../src/main/AndroidManifest.xml ] && [ -z "$(find ../src/main/res -newer resources.ap_)" ]; then exit 0; fi
res= packages=
mkdir -p aar
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
mkdir -p generated-sources/r classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J generated-sources/r --extra-packages "${packages#:}" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.ap_" \
  > classes/com/android/tools/test_config.properties
