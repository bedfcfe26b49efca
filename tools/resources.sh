#!/usr/bin/env bash
# Resource pipeline, run by the pom in generate-sources:  bash tools/resources.sh <basedir>
#  1. For each AAR unpacked in target/aar/<artifactId>-<version>/ (the highest version
#     when one artifactId is there twice): its package goes on --extra-packages, and its
#     res/ is copied to target/aar-res/<name>/ in a form Debian's aapt 1 accepts
#     (tools/prep_aar_res.py).
#  2. aapt links src/main/res + all AAR res into target/resources.ap_ and writes R.java
#     for the app package, every AAR package and every own package whose R the sources
#     use (tools/r_packages.py; packages with a hand-written R.java get none) into
#     target/generated-sources/r.  src/main/res/values/public.xml pins the ids of the
#     hand-written R.java files; aapt 1 needs attr as type 0x01, so it links with the attr
#     and 0x01 type ids swapped and tools/swap_types.py swaps them back afterwards.
#  3. Writes target/test-classes-extra/com/android/tools/test_config.properties (Robolectric).
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=$BASE/target
TOOLS=$BASE/tools
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.ralbetec.jalnoren.recommend.overseas
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS_DIR=$BASE/src/main/assets
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "resources.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$T"

# Public framework resources (type/name) and the framework's API level.
aapt dump resources "$FW" \
  | sed -nE 's/.*spec resource 0x01[0-9a-f]{6} android:([a-z-]+\/[^:]+): flags=0x4.*/\1/p' > "$T/framework-names.txt"
FW_API=$(aapt dump badging "$FW" 2>/dev/null | sed -nE "s/.*platformBuildVersionCode='([0-9]+)'.*/\1/p")
FW_API=${FW_API:-29}

# 1. AARs: newest version of each artifactId.
rm -rf "$T/aar-res" "$T/app-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r"
AARS=$(for d in "$T"/aar/*/; do n=$(basename "$d"); [ -f "$d/AndroidManifest.xml" ] && echo "${n%%-[0-9]*} $n"; done \
       | sort -k1,1 -k2,2V | awk '{last[$1]=$2} END {for (a in last) print last[a]}' | sort)
RES_ARGS=()
PKGS=()
for name in $AARS; do
  d=$T/aar/$name
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -nE 's/.*<manifest[^>]*[[:space:]]package="([^"]+)".*/\1/p')
    [ -n "$p" ] && PKGS+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    python3 "$TOOLS/prep_aar_res.py" "$T/framework-names.txt" "$FW_API" "$d/res" "$T/aar-res/$name"
    RES_ARGS+=(-S "$T/aar-res/$name")
  fi
done
while read -r p; do PKGS+=("$p"); done < <(python3 "$TOOLS/r_packages.py" "$BASE" "$APP_PKG" "${PKGS[@]}")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)

# 2. The app's res, as a linked copy whose public.xml has attr and type 0x01 swapped.
mkdir -p "$T/app-res" && cp -al "$RES/." "$T/app-res/"
SWAP=""
if [ -f "$RES/values/public.xml" ]; then
  ATTR_T=$(sed -nE 's/.*type="attr".*id="0x7f([0-9a-f]{2}).*/\1/p' "$RES/values/public.xml" | head -1)
  if [ -n "$ATTR_T" ] && [ "$ATTR_T" != 01 ]; then
    SWAP=$ATTR_T
    rm "$T/app-res/values/public.xml"
    sed -E "s/id=\"0x7f01/id=\"0x7fXX/; s/id=\"0x7f$SWAP/id=\"0x7f01/; s/id=\"0x7fXX/id=\"0x7f$SWAP/" \
      "$RES/values/public.xml" > "$T/app-res/values/public.xml"
  fi
fi
ASSETS=()
[ -d "$ASSETS_DIR" ] && ASSETS=(-A "$ASSETS_DIR")
rm -f "$T/resources.ap_"
set +e
aapt package -f -m --no-crunch --auto-add-overlay \
  -J "$T/generated-sources/r" -M "$MANIFEST" -S "$T/app-res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" --extra-packages "$EXTRA" -F "$T/resources.ap_" 2> "$T/aapt.log"
rc=$?
set -e
sed "s|$T/app-res/|$RES/|g" "$T/aapt.log" >&2
[ $rc = 0 ] || { echo "resources.sh: aapt failed ($rc)" >&2; exit $rc; }
python3 "$TOOLS/swap_types.py" 01 "${SWAP:-01}" "$T/resources.ap_" "$T/generated-sources/r"

# 3. Robolectric's build-system file.
P=$T/test-classes-extra/com/android/tools
mkdir -p "$P"
{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$MANIFEST"
  [ -d "$ASSETS_DIR" ] && echo "android_merged_assets=$ASSETS_DIR"
  echo "android_custom_package=$APP_PKG"
} > "$P/test_config.properties"
echo "resources.sh: linked $RES and $((${#RES_ARGS[@]} / 2)) AAR res dirs; R.java for $APP_PKG and $(echo "$EXTRA" | tr ':' '\n' | grep -c .) more packages"

# 4. Compile the generated R classes once into target/classes (as sources they would be read
#    again by every compile: they are large).
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
mkdir -p "$T/classes"
javac -J-Xmx4g -nowarn -proc:none -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
