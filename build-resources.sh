#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aar (main) and
# target/aar-test (tests): their classes go to target/classes and target/test-classes. Then Debian's
# aapt builds R (the app's, and one for each AAR with resources) and the resource apk that
# Robolectric loads, from src/main/res overlaid on the AARs' res folders.
set -eu
cd "$(dirname "$0")"
t=target
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
  case $aar in $t/aar-test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
  mkdir -p "$classes" && unzip -qqo "$dir/classes.jar" -d "$classes"
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
