#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars to use: their classes go into one folder for
# kotlinc and surefire, their resources go with the app's through aapt, which writes R for the app,
# for com.base and for every library package, and the resource apk that Robolectric reads.
# Usage: android-resources.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
aars=$target/aars
classes=$target/aar-classes
resroot=$target/aar-res
gen=$target/gen
rclasses=$target/r-classes
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$classes" "$resroot" "$gen" "$rclasses"
mkdir -p "$classes" "$resroot" "$gen" "$rclasses"

res_args=(-S "$base/src/main/res")
# The app's assets (fonts read with Typeface.createFromAsset) go into the resource apk too.
asset_args=()
if [ -d "$base/src/main/assets" ]; then
    asset_args=(-A "$base/src/main/assets")
fi
packages=(com.base)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$resroot/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    ${asset_args[@]+"${asset_args[@]}"} \
    -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" \
    -F "$target/resources.ap_"

find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$rclasses" @"$target/r-sources.txt"

# The sources kotlinc compiles: src/main/java and the library stand-ins in stubs/ (all but the
# server, which the tests compile).
src=$target/kotlin-src
rm -rf "$src"
mkdir -p "$src"
ln -s "$base/src/main/java" "$src/main"
for stub in "$base"/stubs/*/; do
    [ -d "$stub" ] && [ "$(basename "$stub")" != server ] && ln -s "$stub" "$src/$(basename "$stub")"
done
true
