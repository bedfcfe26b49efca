#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aar/<artifactId>-<version>/
# and puts its classes (classes.jar and libs/*.jar) into a fresh target/classes, where the
# compilers and the tests find them (so no class of an earlier build is left there).
set -euo pipefail
cd "$1"
rm -rf target/classes target/kotlin-classes
mkdir -p target/aar target/classes
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    touch "$d/.unpacked"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      unzip -q -o "$j" -d target/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
    fi
  done
done
# SmartRefreshLayout 2.x and ARouter are built against the support library: Jetifier's renaming, as on a device build.
python3 tools/jetify.py target/classes/com/scwang/smart target/classes/com/alibaba/android/arouter
