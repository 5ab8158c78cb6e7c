/*
 * Five constants: normal, error, success, warning and info.
 */
package com.rallerel.library.config;

public enum ToastStatue {
    normal,
    error,
    success,
    warning,
    info
}
