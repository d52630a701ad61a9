#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources), with Debian's aapt2:
#  - unzips each AAR's classes into target/classes (test AARs into target/test-classes),
#  - compiles the AARs' resources and src/main/res, links them into target/app.ap_
#    and writes R.java for the app and for every library package,
#  - writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
target=$1
m2=$2
top=$(cd "$(dirname "$0")/.." && pwd)
work=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
android_all=$m2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar

rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/aar" "$work/flat" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# 1. classes of the AARs
unpack_classes() { # aar dest
    local tmp
    tmp=$(mktemp -d)
    unzip -qq -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp/jars" 2>/dev/null || true
    for jar in "$tmp"/jars/classes.jar "$tmp"/jars/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$tmp/classes"
    done
    rm -rf "$tmp/classes/META-INF" "$tmp/classes/module-info.class"
    [ -d "$tmp/classes" ] && cp -r "$tmp/classes/." "$2/"
    rm -rf "$tmp"
}
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$target/classes"
    unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$work/aar/$name" 2>/dev/null || true
    pkg=$(grep -o 'package="[^"]*"' "$work/aar/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

# 2. aapt2 of Debian does not know <macro>: inline the values at their uses
python3 "$top/build-tools/inline_macros.py" "$work/aar"

# 3. the framework names of API 31+ that Debian's framework-res (API 29) lacks, at their real ids
python3 "$top/build-tools/framework_extra.py" "$android_all" "$work/extra"
aapt package -f -x -M "$work/extra/AndroidManifest.xml" -S "$work/extra/res" -F "$work/framework-extra.apk"

# 4. compile and link
links=()
for dir in "$work"/aar/*/; do
    name=$(basename "$dir")
    [ -d "$dir/res" ] || continue
    aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    links+=(-R "$work/flat/$name.zip")
done
aapt2 compile --dir "$top/src/main/res" -o "$work/flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'net.zenlario.android' | paste -sd: -):com.lanlazo.renbedex.workflow
aapt2 link -I "$framework" -I "$work/framework-extra.apk" \
    --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay --no-version-vectors \
    "${links[@]}" -R "$work/flat/app.zip" -A "$top/src/main/assets" \
    --java "$target/generated-sources/r" --extra-packages "$extra" \
    -o "$target/app.ap_"

# 5. where Robolectric finds the app
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=net.zenlario.android
EOF
