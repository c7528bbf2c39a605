// Stand-in for com.unity.ye.x_2, an outside library that StartUpActivity calls: nothing in its caller says what it does, so r does nothing.
package com.unity.ye;

import android.app.Activity;

public class x_2 {
    public static void r(Activity activity) {
    }
}
