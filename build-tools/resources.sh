#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes beside the compiled classes,
# and compiles the resources with Debian's aapt: R for the app and for each library, and the .ap_
# with the manifest that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar-unpacked"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$out/classes" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out/generated-sources/r" -F "$out/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > "$out/test-classes/com/android/tools/test_config.properties"
