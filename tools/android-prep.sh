#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aars
# (classes.jar into target/classes, or target/test-classes for androidx.test), then runs aapt over the
# app's res/ and the AARs' res/ to make every R class and the resource APK that Robolectric reads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/aar-res $t/generated-sources/r
extra=cn.com.bravomex.projectk.act:com.example.androidwidgetlibrary:com.chad.library
overlays=()
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dest=$t/classes
  case $name in androidx.test*) dest=$t/test-classes ;; esac
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -p "$aar" classes.jar > $t/aar-res/$name.jar
    unzip -qo $t/aar-res/$name.jar -d $dest
  fi
  [ $dest = $t/classes ] || continue
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
    rm -rf $t/aar-res/$name && mkdir -p $t/aar-res/$name
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d $t/aar-res/$name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-res/$name/AndroidManifest.xml | head -1)
    extra=$extra:$pkg
    overlays+=(-S $t/aar-res/$name/res)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -I "$framework_res" --extra-packages "$extra" -F $t/resources.ap_
