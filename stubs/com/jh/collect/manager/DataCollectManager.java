package com.jh.collect.manager;

import android.util.Log;

/**
 * Stand-in for the host platform's analytics: it logs what would be collected.
 */
public class DataCollectManager {
    public static void collectDataByCurrentServiceType(String serviceType, String id) {
        Log.i("DataCollectManager", serviceType + " " + id);
    }
}
