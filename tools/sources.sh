#!/usr/bin/env bash
# Copies the sources in the build, src/main/java less the paths listed in not-yet-built.txt,
# to target/src-built (the compilers' source root).
set -euo pipefail
cd "$1"
rm -rf target/src-built && mkdir -p target/src-built
find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | sort > target/all-sources.txt
sed '/^#/d; /^$/d' not-yet-built.txt | sort | comm -23 target/all-sources.txt - \
  | sed 's|^src/main/java/||' | (cd src/main/java && xargs -d '\n' cp --parents -p -t ../../../target/src-built)
# What ARouter's arouter-register plugin does: LogisticsCenter.loadRouterMap registers the route
# tables of the sources in the build (tools/arouter_register.py).
python3 tools/arouter_register.py .
