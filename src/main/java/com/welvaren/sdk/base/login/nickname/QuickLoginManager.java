/*
 * Picks one quick-login implementation at runtime by probing which classes of the external login
 * library are on the classpath, then forwards each call to it. init must run first: it builds and
 * initializes the implementation. Until then the forwarding methods return without effect, and the
 * two boolean queries answer false. The instance is a process-wide singleton held by an enum, so
 * every caller shares the chosen implementation and its state.
 */
package com.welvaren.sdk.base.login.nickname;

import android.content.Context;

import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.base.login.onekey.impl.AccountLegacyQuickLogin;
import com.welvaren.sdk.base.login.onekey.impl.BaseQuickLogin;
import com.welvaren.sdk.base.login.onekey.impl.CtQuickLogin;
import com.welvaren.sdk.base.login.onekey.impl.UnionQuickLogin;
import com.welvaren.sdk.base.login.onekey.impl.UnionQuickLogin2;

//管理一键取号登录的各种操作
public class QuickLoginManager {

    /**
     * Null until init runs with a non-null context; each forwarding method checks it. A later init
     * with a context replaces it with a fresh implementation.
     */
    private BaseQuickLogin quickLoginImpl;

    private QuickLoginManager() {

    }

    public static QuickLoginManager getInstance() {
        return SingletonHolder.INSTANCE.get();
    }

    /**
     * Probes in a fixed order and returns the first match. The ct-package Client gives
     * CtQuickLogin. The union-package LoginUiModel and CmUiOnly, plus a privacyChecked(boolean)
     * method, give UnionQuickLogin2. The union AccountNegotiation class gives
     * AccountLegacyQuickLogin, and the union Client gives UnionQuickLogin. When none is found,
     * AccountLegacyQuickLogin is still returned. A classpath holding both old and new classes
     * therefore resolves to CtQuickLogin.
     */
    private BaseQuickLogin createQuickLoginImpl() {
        //判断class是否存在....
        //通过手动判断class存在与否，实现快速登录的多版本兼容
        //1.无论是存在老sdk或者新sdk，都先尝试去获取老sdk中的类"cn.m4399.login.ct.api.Client"
        //如果存在，则直接使用老版本，中断后续逻辑
        try {
            Class.forName("cn.m4399.login.ct.api.Client");
            Logger.info("SsjjQuickLogin", "use old quick sdk");
            return  new CtQuickLogin();
        } catch (ClassNotFoundException e) {
            //若不存在,则可能是新版sdk
            try {
                Class uiModelClass = Class.forName("cn.m4399.login.union.api.LoginUiModel");
                Class.forName("cn.m4399.login.union.api.CmUiOnly");
                // The catch below takes Throwable, so a missing method (NoSuchMethodException)
                // falls through to the next probe just as a missing class does.
                uiModelClass.getMethod("privacyChecked",boolean.class);
                Logger.info("===2.6.0版本===");
                return new UnionQuickLogin2();
            } catch (Throwable e1) {
                e1.printStackTrace();
                try {
                    Class.forName("cn.m4399.login.union.api.AccountNegotiation");
                    Logger.info("===多账号支持版本===");
                    return new AccountLegacyQuickLogin();
                } catch (Exception ex) {
                    try {
                        //2.1.然后尝试获取新sdk类"cn.m4399.login.union.api.Client"
                        Class.forName("cn.m4399.login.union.api.Client");
                        Logger.info("SsjjQuickLogin", "use new quick sdk");
                        return new UnionQuickLogin();
                        //在此拿到了新sdk的类之后，接下来走新sdk的创建逻辑
                    } catch (ClassNotFoundException ex2) {
                        //3.若以上的类均获取不到，则默认采用多账号支持版本
                        return new AccountLegacyQuickLogin();
                    }
                }
            }
        }
    }

    public void init(Context context) {
        // A null context leaves any earlier implementation in place and skips its init.
        if (context == null) return;
        quickLoginImpl = createQuickLoginImpl();
        quickLoginImpl.init(context);
    }

    //provide 2 funcs for different situation
    public void login(Context context, LoginCallback loginCallback) {
        // Goes through the implementation's loginIfInitialized. While the library has not finished
        // initializing, that method reports -1 through the callback instead of logging in.
        if (quickLoginImpl == null) return;
        quickLoginImpl.loginIfInitialized(context, loginCallback);
    }

    public void setCid(String cid) {

        if (quickLoginImpl == null) return;
        quickLoginImpl.setCid(cid);
    }

    public void setProtocolShown(boolean isProtocolShown) {
        if (quickLoginImpl == null) return;
        quickLoginImpl.setProtocolShown(isProtocolShown);
    }

    public void loginIfInitialized(Context context, LoginCallback loginCallback) {

        if (quickLoginImpl == null) return;
        // Unlike login, this skips the initialized check and goes straight to the support check
        // and the agreement step.
        quickLoginImpl.showProtocolAndLogin(context, loginCallback);
    }

    public boolean isCardSupported() {
        if (quickLoginImpl == null) return false;
        return quickLoginImpl.isCardSupported();
    }

    public boolean isProtocolShown() {
        if (quickLoginImpl == null) return false;
        return quickLoginImpl.isProtocolShown();
    }

    /**
     * The enum constant is created once, when the enum is first used, under the JVM's
     * class-initialization guarantee; that is when the single manager is built.
     */
    private enum SingletonHolder {
        INSTANCE;

        private QuickLoginManager manager;

        SingletonHolder() {
            manager = new QuickLoginManager();
        }

        public QuickLoginManager get() {
            return manager;
        }
    }
}
