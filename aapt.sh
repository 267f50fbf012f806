#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes beside ours, and makes R and the resource APK.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p $out target/classes
args=(); pk=()
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../../../$f")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  # aapt v1 reads an id resource only as <item type="id">
  [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/*.xml
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
rm -f target/classes/META-INF/MANIFEST.MF
aapt package -f -m -J $out -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F target/app.ap_
javac -nowarn -d target/classes $(find $out -name R.java)
