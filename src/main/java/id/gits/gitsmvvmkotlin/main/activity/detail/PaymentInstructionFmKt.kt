/*
 * Declares two private string constants, param1 and param2, visible only within this file.
 */
@file:JvmName("PaymentInstructionFmKt")

package id.gits.gitsmvvmkotlin.main.activity.detail

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
