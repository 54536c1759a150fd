#!/usr/bin/env bash
# Unpacks the AARs on the classpath, compiles the resources with aapt into R classes and
# a resource apk, and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in $(tr ':' '\n' < "$T/classpath.txt" | grep '\.aar$'); do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [[ $aar == */slidinguppanel/* ]]; then
        printf 'rule android.support.v4.** androidx.core.@1\nrule android.support.v7.widget.** androidx.recyclerview.widget.@1\n' > "$T/jarjar.rules"
        java -jar "$T/jarjar-1.3.jar" process "$T/jarjar.rules" "$d/classes.jar" "$d/classes-jetified.jar"
        mv "$d/classes-jetified.jar" "$d/classes.jar"
    fi
    [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d "$T/classes"
    [[ -d $d/res ]] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/samson.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/samson.ap_
android_merged_assets=$PWD/src/main/assets
EOF
