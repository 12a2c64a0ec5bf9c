#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class paths and makes R and the resource apk with aapt.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -eu
target=$1
framework=$2
root=$(pwd)
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# 1. Unpack each AAR; its classes (and libs/*.jar) go to classes, or test-classes when only tests use it.
unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        # aapt v1 reads neither <id name=.../> tags nor format= on android: attrs in styleables.
        if [ -d "$dir/res" ]; then
            grep -rl --include='*.xml' '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
            grep -rlE --include='*.xml' 'name="android:[^"]*" format=|format="[^"]*" name="android:' "$dir/res" |
                xargs -r sed -i -E 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g'
        fi
        touch "$dir/.done"
    fi
}
for aar in "$target"/aars/*.aar; do if [ -f "$aar" ]; then unpack "$aar" "$target/classes"; fi; done
for aar in "$target"/aars-test/*.aar; do
    if [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

# 2. One aapt run over the app's res and every AAR's res.
res_args=(-S "$root/src/main/res")
packages="com.android.base:com.meltezo.adsdkgroup:com.meltezo.player:com.kwad.sdk:com.vivo.mobad:com.heytap.msp.mobad.api"
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
rm -rf "$target/generated-sources/r"/*
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$packages"
# com/android/base/R$drawable.java of the first commit holds the name com.android.base.R$drawable.
base_r=$target/generated-sources/r/com/android/base/R.java
if [ -f "$base_r" ]; then sed -i '/public static final class drawable {/,/^    }/d' "$base_r"; fi

# 3. What Robolectric reads.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.cyvezo.tzclb
PROPS
