#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes, or target/test-classes for test AARs), and runs aapt over the
# project's resources and theirs: R for every R package the code names, target/resources.ap_,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
mkdir -p $T/classes $T/test-classes $T/aar $T/aar-classes $T/generated-sources/r
res_args=(-S src/main/res)
packages=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$T/aar/$(basename "$1" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -q -n "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -n "$j" -d "$out" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/aar-classes; done
cp -r $T/aar-classes/. $T/classes/
for a in $T/aars/test/*.aar; do unpack "$a" $T/test-classes; done
# Every other R package that the code names.
own=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
packages+=($(grep -rhoE '\b(com|org|me|uk|pl)(\.[a-z0-9_]+)+\.R\b' src/main/java $(ls -d stubs/java 2>/dev/null) | sed 's/\.R$//' | sort -u | while read p; do [ -f src/main/java/${p//.//}/R.java ] || echo $p; done))
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$own\$" | grep . | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M $MANIFEST -I $FRAMEWORK "${res_args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=$own
P
