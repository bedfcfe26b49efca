#!/usr/bin/env bash
# Weaves the two IPC aspects (IPCIntercept, DynamicIPCIntercept) into the compiled classes whose
# methods carry @IPCAnnotation / @DynamicIPCAnnotation, so that in a non-main process those calls
# go to the process that answers them; and HookAdHapProtocolAspect (its own quick-app block around
# shouldOverrideUrlLoading) into the app's own web-view clients: the classes built from
# target/src-built that declare that method. Left out: classes that already call the aspects (the
# sources hold woven copies of them), aspects and ajc's closures. Args: basedir, class path,
# aspectjtools jar.
set -euo pipefail
cd "$1"
out=target/classes; in=target/weave-in; asp=target/weave-aspects
hap=com/ralbetec/jalnoren/ad/core/hook/HookAdHapProtocolAspect
rm -rf "$in" "$asp"
mkdir -p "$asp/com/ralbetec/jalnoren/ipc/intercept" "$asp/${hap%/*}"
cp "$out"/com/ralbetec/jalnoren/ipc/intercept/{IPCIntercept,DynamicIPCIntercept}.class \
  "$asp/com/ralbetec/jalnoren/ipc/intercept/"
n=0
while read -r f; do
  grep -qaE "com/ralbetec/jalnoren/ipc/intercept/|$hap|Lorg/aspectj/lang/annotation/Aspect;|org/aspectj/runtime/internal/AroundClosure" "$f" && continue
  mkdir -p "$in/$(dirname "${f#$out/}")"
  cp "$f" "$in/${f#$out/}"
  n=$((n+1))
done < <({ grep -rlaE 'Lcom/ralbetec/android/ipc/annotation/IPCAnnotation;|Lcom/ralbetec/jalnoren/ipc/DynamicIPCAnnotation;' "$out" --include='*.class'
  grep -rla 'shouldOverrideUrlLoading' "$out" --include='*.class' | while read -r f; do
    s=${f#$out/}; s=${s%%\$*}; s=${s%.class}
    if [ -f "target/src-built/$s.java" ] || [ -f "target/src-built/$s.kt" ]; then echo "$f"; fi
  done; } | sort -u)
echo "weave: $n classes"
[ "$n" -gt 0 ] || exit 0
# The aspect goes in with the classes (ajc makes it an aspect, as the build plugin does on a
# device build) or, woven by an earlier run, on the aspect path.
if grep -qa 'ajc\$perSingletonInstance' "$out/$hap.class"; then
  cp "$out/$hap.class" "$asp/$hap.class"
else
  mkdir -p "$in/${hap%/*}" && cp "$out/$hap.class" "$in/$hap.class"
fi
java -Xmx2g -cp "$3" org.aspectj.tools.ajc.Main -17 -nowarn -Xlint:ignore \
  -inpath "$in" -aspectpath "$asp" -classpath "$2" -d "$out"
