#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs Maven listed in target/aars.txt, puts their classes on the
class paths (target/classes, or target/test-classes for test AARs), links all resources with aapt2 into
target/app.ap_ with R classes for the app and every library, tells Robolectric where they are, and builds the
stand-in native library libBriviVik.so into target/native."""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PKG = 'com.ixberen.hud'
# grantor 2.5 is compiled against the old support library: its references are mapped to androidx.
JETIFY = [(b'android/support/annotation/', b'androidx/annotation/'),
          (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
          (b'android/support/v4/content/PermissionChecker', b'androidx/core/content/PermissionChecker'),
          (b'android/support/v7/app/', b'androidx/appcompat/app/')]


def jetify(data):
    """Rewrites the UTF-8 constants of a class file by prefix; the rest of the file is kept as it is."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = bytearray(data[:10]), 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                s = s.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5,
                    19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            n += 1 if tag in (5, 6) else 0
        n += 1
    return bytes(out + data[i:])


def fix(artifact, name, data):
    if not name.endswith('.class'):
        return data
    if artifact == 'grantor':
        return jetify(data)
    if artifact == 'wechat-sdk-android' and data[6:8] == b'\x00\x33':
        # Version 51 classes without stack-map frames: relabelled 50 so the JVM verifies them the old way.
        return data[:6] + b'\x00\x32' + data[8:]
    return data


def unpack_jar(artifact, jar, dest):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            if info.is_dir() or info.filename.startswith('META-INF/'):
                continue
            path = os.path.join(dest, info.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(fix(artifact, info.filename, z.read(info)))


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('%s\n%s%s' % (' '.join(cmd), r.stdout, r.stderr))


def main():
    aars = []
    for line in open(os.path.join(T, 'aars.txt')):
        m = re.match(r'\s*([^:\s]+):([^:]+):aar:([^:]+):(\w+):(\S+\.aar)', line)
        if m:
            aars.append(m.groups())
    flat = os.path.join(T, 'flat')
    os.makedirs(flat, exist_ok=True)
    stamp = os.path.join(T, 'classes', '.aars')
    packages, libs = [], []
    for group, artifact, version, scope, path in aars:
        dest = os.path.join(T, 'aar', '%s-%s' % (artifact, version))
        if not os.path.isdir(dest):
            zipfile.ZipFile(path).extractall(dest)
        if not os.path.exists(stamp):
            classes = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
            for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
                if os.path.exists(jar):
                    unpack_jar(artifact, jar, classes)
        res = os.path.join(dest, 'res')
        if scope != 'test' and os.path.isdir(res) and os.listdir(res):
            out = os.path.join(flat, '%s-%s.zip' % (artifact, version))
            if not os.path.exists(out):
                run('aapt2', 'compile', '--dir', res, '-o', out)
            libs.append(out)
        rtxt = os.path.join(dest, 'R.txt')
        if scope != 'test' and os.path.exists(rtxt) and os.path.getsize(rtxt):
            manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    open(stamp, 'w').close()

    app = os.path.join(flat, 'app.zip')
    if os.path.exists(app):
        os.remove(app)
    run('aapt2', 'compile', '--dir', os.path.join(ROOT, 'src/main/res'), '-o', app)
    gen = os.path.join(T, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, 'app.ap_')
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    cmd = ['aapt2', 'link', '-o', apk, '-I', FRAMEWORK, '--manifest', manifest, '--auto-add-overlay',
           '--java', gen, '--custom-package', PKG, '--extra-packages', ':'.join(sorted(set(packages)))]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for lib in libs + [app]:
        cmd += ['-R', lib]
    run(*cmd)

    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n' % (apk, manifest))

    native = os.path.join(T, 'native')
    os.makedirs(native, exist_ok=True)
    run('gcc', '-shared', '-fPIC', '-o', os.path.join(native, 'libBriviVik.so'),
        os.path.join(ROOT, 'stubs', 'native', 'BriviVik.c'))


if __name__ == '__main__':
    main()
