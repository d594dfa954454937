#!/usr/bin/env python3
"""Readies the app module's sources and resources: python3 prepare.py ROOT TARGET.

1. Gathers the sources: links every file under ROOT/src/main/java into TARGET/build-src, less the first
   commit's files that ROOT/build/excluded.txt holds out of the build (for a private check, the files that
   the file named by the environment's TALNOLOR_ALSO lists are taken in all the same).
2. Links ROOT/src/main/res with the libraries' rewritten res/ (from build/libs) through Debian's aapt 1:
   the resource apk that Robolectric loads (TARGET/resources.ap_) and the R classes of the app, of every R
   package that the sources name and of every library, all with the same ids.
3. Writes Robolectric's test_config.properties (resource apk, manifest, package) into TARGET/test-classes.
4. Gives androidx.core's R the styleable field ColorStateListItem_android_lStar that aapt 1 no longer makes.
"""
import os, re, shutil, subprocess, sys

root, target = sys.argv[1], sys.argv[2]
java = os.path.join(root, "src", "main", "java")
build_src = os.path.join(target, "build-src")
r_dir = os.path.join(target, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

excluded = set()
with open(os.path.join(root, "build", "excluded.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            excluded.add(line)
if os.environ.get("TALNOLOR_ALSO"):
    with open(os.environ["TALNOLOR_ALSO"], encoding="utf-8") as f:
        excluded -= {line.split("#", 1)[0].strip() for line in f}

FIRST_COMMIT = "ef296b2a37c29843d85fb0218f0993b22749345d"
listing = subprocess.run(["git", "-C", root, "ls-tree", "-r", "--name-only", FIRST_COMMIT, "src/main/java/"],
                         capture_output=True, text=True)
first_commit_files = {os.path.relpath(p, "src/main/java") for p in listing.stdout.split()}
# a first-commit file that was renamed or moved since counts under its new path
renames = subprocess.run(["git", "-C", root, "diff", "-M", "-l0", "--name-status", "--diff-filter=R", FIRST_COMMIT,
                          "--", "src/main/java/"], capture_output=True, text=True)
renamed_files = {os.path.relpath(line.split("\t")[2], "src/main/java") for line in renames.stdout.splitlines()}

shutil.rmtree(build_src, ignore_errors=True)
r_packages = set()
first_commit_built = 0
R_NAME = re.compile(r"\b((?:[a-z][a-z0-9_]*\.)+)R\b(?=[;.])")
for folder, _, files in os.walk(java):
    for name in files:
        if not name.endswith((".java", ".kt")):
            continue
        path = os.path.join(folder, name)
        rel = os.path.relpath(path, java)
        if rel in excluded:
            continue
        first_commit_built += rel in first_commit_files or rel in renamed_files
        dest = os.path.join(build_src, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(path, dest)
        text = open(path, encoding="utf-8", errors="replace").read()
        for match in R_NAME.finditer(text):
            r_packages.add(match.group(1)[:-1])

print("first-commit files in the build: %d of %d" % (first_commit_built, len(first_commit_files) or 2632))

manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
app_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
res_dirs = [os.path.join(root, "src", "main", "res")]
libs = os.path.join(root, "build", "libs", "target", "res-packages.txt")
for line in open(libs, encoding="utf-8"):
    package, _, res = line.rstrip("\n").partition("\t")
    r_packages.add(package)
    if res:
        res_dirs.append(res)
r_packages -= {app_package, "android"}

shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-J", r_dir, "-F", os.path.join(target, "resources.ap_"),
           "--extra-packages", ":".join(sorted(r_packages))]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    command += ["-A", assets]
for res in res_dirs:
    if os.path.isdir(res):
        command += ["-S", res]
subprocess.run(command, check=True)

core_r = os.path.join(r_dir, "androidx", "core", "R.java")
text = open(core_r, encoding="utf-8").read()
value = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
if value and "ColorStateListItem_android_lStar" not in text:
    text = text.replace(value.group(0), value.group(0) + "\n        public static final int "
                        "ColorStateListItem_android_lStar = %s;" % value.group(1))
    open(core_r, "w", encoding="utf-8").write(text)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
            % (os.path.join(target, "resources.ap_"), manifest, app_package))
