#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars (classes onto the class path) and has
# Debian's aapt make R for the app, its other packages and the AARs, plus the resource apk that
# Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-classes $T/aar-test-classes $T/generated-sources/r $T/r-new
APP_PACKAGES="com.example.gujb_mobile lthj.exchangestock.trade com.jalvirex.framework.support com.jalvirex.fxc.tchat com.jalvirex.mobile.accountdyqh dalravex"

RES_ARGS=(-S src/main/res)
EXTRA=""
unpack() { # aar, classes dir
    local aar=$1 out=$2 dir=$T/aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j" && rm -rf META-INF)
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        EXTRA="$EXTRA:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
}
for aar in $T/aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/aar-classes; done
for aar in $T/test-aars/*.aar; do
    [ -f "$aar" ] && [ ! -f "$T/aars/$(basename "$aar")" ] && unpack "$aar" $T/aar-test-classes
done
cp -ru $T/aar-classes/. $T/classes/
cp -ru $T/aar-test-classes/. $T/test-classes/

for p in $APP_PACKAGES; do [ "$p" != com.example.gujb_mobile ] && EXTRA="$EXTRA:$p"; done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/r-new/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${RES_ARGS[@]}" "${ASSETS[@]}" \
    --extra-packages "${EXTRA#:}" -J $T/r-new -F $T/gujb_mobile.ap_
# copy only the R files that changed, so that incremental builds stay fast
(cd $T/r-new && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"
    fi
done
