#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): unpacks the AARs' classes into
# target/classes, compiles the bundle's and the AARs' resources with aapt2, links them with package
# id 0x70 and the stable ids, writes R into target/generated-sources/r and tells Robolectric where
# the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aapt" "$out/generated-sources/r"
mkdir -p "$out/aapt" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
overlays=()
packages=()
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/aapt/$name.zip"
    overlays+=(-R "$out/aapt/$name.zip")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
aapt2 compile --dir src/main/res -o "$out/aapt/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" \
  --manifest src/main/AndroidManifest.xml $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  --package-id 0x70 --allow-reserved-package-id \
  --stable-ids src/main/stable-ids.txt \
  --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  --java "$out/generated-sources/r" -o "$out/resources.ap_" "$out/aapt/app.zip" "${overlays[@]}"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ctrip.android.livestream
PROPS
