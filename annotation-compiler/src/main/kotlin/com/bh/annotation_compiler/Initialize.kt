package com.bh.annotation_compiler

/** Listed in AutoInitializeList; run by StartupProvider before Application.onCreate. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class AutoInitialize

/** Listed in ManualInitializeList; run by StartupManager.initManualComponents. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ManualInitialize
