#!/bin/bash
# Resource step, run by exec-maven-plugin in generate-sources (after aar-classpath.groovy).
#   $1 project basedir   $2 build dir (target)   $3 framework-res.apk (API 29, Debian)
# Produces
#   target/app-resources.ap_                       compiled resources + binary manifest
#   target/generated-sources/aapt/**/R.java        R for the app package and every library package
#   target/generated-test-resources/aapt/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$TARGET/generated-sources/aapt
FILTERED=$TARGET/aar-res
APK=$TARGET/app-resources.ap_
CFG=$TARGET/generated-test-resources/aapt/com/android/tools

rm -rf "$GEN" "$FILTERED"; mkdir -p "$GEN" "$FILTERED" "$CFG"

# AAR res/ folders are written for aapt2; turn aapt2-only syntax into aapt1 syntax.
filter_aapt2_syntax() {
  local res=$1 f macros
  # <id name="x"/>  ->  <item type="id" name="x"/>
  { grep -rlZ '<id ' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E \
      -e 's#<id ([^>]*[^/])/?>(</id>)?#<item type="id" \1/>#g'
  # <attr format="..." name="android:x"/> inside declare-styleable: aapt1 reads a format on an
  # android: attribute as a second definition
  { grep -rlZ 'name="android:' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # <dimen>30%</dimen>: aapt2 takes a fraction in a dimen, aapt1 wants it typed
  { grep -rlZ '%</dimen>' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2 accepts @id/x before (or without) the @+id/x that creates it; aapt1 does not
  { grep -rlZ '="@id/' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
  # <macro name="m">value</macro> (material): inline every @macro/m, drop the definitions
  macros=$(mktemp)
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" --include='*.xml' || true; } |
    sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' |
    awk -F'\t' '{ v=$2; gsub(/[\\&|]/, "\\\\&", v); printf "s|@macro/%s([\"<])|%s\\1|g\n", $1, v }' > "$macros"
  if [ -s "$macros" ]; then
    { grep -rlZ '@macro/' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E -f "$macros"
    { grep -rlZ '<macro ' "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E '/<macro name=.*<\/macro>/d'
  fi
  rm -f "$macros"
}

# framework-res.apk is API 29: android: attributes added later (android:lStar, API 31, in
# androidx.core's ColorStateListItem) are unknown to aapt. In a declare-styleable the attribute
# becomes a private attr named android_X, so R.styleable.Foo_android_X still exists for the
# library code that reads it; uses as style items or XML attributes are dropped.
aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'android:attr/[A-Za-z0-9_]+' \
  | sed 's#android:attr/##' | sort -u > "$TARGET/framework-attrs.txt"
: > "$TARGET/new-android-attrs.txt"
filter_new_android_attrs() {
  local res=$1 x
  for x in $( { grep -rhoE 'android:[A-Za-z0-9_]+' "$res" --include='*.xml' || true; } \
              | sed 's/android://' | sort -u | comm -23 - "$TARGET/framework-attrs.txt"); do
    # only attributes: names used as <attr name="android:x"/>, <item name="android:x"> or android:x="
    { grep -rlZE "name=\"android:$x\"|android:$x=\"" "$res" --include='*.xml' || true; } | xargs -0 -r sed -i -E \
        -e "s#<attr name=\"android:$x\"( format=\"[^\"]*\")?/>#<attr name=\"android_$x\"/>#g" \
        -e "/<item name=\"android:$x\">.*<\/item>/d" \
        -e "s# android:$x=\"[^\"]*\"##g"
    grep -rqE "android_$x\"" "$res" --include='*.xml' && echo "$x" >> "$TARGET/new-android-attrs.txt"
  done
  return 0
}

# copy a res/ folder and make it readable for aapt1 against API 29
prepare_res() {
  local src=$1 dst=$2
  mkdir -p "$(dirname "$dst")"; cp -r "$src" "$dst"
  [ -n "${AAPT_NO_FILTER:-}" ] && return 0
  filter_aapt2_syntax "$dst"
  filter_new_android_attrs "$dst"
  # -v31 folders use API 31+ framework resources (@android:color/system_neutral1_600 ...);
  # they only apply on API 30+ devices, so drop every -v30 and higher folder
  if [ -z "${AAPT_KEEP_V30:-}" ]; then
    find "$dst" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  fi
  return 0
}

# the app's own res/ gets the same treatment (e.g. @id/x used above the view that declares it)
prepare_res "$APP_RES" "$FILTERED/app/res"

# Library resources, in Maven resolution order, test-scope AARs left out.
: > "$TARGET/aar-packages.txt"
res_args=(); packages=()
i=0
while IFS=$'\t' read -r scope dir; do
  [ "$scope" = test ] && continue
  man=$dir/AndroidManifest.xml
  if [ -f "$man" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); printf '%s\t%s\n' "$pkg" "$dir" >> "$TARGET/aar-packages.txt"; fi
  fi
  [ -d "$dir/res" ] || continue
  i=$((i+1))
  prepare_res "$dir/res" "$FILTERED/$i/res"
  res_args+=(-S "$FILTERED/$i/res")
done < "$TARGET/aar/libraries.txt"

# definitions of the private stand-ins (one place, so overlays do not redefine them)
if [ -s "$TARGET/new-android-attrs.txt" ]; then
  mkdir -p "$FILTERED/0/res/values"
  { echo '<resources>'
    sort -u "$TARGET/new-android-attrs.txt" | sed 's#.*#  <attr name="android_&" format="float|integer|boolean|color|dimension|fraction|string|reference"/>#'
    echo '</resources>'; } > "$FILTERED/0/res/values/api30_attrs.xml"
  res_args+=(-S "$FILTERED/0/res")
fi

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)

asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

SYMBOLS=$TARGET/aapt-symbols
rm -rf "$SYMBOLS"; mkdir -p "$SYMBOLS"
r_args=(--output-text-symbols "$SYMBOLS")
# AAPT_FULL_R=1: every library package gets an R.java holding every symbol of the app
# (aapt --extra-packages); about 20 times more R source to compile.
[ -n "${AAPT_FULL_R:-}" ] && r_args=(--extra-packages "$extra")

aapt package -f -m --auto-add-overlay \
  --min-sdk-version 23 --target-sdk-version 34 \
  -M "$MANIFEST" -S "$FILTERED/app/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  "${r_args[@]}" \
  -J "$GEN" -F "$APK"

# Library R classes, as the Android Gradle plugin makes them: the symbols a library lists
# in its own R.txt, with the final ids of the app's table (aapt-symbols/R.txt). A symbol the
# app table lacks (its resource lived only in a dropped -v31 folder) gets 0.
if [ -z "${AAPT_FULL_R:-}" ]; then
  cut -f1 "$TARGET/aar-packages.txt" | sort -u | while read -r pkg; do
    [ "$pkg" = "$app_pkg" ] && continue
    txts=$(awk -F'\t' -v p="$pkg" '$1==p { print $2 "/R.txt" }' "$TARGET/aar-packages.txt")
    grep -qs . $txts || continue
    out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
    cat $txts 2>/dev/null | awk -v pkg="$pkg" '
      FNR == NR {
        if ($1 == "int[]") { n = $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); arr[n] = $0 }
        else val[$2 " " $3] = $4
        next
      }
      {
        t = $2; n = $3
        if (seen[t " " n]++) next
        if (!(t in types)) { types[t] = 1; order[++nt] = t }
        if ($1 == "int[]") d[t] = d[t] "    public static final int[] " n " = " ((n in arr) ? arr[n] : "{ }") ";\n"
        else d[t] = d[t] "    public static final int " n " = " (((t " " n) in val) ? val[t " " n] : "0") ";\n"
      }
      END {
        print "/* Generated by build/aapt.sh from the library R.txt and the app symbol table. */"
        print "package " pkg ";"
        print "public final class R {"
        for (i = 1; i <= nt; i++) { print "  public static final class " order[i] " {"; printf "%s", d[order[i]]; print "  }" }
        print "}"
      }' "$SYMBOLS/R.txt" - > "$out"
  done
fi

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$APK") bytes in $(basename "$APK")"
