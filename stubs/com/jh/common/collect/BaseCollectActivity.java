package com.jh.common.collect;

import android.app.Activity;

/**
 * Stand-in for the host platform's base screen, whose usage collection is not rebuilt here.
 */
public class BaseCollectActivity extends Activity {
}
