#!/usr/bin/env bash
# Run by pom.xml (generate-sources) with jarjar's class path as $1. Unpacks the AARs that Maven
# copied to target/aar, puts their classes into target/classes (colorpicker's relocated to
# AndroidX first), and links the app's and the AARs' resources with aapt into R.java and
# target/resources.apk, which Robolectric loads.
set -euo pipefail
t=target
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar-x/$(basename "$aar" .aar)"
    # An AAR is unpacked once; $d/.done marks it.
    [ "$d/.done" -nt "$aar" ] && fresh=1 || fresh=
    [ -n "$fresh" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
    if [ -z "$fresh" ] && [[ "$d" == *colorpicker* ]]; then
        printf '%s\n' 'rule android.support.v7.app.** androidx.appcompat.app.@1' \
            'rule android.support.v4.graphics.** androidx.core.graphics.@1' \
            'rule android.support.v4.view.** androidx.core.view.@1' > "$d/rules.txt"
        java -cp "$1" org.pantsbuild.jarjar.Main process "$d/rules.txt" "$d/classes.jar" "$d/relocated.jar"
        mv "$d/relocated.jar" "$d/classes.jar"
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -z "$fresh" ] && [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'; fi
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # aapt v1 rejects <id name=".."/> in values files.
        [ -n "$fresh" ] || find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    touch "$d/.done"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.apk" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
