#!/bin/bash
# Unpacks the AARs that Maven copied (target/aars/<scope>) onto the class paths and makes R and
# target/resources.ap_ with Debian's aapt from src/main/res and the AARs' resources.
set -e
T=${1:-target}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=() ASSETS=() PKGS=()
for scope in compile provided runtime test; do
    [ -d "$T/aars/$scope" ] || continue
    dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
    for f in $(ls "$T/aars/$scope"/*.aar | sort); do
        d="$T/aar/$scope/$(basename "$f" .aar)"
        if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
            rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
            for j in "$d/classes.jar" "$d"/libs/*.jar; do
                [ -f "$j" ] && { unzip -q -o "$j" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
            done
            touch "$d"
        fi
        [ "$scope" = test ] && continue
        # androidx repeats the support library's enum/flag attrs; keep only their names
        case "$(basename "$d")" in androidx.*)
            [ -f "$d/res/values/values.xml" ] && perl -0pi -e 's{<attr\b[^>]*?\bname="([^"]+)"[^>/]*>(?:(?!</attr>).)*?<(?:enum|flag)\b(?:(?!</attr>).)*?</attr>}{<attr name="$1"/>}gs' "$d/res/values/values.xml";;
        esac
        [ -d "$d/res" ] && RES+=(-S "$d/res")
        [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
        if [ -d "$d/res/values" ]; then
            PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
[ -d src/main/assets ] && ASSETS=(-A src/main/assets "${ASSETS[@]}")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
    --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
