#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that copy-dependencies put in target/aars, puts their classes on the shared
# class path (target/classes, target/test-classes), links src/main/res with each AAR's res using
# Debian's aapt, and writes the R classes into target/generated-sources/aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/aapt/.stamp
mkdir -p $T/aapt $T/classes $T/test-classes $T/generated-sources/aapt $T/aapt/r-unused

newest=$(find src/main/res src/main/assets src/main/AndroidManifest.xml $T/aars android-prepare.sh -newer "$STAMP" -print -quit 2>/dev/null || echo new)
[ -f "$STAMP" ] && [ -z "$newest" ] && exit 0

rm -rf $T/aars/x && mkdir -p $T/aars/x
for scope in main test; do
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/x/$scope/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' >/dev/null || [ $? = 11 ]; fi
    done
  done
done

# aapt v1 cannot read some aapt2-era library resources: patch the unpacked copies
# (android:lStar, API 31, is not in the API-29 framework-res that aapt links against).
resdirs=()
for d in $T/aars/x/main/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g; s/\s*<attr name="android:lStar"\s*\/>//g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g; s/\s*android:lStar="[^"]*"//g' {} +
  resdirs+=(-S "$d/res")
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -J $T/aapt/r-unused --output-text-symbols $T/aapt -F $T/aapt/resources.ap_

# R classes from the final table: the app (and com.fennenex.lib) get every symbol, each library its own.
python3 - "$T" <<'PY'
import os, re, sys, glob
T = sys.argv[1]
table = {}
for line in open(f"{T}/aapt/R.txt"):
    kind, typ, name, val = line.rstrip("\n").split(" ", 3)
    table[(typ, name)] = (kind, val)
def write(pkg, keys):
    by = {}
    for k in keys:
        if k in table: by.setdefault(k[0], []).append(k)
    d = os.path.join(T, "generated-sources/aapt", *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ in sorted(by):
            f.write(f"  public static final class {typ} {{\n")
            for k in sorted(by[typ], key=lambda k: k[1]):
                kind, val = table[k]
                f.write(f"    public static final {kind} {k[1]} = {val};\n")
            f.write("  }\n")
        f.write("}\n")
allkeys = list(table)
write("com.fennenex.nfl", allkeys)
write("com.fennenex.lib", allkeys)
for d in glob.glob(f"{T}/aars/x/main/*"):
    m = re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml").read())
    if not m: continue
    rt = f"{d}/R.txt"
    if os.path.exists(rt) and os.path.getsize(rt) > 0:
        keys = [tuple(l.split(" ", 3)[1:3]) for l in open(rt) if l.strip()]
    elif os.path.exists(rt):
        continue
    else:
        keys = allkeys
    write(m.group(1), keys)
PY
touch "$STAMP"
