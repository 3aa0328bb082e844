package com.welvaren.net;

/** The failure text of an SDK or server operation. */
public class WelvarenException extends Exception {
    public WelvarenException(String message) {
        super(message);
    }
}
