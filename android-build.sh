#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here, called from pom.xml:
#   unpack TARGET          unzip the copied AARs; their classes go to target/classes (test-only AARs
#                          to target/test-classes), their res stays for aapt
#   aapt TARGET ANDROID    Debian's aapt makes R for the app and each library package, and the
#                          resource apk that Robolectric loads
#   test-config TARGET DIR Robolectric's test_config.properties
set -euo pipefail
step=$1 target=$2

unpack() {
  rm -rf "$target/aar/x"
  local aar name dest classes
  for aar in "$target"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dest="$target/aar/x/$name"
    classes="$target/test-classes"
    [ -f "$target/aar/main/$name.aar" ] && classes="$target/classes"
    mkdir -p "$dest" "$classes"
    unzip -qo "$aar" -d "$dest"
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    # aapt v1 does not know the <id name="x"/> shorthand of newer values files
    if [ -d "$dest/res" ]; then
      find "$dest/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
}

aapt_step() {
  local android=$1 res=() pkgs=() dir name
  for dir in "$target"/aar/x/*; do
    name=$(basename "$dir")
    [ -f "$target/aar/main/$name.aar" ] || continue
    # the old support libraries ship only for their classes; their res clashes with androidx.core's
    case "$name" in support-compat-*|exifinterface-28*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  mkdir -p "$target/generated-sources/aapt" "$(dirname "$target/android/x")"
  local extra
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$android" \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" -F "$target/android/resources.ap_"
}

test_config() {
  local base=$1 dir="$target/test-classes/com/android/tools"
  mkdir -p "$dir"
  cat > "$dir/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=puzzle.shroomycorp.com.puzzle
PROPS
}

case "$step" in
  unpack) unpack ;;
  aapt) aapt_step "$3" ;;
  test-config) test_config "$3" ;;
esac
