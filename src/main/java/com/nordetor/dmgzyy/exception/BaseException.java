/*
 * Unchecked exception whose four constructors pass an optional message and an optional cause
 * straight to RuntimeException, adding no fields or behaviour.
 */
package com.nordetor.dmgzyy.exception;

public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BaseException() {
        super();
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

}
