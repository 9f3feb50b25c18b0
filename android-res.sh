#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied, then merge app + AAR resources with aapt (v1):
# writes target/app-resources.ap_ and R.java for the app package and for every AAR package that has res/.
# usage: android-res.sh <basedir> <builddir> [framework-res.apk; the pom passes android-all 14 resources; Debian's (API 29) is too old for core>=1.7 / material 1.9]
set -euo pipefail
B=$1; T=$2; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get update && apt-get install -y aapt" >&2; exit 1; }
for scope in main test; do
  for a in "$T"/aar-files/$scope/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aars/$scope/$(basename "$a" .aar)"
    [ "$d/AndroidManifest.xml" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; touch "$d/AndroidManifest.xml"; }
  done
done
# aapt2-era AAR resources -> aapt v1 syntax (copy in res-aapt1/): <id name=x/> -> <item type="id">, no format= on
# android: attrs inside declare-styleable, <macro> definitions inlined where @macro/ is used
perl -ne 'print "$1\t$2\n" while m#<macro name="([^"]+)">([^<]*)</macro>#g' "$T"/aars/main/*/res/values/*.xml > "$T/aars/macros.tsv"
for d in "$T"/aars/main/*/; do
  [ -d "$d/res" ] || continue
  [ "$d/res-aapt1" -nt "$d/AndroidManifest.xml" ] && continue
  rm -rf "$d/res-aapt1"; cp -r "$d/res" "$d/res-aapt1"
  find "$d/res-aapt1" -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    BEGIN { open(M, "<", "'"$T/aars/macros.tsv"'"); while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } close M }
    s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
    s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;
    s#<macro name="[^"]+">[^<]*</macro>##g;
    s#<dimen name="([^"]+)">([-\d.]+%p?)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
    1 while s#\@macro/([\w.]+)#$m{$1}#g;'
  # aapt v1 rejects a forward @id/x in layouts (aapt2 accepts it): declare with @+id
  find "$d/res-aapt1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#="\@id/#="\@+id/#g'
done
# aapt v1 aborts ("First type is not attr!") unless attr is type 0x01. If public.xml pins attr elsewhere (0xNN, as aapt2 numbers
# it), aapt gets a copy of the app's res with type bytes 0x01 and 0xNN swapped in public.xml; ResTypeSwap swaps them back afterwards.
AT=$(perl -ne 'print "$1\n" if /<public\b(?=[^>]*type="attr")[^>]*id="0x7f([0-9a-fA-F]{2})/' "$B/src/main/res/values/public.xml" 2>/dev/null | head -1)
AT=${AT:-01}
rm -rf "$T/app-res"; mkdir -p "$T/app-res"; [ -d "$B/src/main/res" ] && cp -r "$B/src/main/res/." "$T/app-res"
# a pinned file resource (layout, drawable, ...) that neither the app nor an AAR has yet is left out of public.xml; --check-r below reports it
if [ -f "$T/app-res/values/public.xml" ]; then
  perl -ni -e 'BEGIN { for (glob("'"$T"'/app-res/*/* '"$T"'/aars/main/*/res-aapt1/*/*")) { m#/(\w+)(?:-[^/]*)?/([^/.]+)\.\w+$# and $f{"$1/$2"} = 1 } }
    print unless /<public type="(layout|drawable|mipmap|anim|menu|xml)" name="([^"]+)"/ && !$f{"$1/$2"}' "$T/app-res/values/public.xml"
fi
if [ "$AT" != 01 ] && [ -f "$T/app-res/values/public.xml" ]; then
  perl -pi -e 's/id="0x7f([0-9a-fA-F]{2})/"id=\"0x7f" . (lc($1) eq "01" ? "'"$AT"'" : lc($1) eq lc("'"$AT"'") ? "01" : $1)/ge' "$T/app-res/values/public.xml"
fi
S=(-S "$T/app-res"); P=()
# consumers before their dependencies: material first so that it overrides appcompat
for d in $(ls -d "$T"/aars/main/*material* 2>/dev/null) $(ls -d "$T"/aars/main/* | grep -v material); do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res-aapt1")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" $([ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets") \
  -J "$T/generated-sources/r" -F "$T/app-resources.ap_" \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
[ "$AT" = 01 ] || java "$B/tools/ResTypeSwap.java" "$T/app-resources.ap_" 0x01 "0x$AT" "$T/generated-sources/r"
# the tracked R classes of the app's three packages stand; aapt's own R for them only checks that the table agrees
J="$B/src/main/java/com/garvivex"
python3 "$B/tools/r2public.py" --check-r "$T/generated-sources/r/com/garvivex/learneasy/R.java" "$J/learneasy/R.java" "$J/common/R.java" "$J/smartcropperlib/R.java"
rm -rf "$T/generated-sources/r/com/garvivex"
