/*
 * Declares class-level metadata that stays readable at run time, so a module's identity,
 * description, category and default enabled state can be looked up from its class.
 */
package com.raltevo.core.api.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Module metadata, read at run time through TranslatorModule.getInfo.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleInfo {
    String id();

    String name();

    String version();

    String description();

    ModuleCategory category();

    boolean defaultEnabled();
}
