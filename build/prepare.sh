#!/usr/bin/env bash
# Prepares the Android parts of the Maven build: unpacks the AARs fetched by maven-dependency-plugin,
# puts their classes on the class path, makes R with Debian's aapt from the app's and the AARs'
# resources, and writes Robolectric's test config. Usage: build/prepare.sh <target dir>
set -euo pipefail
T=$1
ROOT=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-x" "$T/generated-sources/r"

unpack() { # aar file, folder for its classes
  local aar=$1 out=$2 dir="$T/aar-x/$(basename "$1" .aar)"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # aapt v1 reads no <id name="x"/>
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || true; fi
  done
  return 0
}

RES=(-S src/main/res)
PKGS=
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar-x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then
    RES+=(-S "$dir/res")
    PKGS="${PKGS:+$PKGS:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$T"/test-aars/*.aar; do unpack "$aar" "$T/test-classes"; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$PKGS"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.braravel.driver.xuanxuanchuxing
PROPS
