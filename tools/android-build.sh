#!/bin/bash
# The Android steps of the Maven build, which Maven has no plugin for here:
# Called as: android-build.sh <build dir> wipe|<R package>
#   wipe        - drop the AARs copied by an earlier build (stale versions clash)
#   <R package> - the source tree less held-out.txt, the AARs' classes on the class paths,
#                 the AARs' resources rewritten for aapt v1, R for every package, the resource
#                 apk and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$1
if [ "$2" = wipe ]; then rm -rf "$t/aar" "$t/aar-x"; exit 0; fi
pkg=$2
framework=/usr/share/android-framework-res/framework-res.apk

# 1. The sources that compile: src/main/java less each path that held-out.txt names
#    (and, for one build folder alone, that <build dir>/held-out.extra names); the tests likewise.
rm -rf "$t/src-main" "$t/src-test"; mkdir -p "$t/src-main" "$t/src-test"
cp -r "$root/src/main/java/." "$t/src-main/"
cp -r "$root/src/test/kotlin/." "$t/src-test/"
#    <build dir>/held-in.extra names listed paths that this build folder compiles all the same.
{ cat "$root/held-out.txt"; cat "$t/held-out.extra" 2>/dev/null || true; } | sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' \
  | grep -vxF -f <(cat "$t/held-in.extra" 2>/dev/null || true) | while IFS= read -r p; do
  rm -rf "$t/src-main/$p" "$t/src-test/$p"
done

# 2. AARs: classes onto the class paths, resources kept for aapt.
mkdir -p "$t/classes" "$t/test-classes"
rm -rf "$t/aar-x"; mkdir -p "$t/aar-x/res"
packages=()
uz() { unzip -qo "$@" || [ $? -eq 1 ]; } # 1: a warning, such as an empty jar
unpack() { # aar, classes dir
  local aar=$1 out=$2 name x
  name=$(basename "$aar" .aar); x=$t/aar-x/$name
  uz "$aar" -d "$x"
  case $name in # built against the old support library: its names to AndroidX, as Jetifier would
    arouter-api-*) java -cp "$t/kotlin-plugin/asm.jar:$t/kotlin-plugin/asm-commons.jar" "$root/tools/Jetify.java" "$x/classes.jar" ;;
  esac
  [ -f "$x/classes.jar" ] && uz "$x/classes.jar" -d "$out"
  for j in "$x"/libs/*.jar; do [ -f "$j" ] && uz "$j" -d "$out"; done
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$t/aar-x/res/$name"
  fi
  if [ -f "$x/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$t"/aar/main/*.aar; do [ -f "$a" ] && unpack "$a" "$t/classes"; done
for a in "$t"/aar/test/*.aar; do
  [ -f "$a" ] && [ ! -f "$t/aar/main/$(basename "$a")" ] && unpack "$a" "$t/test-classes"
done

rm -f "$t"/classes/META-INF/*.{SF,RSA,DSA} "$t"/test-classes/META-INF/*.{SF,RSA,DSA}

# aapt v1 can't read three things that newer library resources hold.
find "$t/aar-x/res" -path '*/values*' -name '*.xml' -exec sed -i \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find "$t/aar-x/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +

# 3. R for the app's packages and each AAR's, and the resource apk that Robolectric loads.
extra=$(printf '%s\n' com.veldalin.jiuliao.common com.veldalin.jiuliao.core com.chusu.puai "${packages[@]}" \
  | grep -vx "$pkg" | sort -u | paste -sd: -)
overlays=()
for d in "$t"/aar-x/res/*/; do overlays+=(-S "$d"); done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${overlays[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 4. Where Robolectric finds the manifest and the resources.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
