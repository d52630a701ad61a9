"""Inlines <macro> values (unknown to Debian's aapt2) at their @macro/ uses in the unpacked AARs."""
import pathlib, re, sys

files = list(pathlib.Path(sys.argv[1]).glob("*/res/**/*.xml"))
macros = {}
pattern = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
for f in files:
    text = f.read_text(encoding="utf-8")
    if "<macro" in text:
        macros.update(pattern.findall(text))
        f.write_text(pattern.sub("", text), encoding="utf-8")
if macros:
    use = re.compile(r"@macro/([A-Za-z0-9_.]+)")
    for f in files:
        text = f.read_text(encoding="utf-8")
        if "@macro/" in text:
            for _ in range(5):
                text = use.sub(lambda m: macros[m.group(1)], text)
            f.write_text(text, encoding="utf-8")
