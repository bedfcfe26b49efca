#!/usr/bin/env python3
# jetify.py <dir>...: rewrites the android.support class names in the class files under each
# <dir> to their androidx names, as an Android build's Jetifier does for a library built against
# the support library (SmartRefreshLayout 2.x, io.github.scwang90:refresh-layout-kernel, and
# ARouter's arouter-api 1.5.2 are).
# Only CONSTANT_Utf8 entries change; the rest of a class file refers to them by index.
import os, struct, sys

MAP = [  # longest prefixes first
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v4/app/', 'androidx/core/app/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/annotation/', 'androidx/annotation/'),
]


def fix(s):
    for a, b in MAP:
        s = s.replace(a, b)
    return s


def jetify(data):
    out = bytearray(data[:10])
    n = struct.unpack('>H', data[8:10])[0]
    i, k, changed = 10, 1, False
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            raw = data[i + 3:i + 3 + ln]
            s = raw.decode('utf-8', 'surrogatepass') if b'android/support/' in raw else None
            if s is not None:
                raw = fix(s).encode('utf-8', 'surrogatepass')
                changed = True
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5,
                    15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                k += 1
        k += 1
    out += data[i:]
    return bytes(out) if changed else None


for d in sys.argv[1:]:
    for root, _, files in os.walk(d):
        for f in files:
            if f.endswith('.class'):
                p = os.path.join(root, f)
                new = jetify(open(p, 'rb').read())
                if new is not None:
                    open(p, 'wb').write(new)
