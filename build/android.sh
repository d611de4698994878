#!/usr/bin/env bash
# Puts the support libraries' AARs on the build, as Maven puts no AAR on a class path:
#   main FRAMEWORK_RES: unzips the compile AARs' classes into target/classes, and has aapt make
#                       R (the app's and each AAR's package) and target/resources.ap_ for Robolectric;
#   test:               unzips the test-only AARs' classes into target/test-classes.
set -euo pipefail
t=target
unpack() { # $1 aar, $2 classes folder
	local d=$t/aar/$(basename "$1" .aar)
	rm -rf "$d" && mkdir -p "$d" "$2"
	unzip -qo "$1" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$j" ] && unzip -qo "$j" -d "$2"
	done
	return 0
}
if [ "$1" = main ]; then
	res=() pkgs=()
	for a in $t/aars/main/*.aar; do
		unpack "$a" $t/classes
		d=$t/aar/$(basename "$a" .aar)
		[ -d "$d/res" ] && res+=(-S "$d/res")
		pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
	done
	mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
	aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$2" -S src/main/res "${res[@]}" \
		--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
	cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belsario.business.calender
CONF
else
	for a in $t/aars/test/*.aar; do
		[ -f "$t/aars/main/$(basename "$a")" ] || unpack "$a" $t/test-classes
	done
fi
