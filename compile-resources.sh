#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aars, puts their classes in
# target/classes for javac and the tests, and compiles the app's resources together with theirs:
# aapt writes R for the app and for each library package, and the resource package
# target/app.ap_ that Robolectric reads.
set -eu
mkdir -p target/classes target/generated-sources/r
libraries=""
packages=""
for aar in "$PWD"/target/aars/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd target/classes && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && libraries="$libraries -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -J target/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res $libraries -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
