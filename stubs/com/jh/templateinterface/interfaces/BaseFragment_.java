package com.jh.templateinterface.interfaces;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the host platform's base template fragment.
 */
public class BaseFragment_ extends Fragment {
}
