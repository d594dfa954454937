#!/usr/bin/env python3
"""Finds which of build/excluded.txt's Java files now compile: python3 build/grow.py [--apply] [PREFIX ...]

Compiles the Java files of the build together with the excluded ones under the given path prefixes (all
of them without a prefix) with javac, drops each file that has an error and tries again until the rest
compile; prints the excluded files that joined, and with --apply takes them out of build/excluded.txt.
Kotlin classes are taken from the last Maven build (TALNOLOR_TARGET, default build/app/target), so run
`mvn -o -q -f build/app/pom.xml compile` (or install) once first.
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
java = os.path.join(root, "src", "main", "java")
target = os.environ.get("TALNOLOR_TARGET", os.path.join(root, "build", "app", "target"))
args = sys.argv[1:]
apply = "--apply" in args
prefixes = [a for a in args if a != "--apply"]

excluded_path = os.path.join(root, "build", "excluded.txt")
lines = open(excluded_path, encoding="utf-8").read().split("\n")
excluded = {l.split("#", 1)[0].strip() for l in lines} - {""}
build_src = os.path.join(target, "build-src")
included = []
for folder, _, files in os.walk(build_src):
    included += [os.path.relpath(os.path.join(folder, f), build_src) for f in files if f.endswith(".java")]
candidates = sorted(f for f in excluded if f.endswith(".java") and not re.search(r"\.\d\.java$", f)
                    and (not prefixes or any(f.startswith(p) for p in prefixes))
                    and os.path.exists(os.path.join(java, f)))

with tempfile.TemporaryDirectory() as work:
    cp_file = os.path.join(work, "cp.txt")
    subprocess.run(["mvn", "-o", "-q", "-f", os.path.join(root, "build", "app", "pom.xml"), "dependency:build-classpath",
                    "-Dmdep.outputFile=" + cp_file, "-Dmdep.includeScope=compile"], check=True)
    classpath = open(cp_file).read().strip() + ":" + os.path.join(target, "classes")
    gen = os.path.join(target, "generated-sources", "r")
    r_files = [os.path.join(f, n) for f, _, ns in os.walk(gen) for n in ns if n.endswith(".java")]
    files = candidates[:]
    while True:
        arg_file = os.path.join(work, "args")
        with open(arg_file, "w") as f:
            f.write("\n".join([os.path.join(java, p) for p in included + files] + r_files))
        run = subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "1000000", "-d", os.path.join(work, "out"),
                              "-cp", classpath, "@" + arg_file], capture_output=True, text=True)
        bad = {os.path.relpath(m.group(1), java)
               for m in re.finditer(r"^(\S+?\.java):\d+: error", run.stderr, re.M)}
        if run.returncode == 0:
            break
        broken_included = bad & set(included)
        if broken_included or not bad & set(files):
            print(run.stderr[-4000:])
            sys.exit("the build's own files don't compile with these: %s" % sorted(broken_included)[:20])
        files = [f for f in files if f not in bad]

print("\n".join(files))
print("%d of %d excluded files compile" % (len(files), len(candidates)), file=sys.stderr)
if apply and files:
    joined = set(files)
    kept = [l for l in lines if l.split("#", 1)[0].strip() not in joined]
    open(excluded_path, "w", encoding="utf-8").write("\n".join(kept))
