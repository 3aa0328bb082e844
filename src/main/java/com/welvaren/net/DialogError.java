package com.welvaren.net;

/** An error of an SDK dialog or web page. */
public class DialogError extends Exception {
}
