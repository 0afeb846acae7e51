#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Maven puts no AAR on a class path and has no Android resource step, so this script:
  1. unpacks every AAR that dependency:build-classpath listed and copies the classes of
     classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes);
  2. rewrites the AARs' res into a form that Debian's aapt (10) accepts;
  3. runs aapt over src/main/res, stubs/res and the library res, writing the resources apk
     that Robolectric loads and R.java for the app, the stand-ins and every library package;
  4. writes com/android/tools/test_config.properties for Robolectric.

Usage: android_resources.py <basedir> <runtime-aar-list> <test-aar-list>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.galnevel.camera'
STUB_PACKAGE = 'com.bigtree.wslib'

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
work = os.path.join(target, 'android')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
r_dir = os.path.join(target, 'generated-sources', 'r')


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')] if text else []


def copy_jar_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.endswith('module-info.class'):
                continue
            if name.startswith('META-INF/') and name.endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF')):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(name) as src, open(out, 'wb') as dst:
                shutil.copyfileobj(src, dst)


def unpack(aar, dest_classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, 'aar', name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            copy_jar_classes(jar, dest_classes)
    return out


# ---- resource rewriting for aapt 10 -------------------------------------------------------

def version_of(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    return inline_macros(text, macros)


def inline_macros(text, macros):
    return re.sub(r'@macro/([\w.]+)', lambda m: inline_macros(macros[m.group(1)], macros), text)


aapt_attr = re.compile(r'<aapt:attr name="([^"]+)"\s*>(.*?)</aapt:attr>', re.S)


def fix_xml(text, res_root, folder, stem, counter):
    text = text.replace('"@id/', '"@+id/')
    while True:
        m = aapt_attr.search(text)
        if not m:
            break
        inner = m.group(2).strip()
        tag = re.match(r'<([\w.-]+)', inner).group(1)
        kind = 'animator' if tag in ('set', 'objectAnimator', 'animator', 'propertyValuesHolder') else 'drawable'
        counter[0] += 1
        new_name = '%s_aapt_%d' % (stem, counter[0])
        if 'xmlns:android' not in inner:
            inner = re.sub(r'^<([\w.-]+)', r'<\1 xmlns:android="http://schemas.android.com/apk/res/android"', inner, count=1)
        if 'aapt:' in inner and 'xmlns:aapt' not in inner:
            inner = re.sub(r'^<([\w.-]+)', r'<\1 xmlns:aapt="http://schemas.android.com/aapt"', inner, count=1)
        out_dir = os.path.join(res_root, kind + folder[len(folder.split('-')[0]):])
        os.makedirs(out_dir, exist_ok=True)
        with open(os.path.join(out_dir, new_name + '.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + inner)
        text = text[:m.start()] + text[m.end():]
        attr = m.group(1)
        # put the reference on the enclosing element
        head = text[:m.start()]
        idx = head.rfind('<')
        while idx >= 0 and text[idx + 1] in '/!?':
            idx = head.rfind('<', 0, idx)
        close = text.find('>', idx)
        selfclose = text[close - 1] == '/'
        insert_at = close - 1 if selfclose else close
        text = text[:insert_at] + ' %s="@%s/%s"' % (attr, kind, new_name) + text[insert_at:]
    return text


def prepare_res(src, dest):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                t = open(os.path.join(src, folder, f), encoding='utf-8').read()
                for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                    macros[n] = v
    counter = [0]
    for folder in sorted(os.listdir(src)):
        if version_of(folder) >= 30:
            continue
        in_dir = os.path.join(src, folder)
        out_dir = os.path.join(dest, folder)
        os.makedirs(out_dir, exist_ok=True)
        for f in os.listdir(in_dir):
            path = os.path.join(in_dir, f)
            if not f.endswith('.xml'):
                shutil.copy(path, out_dir)
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = fix_values(text, macros)
            else:
                text = fix_xml(inline_macros(text, macros), dest, folder, f[:-4], counter)
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            with open(os.path.join(out_dir, f), 'w', encoding='utf-8') as out:
                out.write(text)


# ---- R -------------------------------------------------------------------------------------

def parse_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, wanted, merged):
    types = {}
    for (rtype, name), (jtype, value) in wanted.items():
        merged_value = merged.get((rtype, name))
        value = merged_value[1] if merged_value else (value if jtype == 'int[]' else '0')
        types.setdefault(rtype, []).append((jtype, name, value))
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(types):
        out.append('  public static final class %s {' % rtype)
        for jtype, name, value in sorted(types[rtype], key=lambda x: x[1]):
            out.append('    public static final %s %s = %s;' % (jtype, name, value))
        out.append('  }')
    out.append('}')
    path = os.path.join(r_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out) + '\n')


def main():
    runtime = read_list(os.path.join(work, 'runtime-aars.txt'))
    test = [a for a in read_list(os.path.join(work, 'test-aars.txt')) if a not in runtime]
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = []
    for aar in runtime:
        libs.append(unpack(aar, classes))
    for aar in test:
        unpack(aar, test_classes)

    res_args = []
    for src in (os.path.join(base, 'src', 'main', 'res'), os.path.join(base, 'stubs', 'res')):
        if os.path.isdir(src):
            res_args += ['-S', src]
    packages = {}
    for lib in libs:
        manifest = open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.exists(os.path.join(lib, 'R.txt')):
            packages.setdefault(package, {}).update(parse_symbols(os.path.join(lib, 'R.txt')))
        res = os.path.join(lib, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(work, 'res', os.path.basename(lib))
            if not os.path.isdir(fixed):
                prepare_res(res, fixed)
            res_args += ['-S', fixed]

    gen = os.path.join(work, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(work, 'resources.ap_')
    assets = os.path.join(base, 'src', 'main', 'assets')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-F', apk, '-J', gen, '--output-text-symbols', gen] + res_args
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)

    shutil.rmtree(r_dir, ignore_errors=True)
    merged = parse_symbols(os.path.join(gen, 'R.txt'))
    lstar = merged.get(('styleable', 'ColorStateListItem_lStar'))
    if lstar:
        merged[('styleable', 'ColorStateListItem_android_lStar')] = lstar
    packages[APP_PACKAGE] = packages[STUB_PACKAGE] = merged
    for package, symbols in packages.items():
        write_r(package, symbols, merged)

    config_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


main()
