#!/usr/bin/env bash
# Menautkan resource aplikasi dan pustaka AAR dengan aapt v1 (dijalankan Maven saat generate-sources):
# kelas AAR dibuka ke target/classes, R pustaka ditulis dan dikompilasi ke sana juga.
set -euo pipefail
cd target
rm -rf aar gen && mkdir -p aar gen classes
res=() pkgs=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    [ -d "$d/res" ] || continue
    # aapt v1 tidak mengenal <id name=".."/> dan atribut android:lStar (API 31)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' -e '/android:lStar/d' {} +
    res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J gen \
    --custom-package "${pkgs[0]}" --extra-packages "$extra"
# androidx.core membaca indeks lStar pada SDK 31 ke atas: samakan dengan indeks atribut lStar miliknya
sed -i 's/^\(\s*public static final int ColorStateListItem_\)lStar\( = [0-9]*;\)/&\n\1android_lStar\2/' gen/androidx/core/R.java
javac -nowarn -d classes $(find gen -name '*.java')
