#!/bin/bash
# Resource step of the build: unpacks the AARs that Maven copied to target/aars, rewrites the
# android.support names of SmartRefreshLayout 2 to androidx, makes R with Debian's aapt and writes
# Robolectric's test_config.properties.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=() PKGS=()
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  case "$aar" in *material-*) continue;; esac  # classes only
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
java -cp "$T/asm/*" build/Rewrite.java $T/classes/com/scwang/smart
EXTRA=$(IFS=:; echo "com.example.threelibrary:${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.apk
P=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$P/$T/resources.apk
android_custom_package=com.obrania.anmencun
PROPS
