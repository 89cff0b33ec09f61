#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): Maven puts no AAR on a class path, so each
# AAR's classes.jar (and libs/*.jar) is unpacked into target/classes; then Debian's aapt links
# src/main/res with every AAR's resources into R.java and resources.ap_, and Robolectric is told
# where they are through com/android/tools/test_config.properties.
#   $1 folder of the copied AARs, $2 target folder, $3 framework-res.apk
set -euo pipefail
aars=$1; target=$2; framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked; gen=$target/generated-sources/r; classes=$target/classes
mkdir -p "$work" "$gen" "$classes/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bg.familyframes
PROPS
