#!/usr/bin/env python3
"""Does at build time what ARouter's arouter-register Gradle plugin does.

ARouter 1.5.2 (com.alibaba:arouter-api) finds its route tables in one of two ways. The
arouter-register plugin rewrites LogisticsCenter.loadRouterMap() so that it calls
register("com.alibaba.android.arouter.routes.ARouter$$Root$$<module>") (and the same for every
Providers and Interceptors table); register() marks the map as loaded by the plugin, so init()
skips the other way, a scan of the APK's dex files, which finds nothing on the JVM.

This script writes that same loadRouterMap() into target/classes/.../LogisticsCenter.class,
starting from the class in the served arouter-api AAR each time. The tables it lists are those
of the sources in the build (target/src-built) and those inside the unpacked AARs' jars
(arouter-api brings its own interceptor and autowired services). Usage: arouter_register.py <basedir>
"""
import glob
import os
import re
import struct
import sys
import zipfile

PKG = "com/alibaba/android/arouter/routes/"
TABLE = re.compile(r"ARouter\$\$(Root|Providers|Interceptors)\$\$\w+$")
TARGET = "com/alibaba/android/arouter/core/LogisticsCenter.class"


def table_names(base):
    names = set()
    for p in glob.glob(os.path.join(base, "target/src-built", PKG, "*.java")):
        n = os.path.basename(p)[:-5]
        if TABLE.match(n):
            names.add(PKG.replace("/", ".") + n)
    for jar in glob.glob(os.path.join(base, "target/aar/*/classes.jar")) + \
            glob.glob(os.path.join(base, "target/aar/*/libs/*.jar")):
        with zipfile.ZipFile(jar) as z:
            for e in z.namelist():
                if e.startswith(PKG) and e.endswith(".class"):
                    n = e[len(PKG):-6]
                    if TABLE.match(n):
                        names.add(PKG.replace("/", ".") + n)
    return sorted(names)


def read_original(base):
    for jar in glob.glob(os.path.join(base, "target/aar/arouter-api-*/classes.jar")):
        with zipfile.ZipFile(jar) as z:
            if TARGET in z.namelist():
                return z.read(TARGET)
    return None


def patch(data, names):
    """Returns the class with loadRouterMap() = { registerByPlugin = false; register(n)...; }."""
    u16 = lambda b, o: struct.unpack_from(">H", b, o)[0]
    u32 = lambda b, o: struct.unpack_from(">I", b, o)[0]
    cp_count = u16(data, 8)
    pos, i, utf8 = 10, 1, {}
    while i < cp_count:
        tag = data[pos]
        if tag == 1:
            ln = u16(data, pos + 1)
            utf8[i] = data[pos + 3:pos + 3 + ln].decode("utf-8", "replace")
            pos += 3 + ln
        elif tag in (3, 4):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (9, 10, 11, 12, 17, 18):
            pos += 5
        else:
            raise ValueError("unknown constant tag %d" % tag)
        i += 1
    cp_end = pos
    this_class = u16(data, cp_end + 2)

    # New constants: the table names, and a Methodref to this class's register(String).
    extra, nxt = bytearray(), cp_count

    def add(entry):
        nonlocal nxt
        extra.extend(entry)
        nxt += 1
        return nxt - 1

    def add_utf8(s):
        b = s.encode("utf-8")
        return add(bytes([1]) + struct.pack(">H", len(b)) + b)

    n_name = add_utf8("register")
    n_desc = add_utf8("(Ljava/lang/String;)V")
    nat = add(bytes([12]) + struct.pack(">HH", n_name, n_desc))
    mref = add(bytes([10]) + struct.pack(">HH", this_class, nat))
    strings = [add(bytes([8]) + struct.pack(">H", add_utf8(n))) for n in names]

    # Walk to the methods and find loadRouterMap()V.
    pos = cp_end + 6
    pos += 2 + 2 * u16(data, pos)  # interfaces
    n_fields = u16(data, pos)
    pos += 2
    for _ in range(n_fields):
        n_attr = u16(data, pos + 6)
        pos += 8
        for _ in range(n_attr):
            pos += 6 + u32(data, pos + 2)
    n_methods = u16(data, pos)
    pos += 2
    for _ in range(n_methods):
        name, desc, n_attr = utf8[u16(data, pos + 2)], utf8[u16(data, pos + 4)], u16(data, pos + 6)
        apos = pos + 8
        for _ in range(n_attr):
            alen = u32(data, apos + 2)
            if name == "loadRouterMap" and desc == "()V" and utf8[u16(data, apos)] == "Code":
                old_code = data[apos + 14:apos + 14 + u32(data, apos + 10)]
                # The original body is "iconst_0; putstatic registerByPlugin; return": keep the
                # first four bytes, then the register calls, then return.
                assert old_code[0] == 0x03 and old_code[1] == 0xB3 and old_code[-1] == 0xB1
                code = bytearray(old_code[:4])
                for s in strings:
                    code += bytes([0x13]) + struct.pack(">H", s)  # ldc_w
                    code += bytes([0xB8]) + struct.pack(">H", mref)  # invokestatic
                code += bytes([0xB1])
                body = struct.pack(">HHI", 1, 0, len(code)) + code + struct.pack(">HH", 0, 0)
                attr = data[apos:apos + 2] + struct.pack(">I", len(body)) + body
                out = bytearray(data[:8]) + struct.pack(">H", nxt) + data[10:cp_end] + extra
                out += data[cp_end:apos] + attr + data[apos + 6 + alen:]
                return bytes(out)
            apos += 6 + alen
        pos = apos
    raise ValueError("loadRouterMap()V not found")


def main():
    base = sys.argv[1]
    original = read_original(base)
    if original is None:
        sys.exit("arouter-api classes.jar not found under target/aar")
    names = table_names(base)
    out = os.path.join(base, "target/classes", TARGET)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "wb") as f:
        f.write(patch(original, names))
    print("arouter_register: loadRouterMap registers %d tables" % len(names))


if __name__ == "__main__":
    main()
