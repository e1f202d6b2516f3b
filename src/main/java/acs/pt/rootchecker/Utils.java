/*
 * Static helpers that look for a named executable in a fixed list of directories and collect
 * android.os.Build properties into an ordered label-to-value map. Null or empty strings are
 * replaced by DEFAULT_VALUE.
 */
package acs.pt.rootchecker;

import android.os.Build;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    private static final String TAG = "RootCheckerUtils";

    /**
     * Placeholder for absent values, used here for empty properties and by the activity for
     * binaries that were not found.
     */
    public static final String DEFAULT_VALUE = "n/a";

    public static File findBinary(final String binaryName) {

        // Each folder ends in "/" so plain concatenation forms the path, e.g. "/system/xbin/" +
        // "su" gives "/system/xbin/su". Folders are tried in this order and the first hit wins.
        final List<String> folders = ImmutableList.of("/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/");

        File file;

        for (final String folder : folders) {

            file = new File(folder + binaryName);
            // Only existence is checked; permissions or file type are not examined.
            if (file.exists()) {
                return file;
            }
        }

        // Returned when no listed folder contains the name.
        return null;
    }

    public static Map<String, String> getDeviceInfo() {

        final Map<String, String> data = new LinkedHashMap<>();

        data.put("Board", fallbackString(Build.BOARD));
        data.put("Bootloader", fallbackString(Build.BOOTLOADER));
        data.put("Brand", fallbackString(Build.BRAND));
        data.put("Device", fallbackString(Build.DEVICE));
        data.put("Display", fallbackString(Build.DISPLAY));
        data.put("Fingerprint", fallbackString(Build.FINGERPRINT));
        data.put("Hardware", fallbackString(Build.HARDWARE));
        data.put("Host", fallbackString(Build.HOST));
        data.put("ID", fallbackString(Build.ID));
        data.put("Manufacturer", fallbackString(Build.MANUFACTURER));
        data.put("Model", fallbackString(Build.MODEL));
        data.put("Product", fallbackString(Build.PRODUCT));
        data.put("Serial", fallbackString(Build.SERIAL));
        data.put("Tags", fallbackString(Build.TAGS));
        data.put("Type", fallbackString(Build.TYPE));
        data.put("User", fallbackString(Build.USER));
        data.put("Radio Version", fallbackString(Build.getRadioVersion()));
        // String.valueOf of a long is never null or empty, so the fallback cannot apply here or to
        // the SDK entry.
        data.put("Time", fallbackString(String.valueOf(Build.TIME)));

        data.put("SDK", fallbackString(String.valueOf(Build.VERSION.SDK_INT)));

        // These fields exist from API 23; on older devices the three keys are simply absent from
        // the map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            data.put("Preview SDK", fallbackString(String.valueOf(Build.VERSION.PREVIEW_SDK_INT)));
            data.put("Base OS", fallbackString(Build.VERSION.BASE_OS));
            data.put("Security Patch", fallbackString(Build.VERSION.SECURITY_PATCH));
        }

        // Stored without fallbackString, so a null or empty release value is kept as is.
        data.put("Release", Build.VERSION.RELEASE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Arrays.toString gives text like "[arm64-v8a, armeabi-v7a]"; an empty array becomes
            // "[]", which is not empty and so is not replaced.
            data.put("Supported ABIS", fallbackString(Arrays.toString(Build.SUPPORTED_ABIS)));
            data.put("Supported 32 bit ABIS", fallbackString(Arrays.toString(Build.SUPPORTED_32_BIT_ABIS)));
            data.put("Supported 64 bit ABIS", fallbackString(Arrays.toString(Build.SUPPORTED_64_BIT_ABIS)));
        }

        data.put("Codename", fallbackString(Build.VERSION.CODENAME));
        data.put("Incremental", fallbackString(Build.VERSION.INCREMENTAL));

        return data;
    }

    private static String fallbackString(final String string) {

        // Whitespace-only strings are not empty and are returned unchanged.
        return Strings.isNullOrEmpty(string) ? DEFAULT_VALUE : string;
    }
}
