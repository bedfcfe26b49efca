#!/usr/bin/env python3
"""Swap two type ids of the app package (0x7f) in everything aapt wrote.

Debian's aapt 1 insists that type 0x01 of a package is attr ("First type is not
attr!"), while the hand-written R.java files (made by a newer tool) have anim at
0x7f01 and attr at 0x7f04.  So aapt links with those two type ids swapped in
public.xml, and this tool swaps them back in:
  - the resources.arsc of the .ap_ (type string order, typeSpec/type chunk ids,
    references in values, bag keys and bag parents),
  - every compiled XML file of the .ap_ (resource map, typed attribute values),
  - the generated R.java files (ids written as 0x7fTTEEEE), whose javadoc comments
    are dropped on the way (they are three quarters of the text javac would read).
Order among attrs is kept (all own attrs move together), so sorted styleables and
sorted XML attributes stay sorted.
Usage: swap_types.py <A> <B> <file.ap_> <R source dir>   (A, B as hex, e.g. 01 04)"""
import os, re, struct, sys, zipfile

A, B = int(sys.argv[1], 16), int(sys.argv[2], 16)
ap, rdir = sys.argv[3], sys.argv[4]
REF_TYPES = (0x01, 0x02, 0x07, 0x08)   # reference, attribute, dynamic ref/attr

def remap(x):
    if x >> 24 == 0x7f:
        t = (x >> 16) & 0xff
        if t == A:
            return (x & 0xff00ffff) | (B << 16)
        if t == B:
            return (x & 0xff00ffff) | (A << 16)
    return x

def fix_u32(buf, off):
    struct.pack_into('<I', buf, off, remap(struct.unpack_from('<I', buf, off)[0]))

def fix_value(buf, off):          # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REF_TYPES:
        fix_u32(buf, off + 4)

def fix_arsc(buf):
    hsize, total = struct.unpack_from('<HI', buf, 2)
    off = hsize
    while off < total:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:
            fix_package(buf, off, chsize, csize)
        off += csize

def fix_package(buf, p, hsize, size):
    pkg_id = struct.unpack_from('<I', buf, p + 8)[0]
    if pkg_id != 0x7f:
        return
    type_strings = struct.unpack_from('<I', buf, p + 8 + 4 + 256)[0]
    # type string pool: swap the offsets of entries A-1 and B-1
    sp = p + type_strings
    sp_hsize = struct.unpack_from('<H', buf, sp + 2)[0]
    n = struct.unpack_from('<I', buf, sp + 8)[0]
    if max(A, B) <= n:
        oa, ob = sp + sp_hsize + 4 * (A - 1), sp + sp_hsize + 4 * (B - 1)
        va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
        struct.pack_into('<I', buf, oa, vb)
        struct.pack_into('<I', buf, ob, va)
    off, end = p + hsize, p + size
    while off < end:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype in (0x0202, 0x0201):          # typeSpec, type: id is the first byte
            tid = buf[off + 8]
            buf[off + 8] = B if tid == A else A if tid == B else tid
        if ctype == 0x0201:
            fix_type(buf, off, chsize)
        off += csize

def fix_type(buf, t, hsize):
    count, entries_start = struct.unpack_from('<II', buf, t + 12)
    for i in range(count):
        eo = struct.unpack_from('<I', buf, t + hsize + 4 * i)[0]
        if eo == 0xffffffff:
            continue
        e = t + entries_start + eo
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:                     # complex: map entry
            fix_u32(buf, e + 8)                # parent
            mcount = struct.unpack_from('<I', buf, e + 12)[0]
            m = e + esize
            for _ in range(mcount):
                fix_u32(buf, m)                # key (attr id)
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esize)

def fix_xml(buf):
    hsize, total = struct.unpack_from('<HI', buf, 2)
    off = hsize
    while off < total:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:                    # resource map
            for o in range(off + chsize, off + csize, 4):
                fix_u32(buf, o)
        elif ctype == 0x0102:                  # start element
            ext = off + chsize
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:                  # cdata
            fix_value(buf, off + chsize + 4)
        off += csize

tmp = ap + '.tmp'
with zipfile.ZipFile(ap) as zin, zipfile.ZipFile(tmp, 'w') as zout:
    for info in zin.infolist():
        data = zin.read(info)
        if info.filename == 'resources.arsc':
            data = bytearray(data); fix_arsc(data); data = bytes(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = bytearray(data); fix_xml(data); data = bytes(data)
        zout.writestr(info, data)
os.replace(tmp, ap)

pat = re.compile(r'0x7f(%02x|%02x)([0-9a-fA-F]{4})' % (A, B))
for root, _, files in os.walk(rdir):
    for f in files:
        if f == 'R.java':
            path = os.path.join(root, f)
            s = open(path).read()
            s = re.sub(r'\n\s*\n', '\n', re.sub(r'/\*.*?\*/\s*', '', s, flags=re.S))
            s = pat.sub(lambda m: '0x7f%02x%s' % (B if int(m.group(1), 16) == A else A, m.group(2)), s)
            open(path, 'w').write(s)
