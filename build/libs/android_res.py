#!/usr/bin/env python3
"""Takes the AARs in TARGET/aars apart for a build without the Android Gradle plugin.

Each AAR's classes.jar (and libs/*.jar) is unzipped into TARGET/classes, so this module's classes carry
the libraries' code. Each res/ is copied to TARGET/res/<aar> with the changes that Debian's aapt 1
(which links against API 29) needs, and TARGET/res-packages.txt lists each AAR's package and res folder.
"""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
out_res = os.path.join(target, "res")
os.makedirs(classes, exist_ok=True)
shutil.rmtree(out_res, ignore_errors=True)

QUALIFIED_V30_UP = re.compile(r"-v(\d+)$")


def unzip_jar(path):
    with zipfile.ZipFile(path) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/versions/"):
                continue
            if name.startswith("META-INF/") and not name.endswith(".kotlin_module"):
                continue
            dest = os.path.join(classes, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with jar.open(name) as src, open(dest, "wb") as dst:
                shutil.copyfileobj(src, dst)


def read_macros(res):
    macros = {}
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            text = open(os.path.join(res, folder, f), encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()
    return macros


def one_per_styleable(text):
    def dedupe(match):
        seen = set()
        lines = []
        for line in match.group(0).split("\n"):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if attr:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
            lines.append(line)
        return "\n".join(lines)
    return re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, text, flags=re.S)


def rewrite_values(text, macros):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\b[^>]*\bname="android:lStar"[^>]*/>', "", text)

    def no_format(match):
        return re.sub(r'\s+format="[^"]*"', "", match.group(0))
    text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>",
                  lambda m: re.sub(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>', no_format, m.group(0)), text, flags=re.S)
    return one_per_styleable(text)


def rewrite(res, dest, macros):
    for folder in os.listdir(res):
        version = QUALIFIED_V30_UP.search(folder)
        if version and int(version.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, f)
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(src, os.path.join(dest, folder, f))
                continue
            text = open(src, encoding="utf-8").read()
            for name, value in macros.items():
                text = text.replace("@macro/" + name, value)
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            open(os.path.join(dest, folder, f), "w", encoding="utf-8").write(text)


packages = []
for aar_file in sorted(os.listdir(aars)):
    if not aar_file.endswith(".aar"):
        continue
    aar = aar_file[:-4]
    base = os.path.join(target, "unpacked", aar)
    shutil.rmtree(base, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(aars, aar_file)) as archive:
        archive.extractall(base)
    if os.path.isfile(os.path.join(base, "classes.jar")):
        unzip_jar(os.path.join(base, "classes.jar"))
    libs = os.path.join(base, "libs")
    if os.path.isdir(libs):
        for jar in sorted(os.listdir(libs)):
            if jar.endswith(".jar"):
                unzip_jar(os.path.join(libs, jar))
    manifest = open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(base, "res")
    has_res = os.path.isdir(res) and any(os.listdir(res))
    if has_res:
        rewrite(res, os.path.join(out_res, aar), read_macros(res))
    packages.append(package + "\t" + (os.path.join(out_res, aar) if has_res else ""))

open(os.path.join(target, "res-packages.txt"), "w").write("\n".join(packages) + "\n")
