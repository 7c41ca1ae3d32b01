#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): unzips the AARs that
# maven-dependency-plugin copied, puts their classes on the class path, patches the library
# resources that Debian's aapt v1 rejects, links all resources into R and target/resources.ap_,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
mkdir -p "$target/r-new" "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

packages=()
res_dirs=()
for aar in "$target"/aar-deps/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1: no <id name=".."/> in values, no format= on android: attrs, no forward @id/.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")/<attr \1/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        fi
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/r-new" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

# R files are replaced only when they change, so an unchanged build compiles nothing again.
(cd "$target/r-new" && find . -name R.java) | while read -r f; do
    cmp -s "$target/r-new/$f" "$target/generated-sources/r/$f" ||
        install -D "$target/r-new/$f" "$target/generated-sources/r/$f"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.learning.e_learning
PROPS
