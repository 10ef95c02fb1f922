#!/usr/bin/env bash
# Run by Maven before compiling: puts the classes of each AAR on the class path, makes R and the
# resource apk with Debian's aapt, and tells Robolectric where the manifest and resources are.
set -euo pipefail
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=() packages=()
for file in $out/aars/*.aar; do
  aar=${file%.aar}/
  unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  [ -s "$aar"R.txt ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done
aapt package -f -m -J $out/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=in.project.timematka
EOF
