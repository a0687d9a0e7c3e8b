/*
 * Publishes string values through the base LiveData and adds no members.
 */
package com.ralderio.observer

class QrCodeObserver : BaseObserver<String>()
