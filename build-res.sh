#!/bin/bash
# build-res.sh TARGET_DIR      (run by exec-maven-plugin in generate-sources, from pom.xml)
# Links the resources with Debian's aapt v1 (apt-get install -y aapt android-framework-res).
# Expects maven-dependency-plugin to have copied the AARs to TARGET/aars/main (compile scope)
# and TARGET/aars/all (test scope). Then:
#  1. unpacks every AAR; classes.jar + libs/*.jar go into TARGET/classes (main AARs) or
#     TARGET/test-classes (test-only AARs, e.g. androidx.test:monitor from Robolectric)
#  2. patches the AARs' res/ so that aapt v1 accepts them
#  3. aapt v1 links app res + all AAR res against framework-res.apk (API 29):
#     R.java for the app and every library package -> TARGET/generated-sources/r,
#     resources APK (manifest + resources.arsc + assets) -> TARGET/resources.ap_ (for Robolectric)
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack_jars() { # $1 = unpacked AAR dir, $2 = classes dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

pkgs=(); resargs=(); assetargs=()
[ -d src/main/assets ] && assetargs+=(-A src/main/assets)
for f in "$T"/aars/main/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  unzip -q -o "$f" -d "$d"
  unpack_jars "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
  [ -d "$d/assets" ] && assetargs+=(-A "$d/assets")
  # an R class for every library that has resources or sees some (non-empty R.txt)
  if { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; } || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for f in "$T"/aars/all/*.aar; do       # test-only AARs
  n=$(basename "$f" .aar)
  [ -f "$T/aars/main/$n.aar" ] && continue
  d="$T/aar/test-$n"; unzip -q -o "$f" -d "$d"; unpack_jars "$d" "$T/test-classes"
done

# aapt v1 vs. AAR res produced by aapt2:
#  - <id name="x"/> shorthand is unknown                      -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> inside declare-styleable "redefines" a framework attr
#  - "@id/x" forward references in layouts/xml               -> "@+id/x"
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;'
find "$T/aar" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'

pkgs+=(com.quexin.pickmedialib)   # the media library stand-in in stubs/ reads the app's ids through its own R
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'info.zalrivo.net' | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${resargs[@]}" \
  "${assetargs[@]}" \
  -I "$FW" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
