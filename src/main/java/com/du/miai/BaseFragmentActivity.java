package com.du.miai;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments (welcome and main); they set their own layout.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
