#!/bin/bash
# Stand-in for the app's servers: makes the stand-in's TLS files with the JDK's keytool.
#   stub-truststore.p12  the stand-in CA's certificate (the app's JVM trusts it:
#                        -Djavax.net.ssl.trustStore=stubs/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=stubpass)
#   stub-keystore.p12    the server key + certificate issued by that CA for every host name in stubs/hosts
# Both with the password "stubpass" (StubServer.STORE_PASSWORD). Run again after adding a host to stubs/hosts;
# it makes a new CA each time (its private key is not kept), so commit both files together.
set -euo pipefail
cd "$(dirname "$0")"
PASS=stubpass
DAYS=14600
START="2020/01/01 00:00:00"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
# "dns:127.0.0.1" too: httpclient 4.0.x checks the resolved address string against the DNS names
san="ip:127.0.0.1,dns:127.0.0.1"
for h in $(grep -v '^#' hosts | awk 'NF>=2 {for (i=2;i<=NF;i++) print $i}' | sort -u); do
  san="$san,dns:$h"
done
keytool -genkeypair -alias stub-ca -keyalg RSA -keysize 2048 -startdate "$START" -validity $DAYS -dname "CN=Stub Test CA,O=Stub Server" \
  -ext bc:c -ext KU=keyCertSign,cRLSign -keystore "$tmp/ca.p12" -storetype PKCS12 -storepass $PASS
keytool -exportcert -rfc -alias stub-ca -keystore "$tmp/ca.p12" -storepass $PASS > "$tmp/ca.pem"
rm -f stub-keystore.p12.new stub-truststore.p12.new
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -startdate "$START" -validity $DAYS -dname "CN=api.service.example,O=Stub Server" \
  -keystore stub-keystore.p12.new -storetype PKCS12 -storepass $PASS
keytool -certreq -alias stub-server -keystore stub-keystore.p12.new -storepass $PASS > "$tmp/server.csr"
keytool -gencert -rfc -alias stub-ca -keystore "$tmp/ca.p12" -storepass $PASS -startdate "$START" -validity $DAYS -infile "$tmp/server.csr" \
  -ext "SAN=$san" -ext EKU=serverAuth -ext KU=digitalSignature,keyEncipherment > "$tmp/server.pem"
keytool -importcert -noprompt -alias stub-ca -file "$tmp/ca.pem" -keystore stub-keystore.p12.new -storepass $PASS
keytool -importcert -noprompt -alias stub-server -file "$tmp/server.pem" -keystore stub-keystore.p12.new -storepass $PASS
keytool -importcert -noprompt -alias stub-ca -file "$tmp/ca.pem" -keystore stub-truststore.p12.new -storetype PKCS12 -storepass $PASS
mv stub-keystore.p12.new stub-keystore.p12
mv stub-truststore.p12.new stub-truststore.p12
echo "made stub-keystore.p12 and stub-truststore.p12 for: $san"
