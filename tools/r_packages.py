#!/usr/bin/env python3
"""Print, one a line, the packages whose R class the sources in src/main/java use:
packages named in `import X.R` / `import X.R.*` / `import X.R.type` lines and in
fully qualified `X.R.type.name` uses, plus the own package of every file that uses
`R.` unqualified without importing an R.  Packages that already have a hand-written
R.java, android.*, and the packages given as arguments are left out.
Usage: python3 tools/r_packages.py <basedir> [exclude-pkg ...]"""
import os, re, sys

base, exclude = sys.argv[1], set(sys.argv[2:])
src = os.path.join(base, 'src/main/java')
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+?)\.R(?:\s*;|\s*$|\s+as\s|\.)', re.M)
fq_re = re.compile(r'(?<![\w.])((?:[a-z_]\w*\.)+[a-z_]\w*)\.R\.[a-z]+\.\w')
bare_re = re.compile(r'(?<![\w.$])R\.[a-z]+\.\w')
comment_re = re.compile(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', re.S)

need, own_r = set(), set()
for root, _, files in os.walk(src):
    for f in files:
        if not f.endswith(('.java', '.kt')):
            continue
        text = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
        m = pkg_re.search(text)
        pkg = m.group(1) if m else ''
        if f == 'R.java':
            own_r.add(pkg)
            continue
        code = comment_re.sub(' ', text)
        imports = set(imp_re.findall(code))
        need |= imports
        need |= set(fq_re.findall(code))
        if not imports and bare_re.search(code):
            need.add(pkg)
need = {p for p in need if p and p != 'android' and not p.startswith('android.')}
for p in sorted(need - own_r - exclude):
    print(p)
