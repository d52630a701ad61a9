"""Writes a resource project for package 'android' holding the API 31+ framework names that
Debian's framework-res.apk (API 29) lacks (android:attr/lStar, android:color/system_*),
pinned to their real ids as android-all's android.R declares them."""
import os, re, subprocess, sys

jar, out = sys.argv[1], sys.argv[2]
os.makedirs(out + "/res/values", exist_ok=True)
with open(out + "/AndroidManifest.xml", "w") as f:
    f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
wanted = {"attr": lambda n: n == "lStar", "color": lambda n: n.startswith("system_")}
values, public = [], []
for kind, keep in wanted.items():
    text = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$" + kind],
                          check=True, capture_output=True, text=True).stdout
    for name, value in re.findall(r"public static final int (\w+) = (-?\d+);", text):
        if keep(name):
            public.append(f'<public type="{kind}" name="{name}" id="0x{int(value) & 0xffffffff:08x}"/>')
            values.append(f'<attr name="{name}" format="float"/>' if kind == "attr"
                          else f'<color name="{name}">#ff000000</color>')
with open(out + "/res/values/values.xml", "w") as f:
    f.write("<resources>\n" + "\n".join(values + public) + "\n</resources>\n")
