/*
 * Detects the device's vendor ROM and its version, caching both in public static fields so later
 * calls reuse them. Detection probes vendor system properties through the getprop command in a
 * fixed order, then falls back to the display string and OS name from DeviceInfo. getRomVersion
 * starts detection through isRom when no version is cached yet.
 */
package app.auth;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RomUtils {
    public static String romName;
    public static String romVersion;

    public static String getRomVersion() {
        if (romVersion == null) {
            // An empty name is passed only to force detection; the boolean result is ignored.
            isRom("");
        }
        // When StringUtils reports the version empty, the display string is used instead.
        if (StringUtils.isEmpty(romVersion)) {
            romVersion = DeviceInfo.getInstance().getDisplay();
        }
        return romVersion;
    }

    public static boolean isRom(String rom) {
        // Once a name is cached, calls only compare against it without probing again.
        if (romName != null) {
            return romName.equals(rom);
        }
        // Each branch stores the property value in romVersion before testing it, so the first
        // non-empty value wins and a failed probe's result is overwritten by the next; for
        // example, an empty MIUI property followed by a non-empty EMUI one sets romName to EMUI
        // with the EMUI value as version.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            romVersion = DeviceInfo.getInstance().getDisplay();
            // Upper-casing makes the FLYME match case-insensitive, so a display string containing
            // Flyme also matches.
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romName = DeviceInfo.getInstance().getOsName();
            }
        }
        return romName.equals(rom);
    }

    // Reads a system property through the getprop command; returns null on failure.
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        InputStream stream = null;
        InputStreamReader in = null;
        try {
            stream = Runtime.getRuntime().exec("getprop " + propName).getInputStream();
            in = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(in, 1024);
            try {
                // Only the first output line is read; if the process prints nothing, readLine
                // gives null and that is returned.
                line = bufferedReader.readLine();
                input = bufferedReader;
                // Each close sits in its own try so one failing close does not skip the others.
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return line;
            } catch (Throwable readError) {
                input = bufferedReader;
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        } catch (Throwable openError) {
            // Failures starting the process or building the readers land here while input is still
            // null, so only the objects already created get closed.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
