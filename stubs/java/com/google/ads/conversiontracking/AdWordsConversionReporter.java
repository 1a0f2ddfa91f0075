/*
 * Stand-in for the AdWords conversion tracking library (an ad service): a conversion report is
 * only logged.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWordsConversion", "reportWithConversionId " + conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
