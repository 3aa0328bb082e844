package com.welvaren.net;

import android.os.Bundle;

/** Result channel of a Welvaren operation: completion with values, a dialog error, an SDK or server failure, a cancel. */
public interface WelvarenDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError e);

    void onWelvarenException(WelvarenException e);

    void onCancel();
}
