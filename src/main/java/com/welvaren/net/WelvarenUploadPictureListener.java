package com.welvaren.net;

/** Progress and result of a picture upload. */
public interface WelvarenUploadPictureListener {
    void onStart();

    void onSuccess(String url);

    void onLoading(long total, long current);

    void onFailure(String error);

    void onCancelled();
}
