/*
 * Declares an activity that adds nothing to MActivity.
 */
package com.obrania.anmencun;

public class CounShipMapActivity extends MActivity {
}
