package com.bh.annotation_compiler;

import java.util.Collections;
import java.util.List;

/**
 * One start-up step, run by StartupManager. Created with newInstance(), so every implementation
 * needs a no-argument constructor.
 */
public interface BaseInitializer {

    /** Does the work; true marks the initializer as done. */
    boolean create();

    /** Initializers that must have run before this one. */
    default List<Class<? extends BaseInitializer>> dependencies() {
        return Collections.emptyList();
    }

    /** Manual initializers run only from StartupManager.initManualComponents. */
    default boolean isManual() {
        return false;
    }

    default ThreadMode getThreadMode() {
        return ThreadMode.MAIN;
    }

    /** Lower runs first among initializers that do not depend on each other. */
    default int getPriority() {
        return 0;
    }
}
