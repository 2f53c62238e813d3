// Stand-in for VeinView's injector (the class Kotlin generates for VeinView's lazy "injector"
// property), the type the app's InjectorModule is built from. It carries no members of its own.
package com.izikode.izilib.veinview;

public final class VeinView$injector$2 {
    VeinView$injector$2() {
    }
}
