#!/usr/bin/env bash
# Run by Maven in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/<scope>.
# Unpacks each AAR (classes into target/classes, test-scope ones into target/test-classes), compiles
# the app's res with the libraries' res by aapt v1 into target/generated-sources/r and
# target/resources.ap_, and writes the file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# Skip everything when neither the AARs nor the app's res or manifest changed since the last run.
sum=$( (find "$T/aar" -name '*.aar' -printf '%P\n' 2>/dev/null | sort
        find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -printf '%p %T@\n' 2>/dev/null | sort) | md5sum || true)
if [ -f "$T/resources.ap_" ] && [ "$(cat "$T/res.sum" 2>/dev/null)" = "$sum" ]; then
    rm -rf "$T/aar"
    exit 0
fi

rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=()
for aar in $(find "$T/aar" -name '*.aar' | sort); do
    scope=$(basename "$(dirname "$aar")")
    dir=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    classes=$T/classes
    [ "$scope" = test ] && classes=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Three lossless rewrites that aapt v1 needs in newer library res.
        find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
        find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
aapt package -f -m --no-crunch --auto-add-overlay -I "$FRAMEWORK" \
    -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" "${assets[@]}" "${extra[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.allevia
PROPS
echo "$sum" > "$T/res.sum"
rm -rf "$T/aar"
