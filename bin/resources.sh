#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes in <build dir>/classes, and
# runs Debian's aapt 1 on the app's res with the AARs' res: <build dir>/resources.ap_ for Robolectric,
# and the libraries' R classes in <build dir>/generated-sources/r. The app's R is the project's own R.java.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
        # aapt 2-only syntax: format= on an android: attr in a declare-styleable, and <id name=…/>.
        [ -d "$d/res/values" ] && sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g; s/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/' "$d"/res/values/*.xml
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$extra" -F $t/resources.ap_
rm -f $t/generated-sources/r/nf/co/ankushrodewad/champul/R.java
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $t/resources.ap_)
android_custom_package=nf.co.ankushrodewad.champul
PROPS
