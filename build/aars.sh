#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts the main ones' classes into
# target/classes, and runs Debian's aapt over the app's and the libraries' resources: it writes
# R.java for the app and each library package, and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"
res_args=()
packages=()
for scope in main test; do
  for aar in "$T/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$scope/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
    fi
    [ "$scope" = main ] || continue
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
