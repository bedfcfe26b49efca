#!/usr/bin/env bash
# Weaves the two IPC aspects (IPCIntercept, DynamicIPCIntercept) into the compiled classes whose
# methods carry @IPCAnnotation / @DynamicIPCAnnotation, so that in a non-main process those calls
# go to the process that answers them. Left out: classes that already call the aspects (the
# sources hold woven copies of them) and aspects. Args: basedir, class path, aspectjtools jar.
set -euo pipefail
cd "$1"
out=target/classes; in=target/weave-in; asp=target/weave-aspects
rm -rf "$in" "$asp"
mkdir -p "$asp/com/ralbetec/jalnoren/ipc/intercept"
cp "$out"/com/ralbetec/jalnoren/ipc/intercept/{IPCIntercept,DynamicIPCIntercept}.class \
  "$asp/com/ralbetec/jalnoren/ipc/intercept/"
n=0
while read -r f; do
  grep -qaE 'com/ralbetec/jalnoren/ipc/intercept/|Lorg/aspectj/lang/annotation/Aspect;' "$f" && continue
  mkdir -p "$in/$(dirname "${f#$out/}")"
  cp "$f" "$in/${f#$out/}"
  n=$((n+1))
done < <(grep -rlaE 'Lcom/ralbetec/android/ipc/annotation/IPCAnnotation;|Lcom/ralbetec/jalnoren/ipc/DynamicIPCAnnotation;' "$out" --include='*.class')
echo "weave: $n classes"
[ "$n" -gt 0 ] || exit 0
java -Xmx2g -cp "$3" org.aspectj.tools.ajc.Main -17 -nowarn -Xlint:ignore \
  -inpath "$in" -aspectpath "$asp" -classpath "$2" -d "$out"
