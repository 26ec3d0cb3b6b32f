#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, runs aapt on src/main/res and the AARs'
# resources (R classes and the compiled resources Robolectric loads) and writes Robolectric's
# test_config.properties. Argument: the build directory (target/).
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
aars="$out/aar-files"
exploded="$out/aar-exploded"
gen="$out/generated-sources/r"
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

# Unpack one AAR into $exploded/<name> and copy its classes into the given class folder.
explode() {
    local aar="$1" classes="$2" name dir jar
    name="$(basename "$aar" .aar)"
    dir="$exploded/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
}

res_args=(-S "$root/src/main/res")
packages="com.dorroria.login:com.dorroria.pay:com.valsarex.splash"
for aar in "$aars"/main/*.aar; do
    explode "$aar" "$out/classes"
    name="$(basename "$aar" .aar)"
    dir="$exploded/$name"
    # The androidx AARs give classes only: their resources clash with the support library's.
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
    fi
done
# Test-only AARs (brought by Robolectric), skipping those the main code already has.
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] && continue
    explode "$aar" "$out/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" -J "$gen" --extra-packages "$packages" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.valsarex.boxing
PROPS
