#!/bin/bash
# Android resources for a Maven build, with Debian's aapt v1 (no SDK, no aapt2).
#  1. unpack every AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#     into target/aars/{main,test}/<name>/ (antrun then merges their classes into target/classes, target/test-classes)
#  2. copy each AAR's res/ into target/aar-res/<name>/, dropping what aapt v1 + API-29 framework-res
#     cannot compile (res dirs qualified -v31+, aapt2-only syntax, android: attrs newer than API 29)
#  3. aapt package: the app's R.java + full R.txt + target/resources.ap_ (binary resources + manifest) for
#     Robolectric; then one small R.java per library package (symbols of its own R.txt, values from the app's)
#  4. write com/android/tools/test_config.properties for Robolectric's binary-resources mode
set -euo pipefail
: "${AAPT:=/usr/bin/aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${TARGET:=target}" "${APP_PACKAGE:?}"
BASE=$(pwd)
MAX_API=30   # drop res dirs qualified -v31 and up (framework-res.apk is API 29; the v30 dirs in this set are harmless)

# nothing to do when no input is newer than the last run (the sources are synced by antrun itself)
STAMP="$TARGET/.android-res.stamp"
if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml tools "$TARGET/aar-files" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-res: up to date"; exit 0
fi

# 1. unpack (unzip if present, else the JDK's jar tool)
for scope in main test; do
  mkdir -p "$TARGET/aars/$scope"
  for aar in "$TARGET"/aar-files/$scope/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$TARGET/aars/$scope/$name"
    [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    if [ -z "${NO_UNZIP:-}" ] && command -v unzip >/dev/null; then unzip -qo "$aar" -d "$dir"
    else (cd "$dir" && jar xf "$BASE/$aar"); fi
    touch "$dir/.unpacked"
  done
done

# 2. filtered copies of library res/
rm -rf "$TARGET/aar-res"; mkdir -p "$TARGET/aar-res"
RES_ARGS=()
for dir in "$TARGET"/aars/main/*/ "$TARGET"/aars/test/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  if [ -d "$dir/res" ]; then
    out="$TARGET/aar-res/$name"; mkdir -p "$out"
    for rd in "$dir"/res/*/; do
      [ -d "$rd" ] || continue
      q=$(basename "$rd")
      # drop resource directories qualified for an API level above MAX_API (e.g. values-v31, color-v31, values-night-v31)
      api=$(echo "$q" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
      if [ -n "$api" ] && [ "$api" -gt "$MAX_API" ]; then continue; fi
      cp -r "$rd" "$out/$q"
    done
    # aapt2-only syntax (macros, <id/>), re-declared framework attrs, android: attrs newer than API 29
    perl "$BASE/tools/filter-res.pl" "$out" "$BASE/tools/newer-android-attrs.txt"
    RES_ARGS+=(-S "$out")
  fi
done

# 3. aapt: app res first (highest priority), then the libraries as overlays; app R.java + full R.txt.
#    Library R classes are then written from that R.txt, each with only its own symbols (as AGP does),
#    rather than aapt's --extra-packages, which copies every symbol into every package (100+ MB of source).
rm -rf "$TARGET/generated-sources/r" "$TARGET/generated-test-sources/r" "$TARGET/r-txt"
mkdir -p "$TARGET/generated-sources/r" "$TARGET/generated-test-sources/r" "$TARGET/r-txt" "$TARGET/merged-assets"
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$TARGET/generated-sources/r" \
  --output-text-symbols "$TARGET/r-txt" \
  -F "$TARGET/resources.ap_"
rm -rf "$TARGET/app-r"
perl "$BASE/tools/app-r.pl" src/main/res "$TARGET/r-txt/R.txt" "$BASE/tools/r-packages.txt" "$TARGET/app-r"
perl "$BASE/tools/gen-lib-r.pl" "$TARGET/r-txt/R.txt" "$TARGET/generated-sources/r" "$TARGET/r-txt/missing-main.txt" "$TARGET"/aars/main/*/ "$TARGET"/app-r/*/
perl "$BASE/tools/gen-lib-r.pl" "$TARGET/r-txt/R.txt" "$TARGET/generated-test-sources/r" "$TARGET/r-txt/missing-test.txt" "$TARGET"/aars/test/*/

# 4. Robolectric binary-resources config (read from the test class path)
cfg="$TARGET/test-classes/com/android/tools"; mkdir -p "$cfg"
ABS=$(cd "$TARGET" && pwd)
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$ABS/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ABS/merged-assets
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $(find "$TARGET/generated-sources/r" "$TARGET/generated-test-sources/r" -name R.java | wc -l) R classes"

# 5. the AAR classes are merged into target/classes by antrun: two jars with the same
#    META-INF/<module>.kotlin_module would silently hide one library's top-level Kotlin functions
if command -v unzip >/dev/null; then
  dups=$(for j in "$TARGET"/aars/*/*/classes.jar "$TARGET"/aars/*/*/libs/*.jar; do [ -f "$j" ] && unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true; done | sort | uniq -d)
  if [ -n "$dups" ]; then echo "duplicate kotlin_module across AARs: $dups" >&2; exit 1; fi
fi
touch "$STAMP"
