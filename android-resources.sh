#!/bin/sh
# Android's part of the build, run by Maven before it compiles: unpacks the support library's
# AARs (their classes beside the project's; androidx.test's, which Robolectric brings, beside the
# tests'), compiles their resources with src/main/res through Debian's aapt into the R classes
# and the resource apk, and tells Robolectric where that apk and the manifest are.
set -e
root=$(pwd)
t=$root/target
res=
packages=
for aar in $(find "$t/aar" -name '*.aar' | sort); do
    d=${aar%.aar}
    rm -rf "$d"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    case $aar in
        */androidx/test/*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    mkdir -p "$out"
    (cd "$out" && jar xf "$d/classes.jar")
    if [ -d "$d/res" ]; then
        res="$res -S $d/res"
    fi
    # A library whose code uses resources lists them in R.txt and gets an R class of its package.
    if [ -s "$d/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
        packages="$packages${packages:+:}$package"
    fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.zenvanix.androidcommonslibrary
PROPERTIES
