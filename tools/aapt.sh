#!/bin/bash
# Links the app's and the AAR libraries' resources: R.java for each package, and the resource APK that Robolectric loads.
# Resource names that the code holds as numeric ids (MipmapIds, RawIds, StringResIds, ids/*) keep those ids through a
# public.xml made here from those tables, for the names that src/main/res defines.
set -e
T=${1:-target}
out=$T/generated-sources/r; mkdir -p "$out" $T/classes $T/gen-res/values
args=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -d "$d/res/values" ] && sed -i -E -e "s/<id name=\"([^\"]*)\"\s*\/>/<item type=\"id\" name=\"\1\"\/>/g" -e "s/<attr format=\"[^\"]*\" name=\"android:/<attr name=\"android:/g" "$d"/res/values*/*.xml
  [ -f "$d/classes.jar" ] && (c=$(realpath "$d/classes.jar"); mkdir -p $T/aar-classes && cd $T/aar-classes && unzip -qo "$c" && cp -r . ../classes/)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
python3 tools/public_ids.py src/main/res $T/gen-res/values/public.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S $T/gen-res -S src/main/res "${args[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk -J "$out" --extra-packages "$extra" -F $T/resources.ap_
