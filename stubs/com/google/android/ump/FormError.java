// Stand-in for the UMP FormError (see UserMessagingPlatform); this stand-in never reports one.
package com.google.android.ump;

public class FormError {

    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
