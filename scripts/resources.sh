#!/usr/bin/env bash
# Build step (Maven, generate-sources): puts each AAR's classes.jar onto the class path, then runs
# Debian's aapt on the app's manifest and res together with the AARs' res: it makes R (for the app
# and each AAR package) and packs the resources that Robolectric loads.
# Usage: resources.sh <basedir> <build dir>
set -euo pipefail
base=$1 build=$2
classes=$build/classes gen=$build/generated-sources/r
mkdir -p "$classes" "$gen"
cd "$build/aar"
rm -rf x
res=() packages=()
for f in *.aar; do
  mkdir -p "x/$f"
  (cd "x/$f" && jar xf "../../$f")
  if [ -f "x/$f/classes.jar" ]; then
    (cd "$classes" && jar xf "$build/aar/x/$f/classes.jar")
  fi
  if [ -d "x/$f/res" ] && [ -n "$(ls "x/$f/res")" ]; then
    # aapt v1 reads ids declared as <item type="id">, not as <id>
    find "x/$f/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "x/$f/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "x/$f/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$extra" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$build/resources.ap_"
