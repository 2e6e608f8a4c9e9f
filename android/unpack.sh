#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied into target/aar, merges their classes into
# target/aar/android-libs.jar, and runs Debian's aapt (v1) once over the app's resources and the
# libraries' to make every R class, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
root=$1
aar=$root/target/aar
cd "$aar"
if [ ! -f android-libs.jar ] || [ -n "$(find . -maxdepth 1 -name '*.aar' -newer android-libs.jar)" ]; then
    rm -rf classes && mkdir classes
    for f in *.aar; do
        d=${f%.aar}
        rm -rf "$d" && mkdir "$d" && (cd "$d" && unzip -qo "../$f")
        # aapt v1 reads only the long form of an id declaration
        [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd classes && unzip -qo "../$j"); done
    done
    for j in *.jar; do [ "$j" != android-libs.jar ] && (cd classes && unzip -qo "../$j"); done
    rm -f android-libs.jar classes/META-INF/MANIFEST.MF && (cd classes && jar cf ../android-libs.jar .)
fi

# every R package the code imports, and every library's
packages="fr.fentefen.lefigarov3 fr.fentefen.base fr.fentefen.articledetails fr.fentefen.article_hp fr.fentefen.articlebase
fr.fentefen.ads fr.fentefen.broadcast fr.fentefen.comments fr.fentefen.gazette fr.fentefen.media fr.fentefen.qcm
fr.fenbelix.pleiads com.fenmelio.appconsent.ui com.obverel.mobile.android"
libres=()
for d in */; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] || continue
    packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -d "$d/res" ] && libres+=(-S "$aar/$d/res")
done
gen=$root/target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${libres[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(echo $packages | tr ' ' ':')" -F "$root/target/resources.ap_"

mkdir -p "$root/target/test-config/com/android/tools"
cat > "$root/target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.fenbelix.tvmag.fr
PROPS
