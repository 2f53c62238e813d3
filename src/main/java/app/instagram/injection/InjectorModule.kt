/*
 * Implements Injections with an empty body, taking an injector constructor argument.
 */
package app.instagram.injection

import com.izikode.izilib.veinview.`VeinView$injector$2`

class InjectorModule(injector: `VeinView$injector$2`) : Injections {
 }
