#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, runs aapt
# once over the app's and the AARs' resources (R for com.cyvatix and every library package, and the
# resources APK), and writes Robolectric's test_config.properties and the test JVMs' hosts files.
set -euo pipefail
t=${1:-target}
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-x
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
for aar in $t/aars-test/*.aar; do
  [ -f "$t/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > $t/aar-x/test.jar
  unzip -q -o $t/aar-x/test.jar -d $t/test-classes -x 'META-INF/*' || [ $? = 11 ]
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
# One hosts file per test JVM (surefire fork number k): the app's hosts go to loopback 127.0.0.k.
mkdir -p $t/hosts
for k in $(seq 1 64); do sed "s/^127\.0\.0\.1 /127.0.0.$k /" stubs/hosts > $t/hosts/$k; done
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyvatix
PROPS
