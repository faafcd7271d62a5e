#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and target/test-aars (classes into target/classes or
# target/test-classes, resources beside them), then runs Debian's aapt over the app's, the stand-ins' and the
# AARs' resources: R classes for every package into target/generated-sources/r and the resource package that
# Robolectric reads (target/app.ap_, named by test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
packages=(com.android.calendar)
[ -d stubs/res ] && res_args+=(-S stubs/res)
[ -f stubs/packages.txt ] && while read -r p; do [ -n "$p" ] && packages+=("$p"); done < stubs/packages.txt

unpack() { # aar, classes dir
    local aar=$1 out=$T/aar/$(basename "$1" .aar)
    if [ ! -f "$out/.done" ]; then
        rm -rf "$out"; mkdir -p "$out"
        unzip -qo "$aar" -d "$out"
        # aapt v1 refuses two aapt2 forms of values files: fix them
        if [ -d "$out/res" ]; then
            find "$out/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"/>#<attr name="\1"/>#g' \
                -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$out/.done"
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -s "$out/R.txt" ] && [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(pwd)/$T/app.ap_
android_custom_package=com.xiaomi.calendar
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
EOF
