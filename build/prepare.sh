#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml):
#  1. unpacks the AARs that the dependency plugin copied to target/aars: their classes into target/classes,
#     their res/ (made readable for Debian's aapt 1) into target/aar-res;
#  2. aapt packages src/main/res with the AARs' res/: R.java of the app and of every AAR package
#     (target/generated-sources/r) and the resource package that Robolectric loads (target/resources.ap_);
#  3. copies the files that build/sources/*.txt list from src/main/java to target/build-src;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"

# 1. AARs (again when one is newer than the stamp, or the stamp's list of them differs: an added AAR keeps the
#    time of its copy in the local repository)
if [ ! -f "$t/aars.stamp" ] || [ -n "$(find "$t/aars" -newer "$t/aars.stamp" -name '*.aar' | head -1)" ] \
  || [ "$(ls "$t/aars")" != "$(cat "$t/aars.stamp")" ]; then
  rm -rf "$t/aar" "$t/aar-res"
  mkdir -p "$t/aar" "$t/aar-res"
  for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/$name
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      r=$t/aar-res/$name
      mkdir -p "$r"
      for sub in "$d"/res/*; do
        q=$(basename "$sub")
        # aapt 1 with the API 29 framework can't read the attributes of -v30 and newer folders
        if [[ $q =~ -v([0-9]+) ]] && [ "${BASH_REMATCH[1]}" -ge 30 ]; then continue; fi
        cp -r "$sub" "$r/"
      done
      find "$r" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
      find "$r" -name '*.xml' -exec sed -i -e '/android:lStar/d' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 > "$r.package"
    fi
  done
  ls "$t/aars" > "$t/aars.stamp"
fi

# 2. aapt; the resource package is Robolectric's, so its manifest also declares the activity that compose tests host
mkdir -p "$t/test-manifest"
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity" android:exported="false"/></application>#' \
  "$base/src/main/AndroidManifest.xml" > "$t/test-manifest/AndroidManifest.xml"
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
args=(-S "$base/src/main/res")
pkgs=()
for r in "$t"/aar-res/*/; do
  r=${r%/}
  args+=(-S "$r")
  p=$(cat "$r.package")
  [ -n "$p" ] && [ "$p" != com.garretec.mobile ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$t/test-manifest/AndroidManifest.xml" -I "$fwres" "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_" >/dev/null

# 3. sources in the build
rm -rf "$t/build-src"
mkdir -p "$t/build-src"
cat "$base"/build/sources/*.txt | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > "$t/build-files.txt"
(cd "$base/src/main/java" && xargs -r -a "$t/build-files.txt" -d '\n' cp --parents -t "$t/build-src/")

# 4. Robolectric: the manifest, resources and assets
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$t/test-manifest/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.garretec.mobile
EOF
