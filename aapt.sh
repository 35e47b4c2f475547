# Unpacks the AARs that Maven copied into target/dependency, puts their classes on the class path,
# makes R for this app and each library with Debian's aapt, and points Robolectric at the resources.
set -e
cd target
mkdir -p r classes/com/android/tools
for f in dependency/*.aar; do
d=${f%.aar}
unzip -qo $f -d $d
for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
[ ! -d $d/res ] || S="$S -S $d/res"
P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | head -1 | cut -c10-)
done
find dependency -path '*/res/values*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/"android:lStar"/"android_lStar" format="float"/' {} +
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -m -J r -F res.apk
javac -d classes $(find r -name R.java)
echo android_resource_apk=target/res.apk > classes/com/android/tools/test_config.properties
