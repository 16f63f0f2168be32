#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes.jar into the class folders) and
# makes R and target/resources.ap_ with Debian's aapt from the app's and the AARs' resources.
set -euo pipefail
target=target
res=(-S src/main/res)
packages=()
unpack() { # folder of AARs, class folder
	mkdir -p "$2"
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir="$target/aar-unpacked/$(basename "$aar" .aar)"
		rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
		if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
		if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
			res+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
	-M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$extra" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
