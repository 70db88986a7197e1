package com.jh.exception;

/**
 * Stand-in for the host platform's checked exception; a task that throws it fails with its
 * message.
 */
public class JHException extends Exception {
    public JHException(String message) {
        super(message);
    }
}
