/*
 * Holds one Injections instance as a read-only property.
 */
package app.instagram.injection

class InjectionsHolder(val injections: Injections)
