package app.instagram.injection

/**
 * The page injections an InjectionsHolder carries; implementations add no members.
 */
interface Injections
