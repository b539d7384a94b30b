/*
 * Tells whether the running device is a particular handset by comparing Build.MODEL,
 * case-sensitively, against two exact model codes.
 */
package com.telnotec.base.utils;

import android.os.Build;

public final class DeviceUtils {

    private static final String MODEL_CODE_OPTIMUS_VU_SKT = "LG-F100S";
    private static final String MODEL_CODE_OPTIMUS_VU_LGT = "LG-F100L";
    
    private DeviceUtils() {
    }
    
    /**
     * @return true : if  optimus vu 
     */
    public static boolean isOptimusVu() {
        final String modelCode = Build.MODEL;
        return MODEL_CODE_OPTIMUS_VU_SKT.equals(modelCode) || MODEL_CODE_OPTIMUS_VU_LGT.equals(modelCode);
    }
}
