#!/usr/bin/env bash
# Android glue for a plain Maven build (no Android SDK, no Gradle). Bound to generate-sources,
# after maven-dependency-plugin copied the AAR dependencies into target/android/aar-main
# (compile+runtime scope) and target/android/aar-test (test scope only).
#  1. unpacks every AAR; its classes.jar and libs/*.jar are unzipped into target/classes
#     (main AARs) or target/test-classes (test-only AARs such as androidx.test:monitor);
#  2. aapt2 compiles each AAR's res/ and the app's res/ and links them against the framework
#     resources in android-all (-I) into target/android/resources.ap_ (read by Robolectric) and
#     target/generated-sources/r/<R package>/R.java;
#  3. writes one R class per AAR package holding that AAR's symbols (its R.txt) with the
#     app's final ids, as the Android Gradle plugin does.
# Usage: android-prepare.sh TARGET_DIR MANIFEST RES_DIR R_PACKAGE [RENAME_PACKAGE [EXTRA_R_PACKAGES]]
#   EXTRA_R_PACKAGES (colon-separated) get an R class of their own holding all of the app's symbols.
#   RENAME_PACKAGE, if given, goes to aapt2 --rename-manifest-package (the APK's package becomes it,
#   the resource table keeps the manifest's package). Not needed when the manifest's package
#   attribute already is the applicationId.
set -euo pipefail
target=$1; manifest=$2; res=$3; r_package=$4; app_id=${5:-}; extra_packages=${6:-}
for tool in aapt2 unzip; do
  command -v "$tool" >/dev/null || { echo "android-prepare.sh: $tool not found (apt-get install aapt unzip)" >&2; exit 1; }
done
work=$target/android
gen=$target/generated-sources/r
rm -rf "$work/x" "$work/flat" "$gen"
mkdir -p "$work/x" "$work/flat" "$gen" "$target/classes" "$target/test-classes"

unpack() { # $1: directory of .aar files, $2: where their classes go
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$work/x/$(basename "$1")/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$work/aar-main" "$target/classes"
unpack "$work/aar-test" "$target/test-classes"

# 2. resources
overlays=(); assets=()
for d in "$work"/x/aar-main/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$work/flat/$n.flata"
    overlays+=(-R "$work/flat/$n.flata")
  fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
done
aapt2 compile --dir "$res" -o "$work/flat/app.flata"
if [ -d "$(dirname "$res")/assets" ]; then assets=(-A "$(dirname "$res")/assets" "${assets[@]}"); fi

aapt2 link -o "$work/resources.ap_" \
  -I "$work/android-link.jar" \
  --manifest "$manifest" \
  --auto-add-overlay "${overlays[@]}" -R "$work/flat/app.flata" \
  "${assets[@]}" \
  --custom-package "$r_package" \
  ${extra_packages:+--extra-packages "$extra_packages"} \
  ${app_id:+--rename-manifest-package "$app_id"} \
  --java "$gen" \
  --output-text-symbols "$work/R.txt"

# 3. library R classes (AARs sharing a package share one R)
declare -A rtxt=()
for d in "$work"/x/aar-main/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ "$pkg" = "$r_package" ] || rtxt[$pkg]+="$d/R.txt "
done
for pkg in "${!rtxt[@]}"; do
  mkdir -p "$gen/${pkg//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    {
      k = $2 " " $3
      if (!(k in val) || seen[k]++) next
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}"
    }' "$work/R.txt" ${rtxt[$pkg]} > "$gen/${pkg//.//}/R.java"
done
