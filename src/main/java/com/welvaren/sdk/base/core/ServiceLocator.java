package com.welvaren.sdk.base.core;

/**
 * {@link com.welvaren.sdk.base.config.ServiceLocator} under the names UnionQuickLogin uses.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public boolean isProtocolShownCached() {
        return com.welvaren.sdk.base.config.ServiceLocator.getInstance().getProtocolShown();
    }

    public String getCachedCid() {
        return com.welvaren.sdk.base.config.ServiceLocator.getInstance().getCid();
    }
}
