/*
 * Declares an empty class with no members or behavior of its own.
 */
package id.gits.gitsmvvmkotlin.util.deeplink

class MainLibraryDeeplinkModule
