#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by antrun at generate-sources):
#  - unpacks each AAR the build depends on, and puts its classes (classes.jar, libs/*.jar)
#    into target/classes (test-only AARs into target/test-classes);
#  - runs Debian's aapt2 over the app's resources and the AARs' resources, making R.java
#    for the app, the two SDK packages and each AAR with resources, and the resource apk
#    (aapt2, not aapt: aapt wants attr as the first resource type, while the code's numeric ids
#    give anim the first type id);
#  - writes the test_config.properties that Robolectric reads.
# Usage: prepare-android.sh <target dir> <runtime AAR class path> <test AAR class path>
set -euo pipefail
target=$1; runtime=$2; testcp=$3
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
res_args=()
packages=(com.android.mobiefit.sdk io.dravafen.sdk)

unpack() { # $1 aar, $2 classes dir; echoes the unpacked dir
  # Named by the AAR's place in the repository: two AARs of other groups may share a file name.
  local dir=$aars/$(dirname "$1" | sed 's|.*/repository/||; s|/|_|g')
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
  done
  echo "$dir"
}

IFS=: read -r -a runtime_aars <<< "$runtime"
for aar in "${runtime_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/classes")
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    [ -f "$dir/res.zip" ] || "$aapt2" compile --dir "$dir/res" -o "$dir/res.zip"
    res_args+=(-R "$dir/res.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

IFS=: read -r -a test_aars <<< "$testcp"
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":$runtime:" in *":$aar:"*) continue ;; esac
  unpack "$aar" "$target/test-classes" >/dev/null
done

# The app's resources come last, so they override the libraries'.
rm -f "$target/app-res.zip"
"$aapt2" compile --dir "$base/src/main/res" -o "$target/app-res.zip"
res_args+=(-R "$target/app-res.zip")
assets_args=()
[ -d "$base/src/main/assets" ] && assets_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
"$aapt2" link --auto-add-overlay --no-version-vectors \
  --manifest "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets_args[@]}" \
  --java "$target/generated-sources/r" --extra-packages "$extra" \
  -o "$target/resources.ap_.new"
# Moved into place in one step: test JVMs of a build still running read the resource apk as they
# need it, and a rewrite in place would cut it short under them (resources then fail to load).
mv -f "$target/resources.ap_.new" "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
  echo "android_custom_package=com.prirevio.prototyze"
} > "$target/test-classes/com/android/tools/test_config.properties"
