/*
 * Stand-in for the payment services the SDK hands an order to (the WeChat H5 pay page, the QQ
 * wallet app), which can't be had here: it takes the order and answers, on the main looper, that
 * it was not paid.
 */
package standin.billing;

import android.os.Handler;
import android.os.Looper;

public final class BillingService {

    public interface Listener {
        void onAnswer(boolean paid, String msg);
    }

    private BillingService() {
    }

    /** service names the payment service, order what it is given (a pay page, a token). */
    public static void open(final String service, final String order, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAnswer(false, service + " order " + order + " not paid");
            }
        });
    }
}
