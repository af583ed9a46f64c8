#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): Maven puts no AAR on a class path and
# makes no R, so this unpacks each AAR dependency, puts its classes into target/classes, links
# the app's and the AARs' resources with Debian's aapt into target/app.ap_ and compiles every R.
set -euo pipefail
out=target
mkdir -p "$out/aar" "$out/r" "$out/classes"
res=() packages=()
for aar in $(sed -n 's/^[^=]*=\(.*\.aar\)$/\1/p' "$out/dependencies.properties"); do
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # aapt 1 reads <id name="..."/> only as <item type="id" .../>.
        [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' \
            -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$out/r" -F "$out/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$out/classes" $(find "$out/r" -name R.java)
