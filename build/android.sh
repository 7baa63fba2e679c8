#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin:
#  - unpacks each AAR; its classes.jar goes to target/classes (test AARs to target/test-classes);
#  - makes R.java and the resource apk with Debian's aapt, the libraries' resources included;
#  - makes the test TLS files: a CA trust store, and a server key signed by that CA for the fixed hosts.
# Arguments: target folder, framework-res.apk, TLS password, main AARs, test AARs (space-separated).
set -euo pipefail
target=$1 framework=$2 password=$3 main_aars=$4 test_aars=${5:-}
root=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # aar, classes folder; prints the library's res folder and package
    local aar=$1 name dir
    name=$(basename "$aar" .aar)
    dir=$target/aars/$name
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
        echo "$dir/res $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
}

res_args=() packages=()
for aar in $main_aars; do
    line=$(unpack "$aar" "$target/classes")
    if [ -n "$line" ]; then res_args+=(-S "${line% *}"); packages+=("${line#* }"); fi
done
for aar in $test_aars; do unpack "$aar" "$target/test-classes" > /dev/null; done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

tls=$target/tls
if [ ! -f "$tls/truststore.p12" ]; then
    rm -rf "$tls" && mkdir -p "$tls"
    key() { keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -storepass "$password" -keypass "$password" -storetype PKCS12 "$@"; }
    key -alias ca -dname CN=TestCA -ext bc:c -keystore "$tls/ca.p12"
    key -alias server -dname CN=stats.example -keystore "$tls/server.p12"
    keytool -exportcert -rfc -alias ca -keystore "$tls/ca.p12" -storepass "$password" > "$tls/ca.pem"
    keytool -certreq -alias server -keystore "$tls/server.p12" -storepass "$password" \
        | keytool -gencert -rfc -alias ca -keystore "$tls/ca.p12" -storepass "$password" -validity 3650 \
            -ext SAN=dns:stats.example,dns:receipt.validator.example,dns:config.service.example > "$tls/server.pem"
    keytool -importcert -noprompt -alias ca -file "$tls/ca.pem" -keystore "$tls/server.p12" -storepass "$password"
    keytool -importcert -noprompt -alias server -file "$tls/server.pem" -keystore "$tls/server.p12" -storepass "$password"
    keytool -importcert -noprompt -alias ca -file "$tls/ca.pem" -keystore "$tls/truststore.p12" -storepass "$password" -storetype PKCS12
fi
