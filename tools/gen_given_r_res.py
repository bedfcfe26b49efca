#!/usr/bin/env python3
"""One-off: write plain resources for every id pinned in src/main/res/values/public.xml
that neither another file of src/main/res nor an unpacked AAR (target/aar/*/res) defines,
so the link has everything the hand-written R.java files name.  Writes only files named
*_given_r.xml in res/values/ and files listed in tools/given-r-files.txt; reruns replace them.
Usage: python3 tools/gen_given_r_res.py [basedir]   (run after the AARs are unpacked)"""
import glob, os, re, struct, sys, wave

base = sys.argv[1] if len(sys.argv) > 1 else '.'
res = os.path.join(base, 'src/main/res')
listing = os.path.join(base, 'tools/given-r-files.txt')
ANDROID = 'xmlns:android="http://schemas.android.com/apk/res/android"'

# Drop what an earlier run wrote.
if os.path.exists(listing):
    for f in open(listing).read().split():
        p = os.path.join(res, f)
        if os.path.exists(p):
            os.remove(p)
for p in glob.glob(os.path.join(res, 'values', '*_given_r.xml')):
    os.remove(p)

pins = re.findall(r'<public type="(\w+)" name="([\w.]+)"', open(os.path.join(res, 'values/public.xml')).read())

defined = set()
def scan(resdir):
    for d in os.listdir(resdir):
        full = os.path.join(resdir, d)
        if not os.path.isdir(full):
            continue
        t = d.split('-')[0]
        for f in os.listdir(full):
            if t == 'values':
                if f == 'public.xml' or not f.endswith('.xml'):
                    continue
                text = open(os.path.join(full, f), encoding='utf-8', errors='replace').read()
                for tag, name in re.findall(r'<(\w[\w-]*)\s[^>]*?name="([\w.:]+)"', text):
                    if tag in ('item', 'attr'):
                        continue
                    kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    defined.add((kind, name))
                # an <attr name="x"/> without format only refers to x; it defines nothing
                for a in re.findall(r'<attr\s[^>]*>', text):
                    m = re.search(r'name="([\w.:]+)"', a)
                    if m and ('format=' in a or not a.endswith('/>')):
                        defined.add(('attr', m.group(1)))
                for typ, name in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([\w.]+)"', text):
                    defined.add((typ, name))
                for name, typ in re.findall(r'<item\s[^>]*?name="([\w.]+)"[^>]*?type="(\w+)"', text):
                    defined.add((typ, name))
            else:
                defined.add((t, f.split('.')[0]))
scan(res)
for r in glob.glob(os.path.join(base, 'target/aar/*/res')):
    scan(r)
missing = [(t, n) for t, n in pins if (t, n) not in defined]

words = lambda n: n.replace('_', ' ').strip().capitalize()
STRINGS = {'app_name': 'Recommend', 'bb_app_language': 'en',
           'ad_action_click_details': 'Click for details', 'ad_action_download': 'Download',
           'ad_exit_screen_btn_exit_title': 'Exit', 'ad_exit_screen_btn_play_title': 'Keep playing',
           'ad_exit_screen_title': 'Do you want to exit?'}
COLORS = {'black': '#FF000000', 'white': '#FFFFFFFF', 'red': '#FFFF0000', 'blue': '#FF2196F3',
          'purple_200': '#FFBB86FC', 'purple_500': '#FF6200EE', 'purple_700': '#FF3700B3',
          'teal_200': '#FF03DAC5', 'teal_700': '#FF018786'}
def color(name):
    n = name[3:] if name.startswith('ad_') else name
    if n in COLORS:
        return COLORS[n]
    m = re.fullmatch(r'(black|gray|grey)([0-9A-Fa-f]{2})', n)
    if m:
        return '#FF' + m.group(2).upper() * 3
    if n.startswith('black'):
        return '#FF000000'
    if n.startswith('blue'):
        return COLORS['blue']
    if n.endswith('bg'):
        return '#FFF2F2F2'
    return '#FF888888'
def dimen(name):
    m = re.search(r'_(sp|dp)_(\d+)$', name)
    return m.group(2) + m.group(1) if m else ('12sp' if '_sp_' in name else '8dp')
