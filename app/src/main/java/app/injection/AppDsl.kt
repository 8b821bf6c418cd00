/*
 * Builds an application, runs the caller's declaration block on it, then creates its container's
 * eager instances before returning it.
 */
package app.injection

import app.core.InjectionApplication

fun createApplication(appDeclaration: InjectionApplication.() -> Unit): InjectionApplication {
    val application = InjectionApplication.create()
    appDeclaration(application)
    application.container.createEagerInstances()
    return application
}
