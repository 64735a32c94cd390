/*
 * Adds nothing to MActivity; all behavior is inherited.
 */
package com.obrania.anmencun;

public class Mp3Activity extends MActivity {
}
