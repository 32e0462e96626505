#!/usr/bin/env bash
# Build step run by Maven (antrun): Maven puts no AAR on a class path, so the classes of each AAR
# that the dependency plugin copied go where javac and the tests see them, and Debian's aapt
# compiles the app's resources with the AARs' resources into R classes and a resource package
# for Robolectric. Without an argument: before compile. With "test": before the tests.
set -euo pipefail
target="$PWD/target"

unpack() { # $1: kind of AARs copied to target/aar-files, $2: classes folder
    mkdir -p "$target/aar/$1" "$2"
    for file in "$target/aar-files/$1"/*.aar; do
        [ -f "$file" ] || continue
        aar="$target/aar/$1/$(basename "$file" .aar)"
        unzip -qo "$file" -d "$aar"
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}

if [ "${1:-}" = test ]; then
    unpack test "$target/test-classes"
    mkdir -p "$target/test-classes/com/android/tools"
    cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app-resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.velsatia.instastorysaver.storydownloaderforinstagram
PROPS
    exit 0
fi

unpack resources "$target/classes"
unpack classes-only "$target/classes"

resources=(-S src/main/res)
packages=()
for aar in "$target"/aar/resources/*/; do
    if [ -d "$aar/res" ]; then resources+=(-S "$aar/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${resources[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app-resources.ap_"
