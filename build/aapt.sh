#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts their
# classes on the class paths (target/classes, target/test-classes) and links the app's resources
# with the libraries' ones through Debian's aapt into target/unittv.ap_, which Robolectric reads.
# The library R classes go to target/generated-sources/r; the checked-in R classes stay.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked
res=()
pkgs=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aars/$kind/*.aar; do
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      case $pkg in
        androidx.recyclerview|androidx.lifecycle.runtime) ;;  # their R classes are checked in
        *) pkgs+=("$pkg") ;;
      esac
    fi
  done
done

# aapt 1 reads neither <id name=…/> nor a format on an android: attr inside declare-styleable.
find $t/aar-unpacked -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/unittv.ap_
rm -f $t/generated-sources/r/com/ralsanix/unittv/R.java
