"""Writes public.xml: the fixed ids that the code's numeric tables give resource names, for the names res defines."""
import os, re, sys

res, out = sys.argv[1], sys.argv[2]
tables = {"mipmap": ["com/drabeto/vpn/app/MipmapIds.java"],
          "raw": ["com/drabeto/vpn/app/RawIds.java", "app/resources/ids/MiscResources.java"],
          "string": ["com/telsavio/handler/StringResIds.java", "app/resources/ids/StringResources.java"]}
defined = {"mipmap": set(), "raw": set(), "string": set()}
for d in os.listdir(res):
    kind = d.split("-")[0]
    for f in os.listdir(os.path.join(res, d)):
        if kind in ("mipmap", "raw"):
            defined[kind].add(f.split(".")[0])
        elif kind == "values":
            defined["string"].update(re.findall(r'<string name="([^"]+)"', open(os.path.join(res, d, f)).read()))
ids = {}
for kind, files in tables.items():
    for f in files:
        text = open(os.path.join("src/main/java", f)).read()
        for name, value in re.findall(r"int (\w+)\s*=\s*(\d+);", text):
            if name in defined[kind]:
                ids[(kind, name)] = int(value)
        for name, value in re.findall(r"\b(\w+)\s*=\s*(\d+);", text):  # values set in a static block
            if name in defined[kind] and (kind, name) not in ids:
                ids[(kind, name)] = int(value)
with open(out, "w") as o:
    o.write("<resources>\n")
    for (kind, name), value in sorted(ids.items()):
        o.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
    o.write("</resources>\n")
