package com.bh.annotation_compiler;

/** Where StartupManager runs an initializer's create(). */
public enum ThreadMode {
    MAIN,
    BACKGROUND
}
