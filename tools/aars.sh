#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aar/<artifactId>-<version>/
# and puts its classes (classes.jar and libs/*.jar) into target/classes, where the Kotlin and
# Java compilers and the tests find them.
set -euo pipefail
cd "$1"
mkdir -p target/aar target/classes
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d target/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
    done
    touch "$d/.unpacked"
  fi
done
