/*
 * Lifecycle states a module reports; the command treats only ENABLED as active.
 */
package com.raltevo.core.api.module;

public enum ModuleState {
    UNLOADED,
    LOADED,
    ENABLED,
    DISABLED,
    ERROR
}