ATTR_FORMATS = {'placeholder': 'reference', 'errorPlaceholder': 'reference',
                'pagScaleMode': 'integer', 'fontProviderFallbackQuery': 'string'}
STYLES = {'AppTheme': ('Theme.MaterialComponents.Light.NoActionBar', {}),
          'MainAppTheme': ('AppTheme', {}),
          'GraftLoadingTheme': ('AppTheme', {}),
          'AdNoTitleTranslucentTheme': ('Theme.AppCompat.Light.NoActionBar',
                                        {'android:windowIsTranslucent': 'true',
                                         'android:windowBackground': '@android:color/transparent'}),
          'AccountDialog': ('Theme.AppCompat.Light.Dialog', {}),
          'RatingBar': ('Widget.AppCompat.RatingBar', {})}

values = {}      # file -> lines
files = []
def value(fname, line):
    values.setdefault(fname, []).append('    ' + line)
def write(rel, text, binary=False):
    p = os.path.join(res, rel)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'wb' if binary else 'w').write(text)
    files.append(rel)

for t, n in missing:
    if t == 'string':
        value('strings', '<string name="%s">%s</string>' % (n, STRINGS.get(n, words(n))))
    elif t == 'color':
        value('colors', '<color name="%s">%s</color>' % (n, color(n)))
    elif t == 'dimen':
        value('dimens', '<dimen name="%s">%s</dimen>' % (n, dimen(n)))
    elif t == 'integer':
        value('integers', '<integer name="%s">0</integer>' % n)
    elif t == 'id':
        value('ids', '<item type="id" name="%s"/>' % n)
    elif t == 'attr':
        value('attrs', '<attr name="%s" format="%s"/>' % (n, ATTR_FORMATS.get(n, 'boolean')))
    elif t == 'style':
        parent, items = STYLES.get(n, ('', {}))
        body = ''.join('\n        <item name="%s">%s</item>' % kv for kv in items.items())
        value('styles', '<style name="%s"%s>%s%s</style>' % (
            n, ' parent="%s"' % parent if parent else '', body, '\n    ' if body else ''))
    elif t in ('drawable', 'mipmap'):
        write('%s/%s.xml' % (t, n), '<?xml version="1.0" encoding="utf-8"?>\n'
              '<shape %s android:shape="rectangle">\n    <solid android:color="#FFCCCCCC" />\n</shape>\n' % ANDROID)
    elif t == 'layout':
        write('layout/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n'
              '<FrameLayout %s\n    android:layout_width="match_parent"\n'
              '    android:layout_height="match_parent" />\n' % ANDROID)
    elif t == 'anim':
        if 'fade_in' in n or 'fade_out' in n:
            a, b = ('0', '1') if 'fade_in' in n else ('1', '0')
            body = '<alpha %s\n    android:duration="300"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n' % (ANDROID, a, b)
        else:
            body = '<translate %s\n    android:duration="300"\n    android:fromXDelta="0"\n    android:toXDelta="0" />\n' % ANDROID
        write('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n' + body)
    elif t == 'raw':
        p = os.path.join(res, 'raw', n + '.wav')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with wave.open(p, 'wb') as w:          # half a second of silence
            w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
            w.writeframes(b'\0\0' * 4000)
        files.append('raw/%s.wav' % n)
    elif t == 'xml' and n == 'network_security_config':
        write('xml/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n<network-security-config>\n'
              '    <base-config cleartextTrafficPermitted="true" />\n</network-security-config>\n')
    else:
        sys.exit('no placeholder rule for %s/%s' % (t, n))

for kind, lines in values.items():
    write('values/%s_given_r.xml' % kind, '<?xml version="1.0" encoding="utf-8"?>\n'
          '<!-- Placeholders (tools/gen_given_r_res.py) for names the hand-written R.java files pin. -->\n'
          '<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
open(listing, 'w').write('\n'.join(f for f in files if not f.startswith('values/')) + '\n')
print('%d pins, %d placeholders' % (len(pins), len(missing)))
