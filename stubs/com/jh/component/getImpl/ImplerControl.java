package com.jh.component.getImpl;

import java.util.HashMap;

/**
 * Stand-in for the host platform's component registry: each component registers its
 * implementation of an interface by name, and getImpl answers it, or null when it is absent.
 */
public class ImplerControl {
    private static final ImplerControl instance = new ImplerControl();
    private final HashMap<String, Object> impls = new HashMap<String, Object>();

    public static ImplerControl getInstance() {
        return instance;
    }

    public void register(String component, String interfaceName, Object impl) {
        impls.put(component + "/" + interfaceName, impl);
    }

    public Object getImpl(String component, String interfaceName, Object param) {
        return impls.get(component + "/" + interfaceName);
    }
}
