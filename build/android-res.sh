#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars to use: their classes (and the two built on
# android.support, moved to androidx with jarjar) into target/classes, Robolectric's own AARs into
# target/test-classes, and their resources, patched where Debian's aapt v1 rejects them, beside
# the app's for aapt, which writes R for the app and each library package and the resources apk.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
jarjar_cp=$(ls $t/jarjar/*.jar | paste -sd:)
printf '%s\n' 'rule android.support.v4.view.** androidx.core.view.@1' \
  'rule android.support.v4.widget.** androidx.core.widget.@1' \
  'rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1' \
  'rule android.support.annotation.** androidx.annotation.@1' \
  'rule android.support.media.ExifInterface** androidx.exifinterface.media.ExifInterface@1' > $t/jarjar/rules.txt
res=() packages=()
for aar in $t/aars/main/*.aar $t/aars/support/*.aar $t/aars/test/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $aar in
    */support/*) java -cp "$jarjar_cp" org.pantsbuild.jarjar.Main process $t/jarjar/rules.txt "$d/classes.jar" "$d/moved.jar"
                 mv "$d/moved.jar" "$d/classes.jar" ;;
  esac
  out=$t/classes; [[ $aar == */test/* ]] && out=$t/test-classes
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && { unzip -qo "$jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
  [[ $aar == */test/* ]] && continue
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
