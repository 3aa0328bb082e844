package com.welvaren.sdk.base.login;

/**
 * {@link BaseHttpCallback} under the name the one-key sign-in uses.
 */
public class ApiCallback extends BaseHttpCallback {
}
