#!/usr/bin/env python3
"""Build step (run by pom.xml in generate-sources): unpacks the AARs that maven-dependency-plugin
copied to target/aars (classes.jar into target/classes, res into target/aar-res), runs Debian's
aapt over src/main/res and the AARs' res to make R for the app and every package named on the
command line, writes Robolectric's test_config.properties and the stand-in server's key store."""
import os, re, subprocess, sys, zipfile, io, shutil

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_aars():
    res_dirs, packages = [], []
    aar_dir = os.path.join(T, 'aars')
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            names = aar.namelist()
            if 'classes.jar' in names:
                with zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('.class'):
                            jar.extract(entry, os.path.join(T, 'classes'))
            manifest = aar.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            # The old support library's resources are AndroidX core's again; only its classes are used.
            if not res or package.startswith('android.support.'):
                continue
            out = os.path.join(T, 'aar-res', name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            for entry in res:
                aar.extract(entry, out)
                if entry.endswith('.xml') and '/values' in entry:
                    path = os.path.join(out, entry)
                    text = open(path, encoding='utf-8').read()
                    # aapt takes no <id name="x"/> in a values file.
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    open(path, 'w', encoding='utf-8').write(text)
            res_dirs.append(os.path.join(out, 'res'))
            packages.append(package)
    return res_dirs, packages


def routes(classpath):
    """Runs ARouter's RouteProcessor over the compiled @Route classes and compiles its tables."""
    names = []
    for root, _, files in os.walk(os.path.join(T, 'src-main')):
        for f in files:
            text = open(os.path.join(root, f), encoding='utf-8').read()
            if re.search(r'^@Route\(', text, re.M):
                package = re.search(r'^package ([\w.]+)', text, re.M).group(1)
                names.append(package + '.' + os.path.splitext(f)[0])
    out = os.path.join(T, 'generated-sources', 'arouter')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    # The processor looks up the support library's Fragment by name; a stand-in serves that lookup.
    stub = os.path.join(T, 'arouter-stub')
    subprocess.run(['javac', '-d', stub, 'stubs/arouter/android/support/v4/app/Fragment.java'], check=True)
    cp = classpath + os.pathsep + stub
    subprocess.run(['javac', '-proc:only', '-processor',
                    'com.alibaba.android.arouter.compiler.processor.RouteProcessor', '-processorpath', cp,
                    '-cp', cp, '-AAROUTER_MODULE_NAME=cp', '-s', out, '-implicit:none'] + sorted(names), check=True)
    sources = [os.path.join(r, f) for r, _, fs in os.walk(out) for f in fs]
    subprocess.run(['javac', '-nowarn', '-proc:none', '-cp', classpath, '-d', os.path.join(T, 'classes')] + sources, check=True)


def main():
    if sys.argv[1] == '--routes':
        return routes(sys.argv[2])
    own = sys.argv[1].split(':') if len(sys.argv) > 1 else []
    res_dirs, packages = unpack_aars()
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res']
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
            '--extra-packages', ':'.join(own + packages)]
    subprocess.run(cmd, check=True)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(T, 'resources.ap_')))
        f.write('android_custom_package=com.jr.cp\n')
    store = os.path.join(T, 'stub-server.jks')
    if not os.path.exists(store) or os.path.getmtime(store) < os.path.getmtime('stubs/server/hosts'):
        if os.path.exists(store):
            os.remove(store)
        hosts = [l.split()[1] for l in open('stubs/server/hosts') if l.strip()]
        subprocess.run(['keytool', '-genkeypair', '-keystore', store, '-storepass', 'stubserver',
                        '-keypass', 'stubserver', '-alias', 'server', '-keyalg', 'RSA', '-validity', '3650',
                        '-dname', 'CN=stub-server', '-ext', 'SAN=' + ','.join('dns:' + h for h in hosts)],
                       check=True, capture_output=True)


if __name__ == '__main__':
    main()
