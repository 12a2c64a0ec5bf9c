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
     * Detected once, when the class initialises, so build.prop is read at most once per process.
     * For RomType.MIUI the same step also fills deviceToken.
     */
    private static final RomType rom = detectRom();


    /**
     * Checks run in a fixed priority order, and the first match wins: MIUI keys, EMUI keys, Flyme
     * keys, ColorOS keys, vivo keys, EUI, AmigoOS, Sony, YuLong, Sense, LG, Lenovo, then
     * ro.build.display.id, ro.build.version.base_os and ro.com.google.clientidbase. A build.prop
     * holding keys of two ROMs is reported as the earlier one. The result is RomType.Other when
     * nothing matches or the file cannot be read. Version data is stored on the shared enum
     * constant; if never set it stays null and -1.
     */
    private static RomType detectRom() {
        RomType is = RomType.Other;
        FileInputStream is2 = null;

        try {
            Properties e = new Properties();
            File versionCodeMatcher = new File(Environment.getRootDirectory(), "build.prop");
            is2 = new FileInputStream(versionCodeMatcher);
            e.load(is2);
            String matcher;
            if (e.containsKey("ro.miui.ui.version.name") || e.containsKey("ro.miui.ui.version.code")) {
                is = RomType.MIUI;
                if (e.containsKey("ro.miui.ui.version.name")) {
                    matcher = e.getProperty("ro.miui.ui.version.name");
                    // Only "V" or "v" followed by digits is accepted. For example, "V12" splits
                    // into ["", "12"], giving baseVersion 12. "V12.5" fails the match, so
                    // baseVersion stays -1.
                    if (!TextUtils.isEmpty(matcher) && matcher.matches("[Vv]\\d+")) {
                        // An over-long digit run makes parseInt throw; the exception is only
                        // printed, and baseVersion stays -1.
                        try {
                            is.setBaseVersion(Integer.parseInt(matcher.split("[Vv]")[1]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Only MIUI reads the incremental version and the device token
                if (e.containsKey("ro.build.version.incremental")) {
                    matcher = e.getProperty("ro.build.version.incremental");

                    if (!TextUtils.isEmpty(matcher) && matcher.matches("[\\d.]+")) {
                        is.setVersion(matcher);
                    }
                }

                // Called only on this branch, so every other ROM leaves deviceToken null. It may
                // be "" (see fetchDeviceToken).
                deviceToken = fetchDeviceToken();
            } else if (!e.containsKey("ro.build.version.emui") && !e.containsKey("ro.build.hw_emui_api_level") && !e.containsKey("ro.confg.hw_systemversion")) {
                // Reached only when none of the three EMUI keys is present; those send detection
                // to the last else. Either Flyme key leads to the Flyme branch near the end.
                if (!e.containsKey("ro.meizu.setupwizard.flyme") && !e.containsKey("ro.flyme.published")) {
                    String romVersion;
                    Matcher romMatcher;
                    if (e.containsKey("ro.oppo.theme.version") || e.containsKey("ro.oppo.version") || e.containsKey("ro.rom.different.version")) {
                        is = RomType.ColorOS;
                        if (e.containsKey("ro.rom.different.version")) {
                            romVersion = e.getProperty("ro.rom.different.version");
                            // find() allows text before the prefix. For example, "ColorOS3.0"
                            // gives version "3.0" and baseVersion 3.
                            romMatcher = Pattern.compile("ColorOS([\\d.]+)").matcher(romVersion);
                            if (!TextUtils.isEmpty(romVersion) && romMatcher.find()) {
                                // For "ColorOS." the group is ".", which splits into an empty
                                // array. Indexing then throws after setVersion has run, so version
                                // is "." and baseVersion stays -1.
                                try {
                                    matcher = romMatcher.group(1);
                                    is.setVersion(matcher);
                                    is.setBaseVersion(Integer.parseInt(matcher.split("\\.")[0]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (!e.containsKey("ro.vivo.os.name") && !e.containsKey("ro.vivo.os.version") && !e.containsKey("ro.vivo.os.build.display.id")) {
                        if (e.containsKey("ro.letv.release.version") || e.containsKey("ro.product.letv_name") || e.containsKey("ro.product.letv_model")) {
                            is = RomType.EUI;
                            if (e.containsKey("ro.letv.release.version")) {
                                matcher = e.getProperty("ro.letv.release.version");
                                // Takes the first run of digits and dots. For example, "V5.8.001S"
                                // gives version "5.8.001" and baseVersion 5.
                                Matcher versionMatcher = Pattern.compile("([\\d.]+)[^\\d]*").matcher(matcher);
                                if (!TextUtils.isEmpty(matcher) && versionMatcher.find()) {
                                    try {
                                        String over = versionMatcher.group(1);
                                        is.setVersion(over);
                                        is.setBaseVersion(Integer.parseInt(over.split("\\.")[0]));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } else if (!e.containsKey("ro.gn.gnromvernumber") && !e.containsKey("ro.gn.amigo.systemui.support")) {
                            // Each key group here selects, through its matching else, Sony,
                            // YuLong, Sense, LG or Lenovo in that order. None of these branches
                            // sets a version.
                            if (!e.containsKey("ro.sony.irremote.protocol_type") && !e.containsKey("ro.sony.fota.encrypteddata")) {
                                if (!e.containsKey("ro.yulong.version.release") && !e.containsKey("ro.yulong.version.tag")) {
                                    if (!e.containsKey("htc.build.stage") && !e.containsKey("ro.htc.bluetooth.sap")) {
                                        if (!e.containsKey("ro.lge.swversion") && !e.containsKey("ro.lge.swversion_short") && !e.containsKey("ro.lge.factoryversion")) {
                                            if (!e.containsKey("ro.lenovo.device") && !e.containsKey("ro.lenovo.platform") && !e.containsKey("ro.lenovo.adb")) {
                                                String propValue;
                                                // When a display id exists, base_os and clientidbase
                                                // are never consulted, even if the id contains
                                                // neither "Flyme" nor "amigo". Both contains()
                                                // checks are case-sensitive.
                                                if (e.containsKey("ro.build.display.id")) {
                                                    propValue = e.getProperty("ro.build.display.id");
                                                    if (!TextUtils.isEmpty(propValue)) {
                                                        if (propValue.contains("Flyme")) {
                                                            is = RomType.Flyme;
                                                        } else if (propValue.contains("amigo")) {
                                                            is = RomType.AmigoOS;
                                                        }
                                                    }
                                                } else if (!e.containsKey("ro.build.version.base_os")) {
                                                    // Reached only when both ro.build.display.id and
                                                    // ro.build.version.base_os are absent.
                                                    if (e.containsKey("ro.com.google.clientidbase")) {
                                                        // romIndex links the two switches below, which must
                                                        // agree. An unlisted clientidbase value keeps -1 and
                                                        // leaves RomType.Other.
                                                        byte romIndex = -1;
                                                        switch (propValue = e.getProperty("ro.com.google.clientidbase")) {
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
                                                                is = RomType.MIUI;
                                                                break;
                                                            case 1:
                                                                is = RomType.ColorOS;
                                                                break;
                                                            case 2:
                                                                is = RomType.FuntouchOS;
                                                                break;
                                                            case 3:
                                                                is = RomType.SamSung;
                                                                break;
                                                            case 4:
                                                                is = RomType.Sony;
                                                                break;
                                                            case 5:
                                                                is = RomType.YuLong;
                                                                break;
                                                            case 6:
                                                                is = RomType.Sense;
                                                                break;
                                                            case 7:
                                                                is = RomType.Lenovo;
                                                                break;
                                                            case 8:
                                                                is = RomType.AmigoOS;
                                                        }
                                                    }
                                                } else {
                                                    // Consulted only when ro.build.display.id is absent.
                                                    // Matching is case-sensitive.
                                                    propValue = e.getProperty("ro.build.version.base_os");
                                                    if (!TextUtils.isEmpty(propValue)) {
                                                        if (propValue.contains("OPPOAD")) {
                                                            is = RomType.ColorOS;
                                                        } else if (propValue.contains("samsung")) {
                                                            is = RomType.SamSung;
                                                        }
                                                    }
                                                }
                                            } else {
                                                is = RomType.Lenovo;
                                            }
                                        } else {
                                            is = RomType.LG;
                                        }
                                    } else {
                                        is = RomType.Sense;
                                    }
                                } else {
                                    is = RomType.YuLong;
                                }
                            } else {
                                is = RomType.Sony;
                            }
                        } else {
                            is = RomType.AmigoOS;
                            if (e.containsKey("ro.build.display.id")) {
                                romVersion = e.getProperty("ro.build.display.id");
                                // For example, "amigo3.5.1T" gives version "3.5.1" and baseVersion
                                // 3. A display id with "Amigo" in capitals does not match.
                                romMatcher = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*").matcher(romVersion);
                                if (!TextUtils.isEmpty(romVersion) && romMatcher.find()) {
                                    try {
                                        matcher = romMatcher.group(1);
                                        is.setVersion(matcher);
                                        is.setBaseVersion(Integer.parseInt(matcher.split("\\.")[0]));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        is = RomType.FuntouchOS;
                        if (e.containsKey("ro.vivo.os.version")) {
                            matcher = e.getProperty("ro.vivo.os.version");
                            // Digits and dots only. For example, "2.5" gives baseVersion 2.
                            if (!TextUtils.isEmpty(matcher) && matcher.matches("[\\d.]+")) {
                                try {
                                    is.setVersion(matcher);
                                    is.setBaseVersion(Integer.parseInt(matcher.split("\\.")[0]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    is = RomType.Flyme;
                    if (e.containsKey("ro.build.display.id")) {
                        matcher = e.getProperty("ro.build.display.id");
                        Matcher flymeMatcher = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*").matcher(matcher);
                        if (!TextUtils.isEmpty(matcher) && flymeMatcher.find()) {
                            try {
                                String flymeVersion = flymeMatcher.group(1);
                                is.setVersion(flymeVersion);
                                is.setBaseVersion(Integer.parseInt(flymeVersion.split("\\.")[0]));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                is = RomType.EMUI;
                if (e.containsKey("ro.build.version.emui")) {
                    matcher = e.getProperty("ro.build.version.emui");
                    // The EMUI branch is entered through any of three keys, but only
                    // ro.build.version.emui supplies a version. For example, "EmotionUI_8.0.0"
                    // gives baseVersion 8.
                    Matcher emuiMatcher = Pattern.compile("EmotionUI_([\\d.]+)").matcher(matcher);
                    if (!TextUtils.isEmpty(matcher) && emuiMatcher.find()) {
                        try {
                            String emuiVersion = emuiMatcher.group(1);
                            is.setVersion(emuiVersion);
                            is.setBaseVersion(Integer.parseInt(emuiVersion.split("\\.")[0]));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including exceptions, so the stream is always closed once
            // opened.
            closeQuietly(is2);
        }

        return is;
    }

    /**
     * Accepts null and only prints close failures, so cleanup in finally never replaces the
     * result.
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
        private int baseVersion = -1;

        RomType() {
        }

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
     * Must stay without an initialiser. It is declared after rom, whose initialiser writes it, and
     * an initialiser here would run later and overwrite that value.
     */
    public static String deviceToken;

    /**
     * Returns "" below API 17, when the provider is absent, when the call returns null, or on any
     * exception (null JSON, missing "token"). AdSdk must already hold a context, because the
     * resolver is fetched outside the try.
     */
    public static String fetchDeviceToken() {
        String deviceToken="";
        // ContentProviderClient.call exists only from API 17.
        if(Build.VERSION.SDK_INT<17){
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
            // ContentProviderClient.close() exists only from API 24; older levels use release().
            if (client != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
        return deviceToken;

    }

}
