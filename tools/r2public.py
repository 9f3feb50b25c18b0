#!/usr/bin/env python3
"""Tracked R pieces -> res/values/public.xml that pins every entry to its number (aapt v1 <public>).

usage: r2public.py [-o public.xml] [--ids ids.xml] [--res DIR]... [--check-r R.java]... SRC...
  SRC        a dir holding R$<type>.java pieces and/or an R.java with nested classes, or such files
             (pass all packages: learneasy, common, smartcropperlib share one resource table)
  --res DIR  res dir (app's and AARs'); maps R field names back to real names (style AppTheme_X -> AppTheme.X)
  --ids      also write <item type="id"> for every pinned id: aapt v1 rejects a <public type="id"> whose id
             only comes from an @+id/ in a layout ("Public symbol id/x declared here is not defined")
  --check-r  an R.java built by aapt (after ResTypeSwap): every pinned entry must have exactly its number
styleable is not a resource type: its int[] arrays are checked (ascending, consistent with R.attr) and each
X_name index field adds the pin attr/name = X[index]; X_android_name entries (framework attrs) are skipped.
Exit status 1 on any conflict or mismatch.
"""
import argparse, glob, os, re, sys

NUM = r'(0x[0-9a-fA-F]+|\d+)'
errors = []

def err(msg): errors.append(msg); print('error: ' + msg, file=sys.stderr)

def sections(path):
    """(type, body) per R class: R$type.java -> whole file; R.java -> each nested class."""
    s = re.sub(r'//[^\n]*', '', re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S))
    m = re.match(r'R\$(\w+)\.java$', os.path.basename(path))
    if m: return [(m.group(1), s)]
    parts = re.split(r'\bclass\s+(\w+)\s*\{', s)
    return [(parts[i], parts[i + 1]) for i in range(1, len(parts), 2) if parts[i] != 'R']

def parse(paths):
    ints, arrays = {}, {}  # ints[(type, name)] = id ; arrays[name] = [ids] (styleable)
    for p in paths:
        for typ, body in sections(p):
            for name, vals in re.findall(r'(\w+)\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{([^}]*)\}', body):
                arrays.setdefault(name, []).append([int(v, 0) for v in re.findall(NUM, vals)])
            for name, v in re.findall(r'(\w+)\s*=\s*' + NUM + r'\s*;', body):
                if ints.setdefault((typ, name), int(v, 0)) != int(v, 0):
                    err('%s/%s has two numbers: 0x%08x and 0x%08x' % (typ, name, ints[(typ, name)], int(v, 0)))
    return ints, arrays

def pins_of(ints, arrays):
    pins = {k: v for k, v in ints.items() if k[0] != 'styleable'}
    for name, versions in arrays.items():
        a = versions[0]
        if any(v != a for v in versions): err('styleable %s differs between packages' % name)
        if a != sorted(a) or len(set(a)) != len(a):
            err('styleable %s is not strictly ascending: %s' % (name, ', '.join('0x%08x' % x for x in a)))
    for (typ, field), idx in ((k, v) for k, v in ints.items() if k[0] == 'styleable'):  # X_attr indexes X
        owners = [n for n in arrays if field.startswith(n + '_')]
        if not owners: err('styleable index %s has no array' % field); continue
        owner = max(owners, key=len); attr = field[len(owner) + 1:]; a = arrays[owner][0]
        if idx >= len(a): err('%s = %d is outside %s[%d]' % (field, idx, owner, len(a))); continue
        if attr.startswith('android_'):
            if a[idx] >> 24 != 0x01: err('%s -> 0x%08x is not a framework attr' % (field, a[idx]))
            continue
        if pins.setdefault(('attr', attr), a[idx]) != a[idx]:
            err('attr/%s is 0x%08x in R.attr but %s[%d] = 0x%08x' % (attr, pins[('attr', attr)], owner, idx, a[idx]))
    byid, types = {}, {}
    for (typ, name), v in pins.items():
        if v >> 24 != 0x7f: err('%s/%s = 0x%08x is not an app id' % (typ, name, v))
        other = byid.setdefault(v, (typ, name))
        if other != (typ, name):
            err('0x%08x is both %s/%s and %s/%s' % (v, other[0], other[1], typ, name))
        types.setdefault(typ, set()).add((v >> 16) & 0xff)
    for typ, tb in types.items():
        if len(tb) != 1: err('type %s uses several type bytes: %s' % (typ, sorted(tb)))
    return pins

def real_names(res_dirs):
    """(type, field name) -> resource name, for names that R mangles ('.', '-', ':' become '_')."""
    names = {}
    def add(typ, name): names[(typ, re.sub(r'[.:-]', '_', name))] = name
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
            s = open(f, encoding='utf-8', errors='replace').read()
            for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*\bname="[^"]+"[^>]*)>', s):
                name = re.search(r'\bname="([^"]+)"', attrs).group(1)
                t = re.search(r'\btype="([^"]+)"', attrs)
                typ = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                add(typ, name)
        for f in glob.glob(os.path.join(d, '*', '*')):
            add(os.path.basename(os.path.dirname(f)).split('-')[0], os.path.basename(f).split('.')[0])
    return names

def check_r(pins, path):
    """A differing number is an error; an entry with no resource yet is only reported."""
    got, bad, missing = parse([path])[0], 0, []
    for (typ, name), v in sorted(pins.items()):
        g = got.get((typ, name))
        if g is None: missing.append('%s/%s' % (typ, name))
        elif g != v:
            bad += 1; err('%s: %s/%s is 0x%08x, pinned 0x%08x' % (path, typ, name, g, v))
    if missing: print('R entries with no resource yet (%d): %s' % (len(missing), ' '.join(missing)), file=sys.stderr)
    print('%s: %d of %d pinned entries match' % (path, len(pins) - bad - len(missing), len(pins)), file=sys.stderr)

def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument('src', nargs='+'); ap.add_argument('-o', '--out'); ap.add_argument('--ids')
    ap.add_argument('--res', action='append', default=[]); ap.add_argument('--check-r', action='append', default=[])
    o = ap.parse_args()
    files = []
    for s in o.src:
        files += sorted(glob.glob(os.path.join(s, 'R$*.java')) + glob.glob(os.path.join(s, 'R.java'))) if os.path.isdir(s) else [s]
    ints, arrays = parse(files)
    pins, names = pins_of(ints, arrays), real_names(o.res)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- generated by tools/r2public.py from the tracked R classes -->', '<resources>']
    for (typ, name), v in sorted(pins.items(), key=lambda kv: kv[1]):
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (typ, names.get((typ, name), name), v))
    lines.append('</resources>\n')
    if o.ids:
        open(o.ids, 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(
            '    <item type="id" name="%s" />\n' % n for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]) if t == 'id'))
    if o.out or not o.check_r: (open(o.out, 'w', encoding='utf-8') if o.out else sys.stdout).write('\n'.join(lines))
    for r in o.check_r: check_r(pins, r)
    print('%d files, %d pins, %d styleable arrays, %d errors' % (len(files), len(pins), len(arrays), len(errors)), file=sys.stderr)
    sys.exit(1 if errors else 0)

main()
