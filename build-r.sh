#!/usr/bin/env bash
# Unpacks each aar that maven-dependency-plugin copied to target/aars, puts its classes into
# target/classes, and runs aapt once for the app and every library to write R classes and
# target/resources.ap_ (the resource table Robolectric loads).
# Run by Maven in generate-sources (pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r target/aar-unpacked
res=() packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Test-only aars (Robolectric needs androidx.test's classes): classes only, on the test class path.
mkdir -p target/test-classes
for aar in target/aars-test/*.aar; do
  [ -f "target/aars/$(basename "$aar")" ] && continue
  unzip -q -o -j "$aar" classes.jar -d /tmp/aar-test-$$ && unzip -q -o /tmp/aar-test-$$/classes.jar -d target/test-classes -x 'META-INF/*'
  rm -rf /tmp/aar-test-$$
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$extra"
