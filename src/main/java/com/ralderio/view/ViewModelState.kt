/*
 * Common base type for every state a BaseViewModel publishes.
 */
package com.ralderio.view

open class ViewModelState
