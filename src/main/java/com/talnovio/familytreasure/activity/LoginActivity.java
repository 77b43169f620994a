/*
 * Activity subclass adding nothing; RegisterActivityTest expects registration to open it.
 */
package com.talnovio.familytreasure.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
