#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes onto the class path)
# and links src/main/res with each AAR's res into target/resources.apk, generating R for the app and
# for each AAR's package. The numbers in commonlib's and weblib's R.java are pinned with --stable-ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/res-flat" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/res-flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

res=() packages=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in "$t"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || true
    done
    [ $scope = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$t/res-flat/$name.zip"
      res+=(-R "$t/res-flat/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

aapt2 compile --dir src/main/res -o "$t/res-flat/app.zip"

# Lines like "com.quasavan.yjc:layout/toast = 0x7f090032" from the hand-written R classes.
for r in src/main/java/com/quasavan/commonlib/R.java src/main/java/com/quasavan/weblib/R.java; do
  awk '/static final class/ { type = $5 }
       /static final int/ { gsub(/;/, "", $7); printf "com.quasavan.yjc:%s/%s = 0x%08x\n", type, $5, $7 }' "$r"
done | sort -u > "$t/stable-ids.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${res[@]}" -R "$t/res-flat/app.zip" --stable-ids "$t/stable-ids.txt" \
  ${extra:+--extra-packages "$extra"} --java "$t/generated-sources/r" -o "$t/resources.apk"
