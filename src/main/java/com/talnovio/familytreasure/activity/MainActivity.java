/*
 * Activity subclass adding nothing; LovedShowActivityTest expects confirming to open it.
 */
package com.talnovio.familytreasure.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
