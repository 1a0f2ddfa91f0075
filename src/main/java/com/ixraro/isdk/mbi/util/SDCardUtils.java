/*
 * Reports external storage as usable only when its state is MEDIA_MOUNTED.
 */
package com.ixraro.isdk.mbi.util;

import android.os.Environment;

public class SDCardUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
