#!/usr/bin/env python3
"""Copy one AAR's res/ to a new folder in a form Debian's aapt 1 (with the API 29
framework-res) accepts:
  - <id name="x"/> and <id name="x"></id> in values*.xml -> <item type="id" name="x"/>
  - <macro name="m">v</macro> (newer AAPT2) is removed and every @macro/m replaced by v
  - every @+id/x of the AAR's XML files is also declared in values/aapt1_ids.xml
    (aapt 1 rejects an @id/x that comes before its @+id/x)
  - <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>
  - a styleable's <attr name="android:X"/> for an X the framework lacks becomes a local attr
    android_X (declared in values/aapt1_ids.xml), so R keeps the field Styleable_android_X
    that the AAR's classes read (they then see no value)
  - format="..." is dropped from <attr name="android:X" ...> (aapt 1 sees a redefinition)
  - folders with a version qualifier above the framework's API (-v30 and up) are left out
  - attributes android:X="..." and <item name="android:X"> for a framework attr X that the
    framework-res does not declare public (android:lStar, ...) are dropped, and so are
    <item>s whose value refers to an unknown @android:/?android: resource.
Usage: prep_aar_res.py <framework-names.txt> <max-api> <src res> <dst res>
framework-names.txt holds one 'type/name' a line (public framework resources)."""
import os, re, shutil, sys

names_file, max_api, src, dst = sys.argv[1], int(sys.argv[2]), sys.argv[3], sys.argv[4]
known = set(open(names_file).read().split())
ver_re = re.compile(r'-v(\d+)(?:-|$)')
id_re = re.compile(r'<id\s+name="([^"]*)"\s*(?:/>|>\s*</id>)')
attr_re = re.compile(r'\s+android:([\w]+)="[^"]*"')
macro_re = re.compile(r'[ \t]*<macro\s+name="(\w+)"\s*>(.*?)</macro>[ \t]*\n?', re.S)
styl_attr_re = re.compile(r'<attr\s+name="android:(\w+)"\s*/>')
local_attrs = set()
frac_re = re.compile(r'<dimen\s+name="(\w+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>')
use_re = re.compile(r'@macro/(\w+)')
fwattr_re = re.compile(r'<attr\s[^>]*name="android:[^>]*>')
item_re = re.compile(r'[ \t]*<item\s+name="android:(\w+)"[^>]*?(?:/>|>(.*?)</item>)[ \t]*\n?', re.S)
ref_re = re.compile(r'[@?]\+?android:(?:(\w+)/)?(\w+)')

def ref_known(m):
    return ((m.group(1) or 'attr') + '/' + m.group(2)) in known

def fix(text, is_values):
    for _ in range(10):
        text = use_re.sub(lambda m: macros[m.group(1)], text)
    if is_values:
        text = macro_re.sub('', text)
        text = frac_re.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = id_re.sub(r'<item type="id" name="\1"/>', text)
        text = fwattr_re.sub(lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        def item(m):
            if 'attr/' + m.group(1) not in known:
                return ''
            if m.group(2) and not all(ref_known(r) for r in ref_re.finditer(m.group(2))):
                return ''
            return m.group(0)
        text = item_re.sub(item, text)
        def styl_attr(m):
            if 'attr/' + m.group(1) in known:
                return m.group(0)
            local_attrs.add('android_' + m.group(1))
            return '<attr name="android_%s"/>' % m.group(1)
        text = styl_attr_re.sub(styl_attr, text)
    return attr_re.sub(lambda m: m.group(0) if 'attr/' + m.group(1) in known else '', text)

dirs = [d for d in sorted(os.listdir(src))
        if not (ver_re.search(d) and int(ver_re.search(d).group(1)) > max_api)]
macros = {}
for d in dirs:
    if d.startswith('values'):
        for f in os.listdir(os.path.join(src, d)):
            if f.endswith('.xml'):
                text = open(os.path.join(src, d, f), encoding='utf-8').read()
                macros.update((m.group(1), m.group(2).strip()) for m in macro_re.finditer(text))
shutil.rmtree(dst, ignore_errors=True)
new_ids, value_ids = set(), set()
for d in dirs:
    os.makedirs(os.path.join(dst, d))
    for f in os.listdir(os.path.join(src, d)):
        s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
        if f.endswith('.xml'):
            text = fix(open(s, encoding='utf-8').read(), d.startswith('values'))
            open(t, 'w', encoding='utf-8').write(text)
            new_ids.update(re.findall(r'@\+id/(\w+)', text))
            if d.startswith('values'):
                value_ids.update(re.findall(r'<item\s+type="id"\s+name="(\w+)"', text))
        else:
            shutil.copyfile(s, t)
ids = sorted(new_ids - value_ids)
if ids or local_attrs:
    os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
    with open(os.path.join(dst, 'values', 'aapt1_ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % i for i in ids)
        f.writelines('    <attr name="%s"/>\n' % a for a in sorted(local_attrs))
        f.write('</resources>\n')
