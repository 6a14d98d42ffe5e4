#!/usr/bin/env bash
# Build step run by Maven in generate-sources, after the AARs are copied to target/aars:
# unpacks each AAR (its classes into target/classes), links the app's resources and the AARs'
# with Debian's aapt into target/resources.ap_ and R, gives each library package an R of its own,
# and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$t/generated-sources/r

rm -rf $t/aar "$gen"
mkdir -p $t/aar "$gen" $t/classes $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt (not aapt2) takes neither <id name=".."/>, format= on android: attrs, nor forward @id/
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $framework -J "$gen" -F $t/resources.ap_

# The libraries read their own R classes: each gets one whose inner classes extend the app's.
appR=$gen/com/selrezo/vendorsow/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$appR")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for type in $types; do
            echo "    public static final class $type extends com.selrezo.vendorsow.R.$type {}"
        done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$base/src/main/AndroidManifest.xml" "$base/$t/resources.ap_" \
    > $t/test-classes/com/android/tools/test_config.properties
