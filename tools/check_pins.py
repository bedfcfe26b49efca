#!/usr/bin/env python3
"""Check that the app package's generated R.java gives every (type, name) pinned in
src/main/res/values/public.xml the pinned id.  Usage: check_pins.py <basedir>"""
import re, sys, os
base = sys.argv[1]
pins = re.findall(r'<public type="(\w+)" name="([\w.]+)" id="(0x[0-9a-f]+)"',
                  open(os.path.join(base, 'src/main/res/values/public.xml')).read())
r = open(os.path.join(base, 'target/generated-sources/r/com/ralbetec/jalnoren/recommend/overseas/R.java')).read()
gen, cur = {}, None
for line in r.splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m: cur = m.group(1)
    m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m: gen[(cur, m.group(1))] = int(m.group(2), 16)
bad = [(t, n, i, gen.get((t, n.replace('.', '_')))) for t, n, i in pins
       if gen.get((t, n.replace('.', '_'))) != int(i, 16)]
for b in bad[:20]:
    print('MISMATCH %s/%s pinned %s generated %s' % (b[0], b[1], b[2], hex(b[3]) if b[3] else None))
print('%d pins, %d mismatches' % (len(pins), len(bad)))
sys.exit(1 if bad else 0)
