/*
 * Classifies the device's vendor ROM once, when the class is initialised, by loading build.prop
 * from the system directory into a Properties table and testing vendor-specific keys in a fixed
 * priority order. When a branch matches, it may also parse a version string and its leading
 * integer from a vendor property. The parsed values are stored on the chosen RomType constant, so
 * every holder of that constant shares them for the life of the process. Only the first branch,
 * selected by the MIUI keys, also calls fetchDeviceToken, which queries a content provider through
 * the SDK's context and stores the result in the public deviceToken field.
 */
package com.meltezo.adsdkgroup.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.meltezo.adsdkgroup.AdSdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Detects the device ROM from the system build.prop.
 */
public class RomDetector {
    /**
     * Computed by detectRom during class initialisation. Because deviceToken below has no
     * initializer, the value detectRom writes to it during this step is not overwritten later in
     * the static initialisation sequence.
     */
    private static final RomType rom = detectRom();


    /**
     * Returns Other when build.prop cannot be opened or read, since the IOException is printed and
     * swallowed, or when no rule matches. The checks form a nested cascade: MIUI, EMUI, Flyme,
     * ColorOS, vivo, EUI, Gionee, Sony, YuLong, HTC, LG and Lenovo keys. Only if none of those
     * keys exist does it fall back to the display id, base_os or the Google client id base. The
     * family is assigned before version parsing, so a version that fails to parse still leaves the
     * family set, with baseVersion at -1.
     */
    private static RomType detectRom() {
        RomType romType = RomType.Other;
        FileInputStream input = null;

        try {
            Properties props = new Properties();
            File buildProp = new File(Environment.getRootDirectory(), "build.prop");
            input = new FileInputStream(buildProp);
            props.load(input);
            String value;
            if (props.containsKey("ro.miui.ui.version.name") || props.containsKey("ro.miui.ui.version.code")) {
                romType = RomType.MIUI;
                if (props.containsKey("ro.miui.ui.version.name")) {
                    value = props.getProperty("ro.miui.ui.version.name");
                    // Example: "V12" matches, and splitting on [Vv] gives ["", "12"], so index 1
                    // yields base version 12. "V12.5" fails the regex and leaves baseVersion at
                    // -1.
                    if (!TextUtils.isEmpty(value) && value.matches("[Vv]\\d+")) {
                        try {
                            romType.setBaseVersion(Integer.parseInt(value.split("[Vv]")[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Only MIUI reads the incremental version and the device token
                if (props.containsKey("ro.build.version.incremental")) {
                    value = props.getProperty("ro.build.version.incremental");

                    // Accepts only digits and dots. For example, "12.5.1" is stored as the
                    // version, while a value such as "V12.5.1" is rejected and the version stays
                    // unset.
                    if (!TextUtils.isEmpty(value) && value.matches("[\\d.]+")) {
                        romType.setVersion(value);
                    }
                }

                // Runs inside class initialisation. fetchDeviceToken reads the SDK context before
                // its own try block, and detectRom catches only IOException. So if that lookup
                // throws, the exception escapes class initialisation, which means the SDK must
                // already hold a context when this class first loads on such a device.
                deviceToken = fetchDeviceToken();
            } else if (!props.containsKey("ro.build.version.emui") && !props.containsKey("ro.build.hw_emui_api_level") && !props.containsKey("ro.confg.hw_systemversion")) {
                // Any Flyme key selects Flyme in the matching else further down; otherwise the
                // remaining vendors are tested.
                if (!props.containsKey("ro.meizu.setupwizard.flyme") && !props.containsKey("ro.flyme.published")) {
                    String romVersion;
                    Matcher romMatcher;
                    // ColorOS is chosen on any of three keys, but its version is read only from
                    // ro.rom.different.version.
                    if (props.containsKey("ro.oppo.theme.version") || props.containsKey("ro.oppo.version") || props.containsKey("ro.rom.different.version")) {
                        romType = RomType.ColorOS;
                        if (props.containsKey("ro.rom.different.version")) {
                            romVersion = props.getProperty("ro.rom.different.version");
                            romMatcher = Pattern.compile("ColorOS([\\d.]+)").matcher(romVersion);
                            // Example: "ColorOS7.1" gives group "7.1", version "7.1" and base
                            // version 7. A value without the ColorOS prefix finds no match and
                            // leaves both unset.
                            if (!TextUtils.isEmpty(romVersion) && romMatcher.find()) {
                                try {
                                    value = romMatcher.group(1);
                                    romType.setVersion(value);
                                    romType.setBaseVersion(Integer.parseInt(value.split("\\.")[0]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (!props.containsKey("ro.vivo.os.name") && !props.containsKey("ro.vivo.os.version") && !props.containsKey("ro.vivo.os.build.display.id")) {
                        if (props.containsKey("ro.letv.release.version") || props.containsKey("ro.product.letv_name") || props.containsKey("ro.product.letv_model")) {
                            romType = RomType.EUI;
                            if (props.containsKey("ro.letv.release.version")) {
                                value = props.getProperty("ro.letv.release.version");
                                // find() takes the first run of digits and dots, so "5.8.019S"
                                // yields "5.8.019" and base version 5.
                                Matcher versionMatcher = Pattern.compile("([\\d.]+)[^\\d]*").matcher(value);
                                if (!TextUtils.isEmpty(value) && versionMatcher.find()) {
                                    try {
                                        String euiVersion = versionMatcher.group(1);
                                        romType.setVersion(euiVersion);
                                        // A match that starts with a dot, such as ".5", splits to
                                        // an empty first element, so parseInt throws. The catch
                                        // then leaves the version set but baseVersion at -1.
                                        romType.setBaseVersion(Integer.parseInt(euiVersion.split("\\.")[0]));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } else if (!props.containsKey("ro.gn.gnromvernumber") && !props.containsKey("ro.gn.amigo.systemui.support")) {
                            if (!props.containsKey("ro.sony.irremote.protocol_type") && !props.containsKey("ro.sony.fota.encrypteddata")) {
                                if (!props.containsKey("ro.yulong.version.release") && !props.containsKey("ro.yulong.version.tag")) {
                                    if (!props.containsKey("htc.build.stage") && !props.containsKey("ro.htc.bluetooth.sap")) {
                                        if (!props.containsKey("ro.lge.swversion") && !props.containsKey("ro.lge.swversion_short") && !props.containsKey("ro.lge.factoryversion")) {
                                            // Each of these negative tests (Sony, YuLong, HTC, LG
                                            // and Lenovo keys) falls to its own else, which
                                            // assigns the vendor without parsing a version. The
                                            // innermost block runs only when every vendor key
                                            // above is absent.
                                            if (!props.containsKey("ro.lenovo.device") && !props.containsKey("ro.lenovo.platform") && !props.containsKey("ro.lenovo.adb")) {
                                                String propValue;
                                                // When a display id exists, it decides alone:
                                                // base_os and the client id base are not consulted,
                                                // even if the display id contains neither "Flyme"
                                                // nor "amigo", and romType then stays Other. Both
                                                // substring tests are case-sensitive.
                                                if (props.containsKey("ro.build.display.id")) {
                                                    propValue = props.getProperty("ro.build.display.id");
                                                    if (!TextUtils.isEmpty(propValue)) {
                                                        if (propValue.contains("Flyme")) {
                                                            romType = RomType.Flyme;
                                                        } else if (propValue.contains("amigo")) {
                                                            romType = RomType.AmigoOS;
                                                        }
                                                    }
                                                } else if (!props.containsKey("ro.build.version.base_os")) {
                                                    if (props.containsKey("ro.com.google.clientidbase")) {
                                                        // Two-step mapping: the string switch picks an
                                                        // index, and the second switch maps it to a
                                                        // constant. An unlisted value keeps -1, which no
                                                        // case matches, so romType stays Other. Example:
                                                        // "android-vivo" gives 2 and then FuntouchOS.
                                                        byte romIndex = -1;
                                                        switch (propValue = props.getProperty("ro.com.google.clientidbase")) {
                                                            case "android-gionee":
                                                                romIndex = 8;
                                                                break;
                                                            case "android-htc-rev":
                                                                romIndex = 6;
                                                                break;
                                                            case "android-lenovo":
                                                                romIndex = 7;
                                                                break;
                                                            case "android-oppo":
                                                                romIndex = 1;
                                                                break;
                                                            case "android-samsung":
                                                                romIndex = 3;
                                                                break;
                                                            case "android-sonyericsson":
                                                                romIndex = 4;
                                                                break;
                                                            case "android-vivo":
                                                                romIndex = 2;
                                                                break;
                                                            case "android-xiaomi":
                                                                romIndex = 0;
                                                                break;
                                                            case "android-coolpad":
                                                                romIndex = 5;
                                                        }

                                                        switch (romIndex) {
                                                            case 0:
                                                                // MIUI reached through the client id base sets no
                                                                // version and does not fetch the device token,
                                                                // unlike the key-based MIUI branch.
                                                                romType = RomType.MIUI;
                                                                break;
                                                            case 1:
                                                                romType = RomType.ColorOS;
                                                                break;
                                                            case 2:
                                                                romType = RomType.FuntouchOS;
                                                                break;
                                                            case 3:
                                                                romType = RomType.SamSung;
                                                                break;
                                                            case 4:
                                                                romType = RomType.Sony;
                                                                break;
                                                            case 5:
                                                                romType = RomType.YuLong;
                                                                break;
                                                            case 6:
                                                                romType = RomType.Sense;
                                                                break;
                                                            case 7:
                                                                romType = RomType.Lenovo;
                                                                break;
                                                            case 8:
                                                                romType = RomType.AmigoOS;
                                                        }
                                                    }
                                                } else {
                                                    // Read only when no display id exists. Only the
                                                    // substrings "OPPOAD" and "samsung" are recognised,
                                                    // matched case-sensitively; anything else leaves
                                                    // Other.
                                                    propValue = props.getProperty("ro.build.version.base_os");
                                                    if (!TextUtils.isEmpty(propValue)) {
                                                        if (propValue.contains("OPPOAD")) {
                                                            romType = RomType.ColorOS;
                                                        } else if (propValue.contains("samsung")) {
                                                            romType = RomType.SamSung;
                                                        }
                                                    }
                                                }
                                            } else {
                                                romType = RomType.Lenovo;
                                            }
                                        } else {
                                            romType = RomType.LG;
                                        }
                                    } else {
                                        romType = RomType.Sense;
                                    }
                                } else {
                                    romType = RomType.YuLong;
                                }
                            } else {
                                romType = RomType.Sony;
                            }
                        } else {
                            romType = RomType.AmigoOS;
                            if (props.containsKey("ro.build.display.id")) {
                                romVersion = props.getProperty("ro.build.display.id");
                                // Example: a display id containing "amigo3.5.1" gives version
                                // "3.5.1" and base version 3. The pattern is case-sensitive, so
                                // "Amigo3.5" is not found.
                                romMatcher = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*").matcher(romVersion);
                                if (!TextUtils.isEmpty(romVersion) && romMatcher.find()) {
                                    try {
                                        value = romMatcher.group(1);
                                        romType.setVersion(value);
                                        romType.setBaseVersion(Integer.parseInt(value.split("\\.")[0]));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        romType = RomType.FuntouchOS;
                        if (props.containsKey("ro.vivo.os.version")) {
                            value = props.getProperty("ro.vivo.os.version");
                            // Example: "9.0" gives version "9.0" and base version 9. A plain "9"
                            // also gives 9, because split returns the whole string as its only
                            // element.
                            if (!TextUtils.isEmpty(value) && value.matches("[\\d.]+")) {
                                try {
                                    romType.setVersion(value);
                                    romType.setBaseVersion(Integer.parseInt(value.split("\\.")[0]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    romType = RomType.Flyme;
                    if (props.containsKey("ro.build.display.id")) {
                        value = props.getProperty("ro.build.display.id");
                        Matcher flymeMatcher = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*").matcher(value);
                        if (!TextUtils.isEmpty(value) && flymeMatcher.find()) {
                            try {
                                String flymeVersion = flymeMatcher.group(1);
                                romType.setVersion(flymeVersion);
                                romType.setBaseVersion(Integer.parseInt(flymeVersion.split("\\.")[0]));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                romType = RomType.EMUI;
                if (props.containsKey("ro.build.version.emui")) {
                    value = props.getProperty("ro.build.version.emui");
                    // Example: "EmotionUI_9.1.0" gives version "9.1.0" and base version 9. When
                    // only the other two EMUI keys exist, no version is read.
                    Matcher emuiMatcher = Pattern.compile("EmotionUI_([\\d.]+)").matcher(value);
                    if (!TextUtils.isEmpty(value) && emuiMatcher.find()) {
                        try {
                            String emuiVersion = emuiMatcher.group(1);
                            romType.setVersion(emuiVersion);
                            romType.setBaseVersion(Integer.parseInt(emuiVersion.split("\\.")[0]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success and failure alike. input is still null if the FileInputStream
            // constructor threw, and closeQuietly tolerates that.
            closeQuietly(input);
        }

        return romType;
    }

    /**
     * Null-safe close used by the finally block. A close failure is printed rather than thrown, so
     * it cannot replace the result already chosen.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each constant carries mutable version fields. Because enum constants are singletons, values
     * set by detectRom are seen through every reference to that constant.
     */
    public enum RomType {
        MIUI,
        Flyme,
        EMUI,
        ColorOS,
        FuntouchOS,
        SmartisanOS,
        EUI,
        Sense,
        AmigoOS,
        _360OS,
        NubiaUI,
        H2OS,
        YunOS,
        YuLong,
        SamSung,
        Sony,
        Lenovo,
        LG,
        Google,
        Other;

        private String version;
        /**
         * -1 means no base version was parsed.
         */
        private int baseVersion = -1;

        RomType() {
        }

        /**
         * Package-private, so code outside this package can only read these values.
         */
        void setVersion(String value) {
            this.version = value;
        }

        void setBaseVersion(int value) {
            this.baseVersion = value;
        }

        public int getBaseVersion() {
            return this.baseVersion;
        }

        public String getVersion() {
            return this.version;
        }
    }

    /**
     * detectRom writes this only on the key-based MIUI branch. On other ROMs this class leaves it
     * null, and on MIUI it becomes an empty string when no token could be obtained.
     */
    public static String deviceToken;

    /**
     * Returns an empty string below API 17, when no provider client can be acquired, when the call
     * returns no Bundle, or when the JSON step throws. Otherwise it returns the "token" field of
     * the JSON stored under device_token_json.
     */
    public static String fetchDeviceToken() {
        String deviceToken="";
        // ContentProviderClient.call exists only from API 17 (JELLY_BEAN_MR1), hence this early
        // return.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
            return deviceToken;
        }
        ContentResolver contentResolver = AdSdk.getInstance().getContext().getContentResolver();
        ContentProviderClient client = null;
        try {
            Uri uri = Uri.parse("content://com.miui.analytics.server.AnalyticsProvider");
            client = contentResolver.acquireContentProviderClient(uri);
            if (client == null) {
                return deviceToken;
            }
            // Calls a provider method by name with an empty argument and empty extras. A null
            // client above means no provider answers for that authority.
            Bundle bunlde = client.call("getDeviceValidationToken", "", new Bundle());
            if (bunlde == null) {
                return deviceToken;
            }
            String tokenJson = bunlde.getString("device_token_json");
            JSONObject tokenJsonObject = new JSONObject(tokenJson);
            deviceToken =tokenJsonObject.getString("token");
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (client != null) {
                // close() exists only from API 24; older releases need release(), which close()
                // supersedes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
        return deviceToken;

    }

}
