/*
 * Package-private helper whose static handle method has an empty body, so a call to it changes
 * nothing.
 */
package com.galremex.diario.activity;

class BackPressHandler {

    static void handle() {
    }
}
