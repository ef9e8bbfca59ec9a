/*
 * Starts an activity by class with optional extras, then optionally finishes the caller; the
 * shorter overload passes no bundle.
 */
package com.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityController {

    public static void startNextActivity(Activity activity, Class<?> nextActivity, boolean finishCurrent) {
        startNextActivity(activity, nextActivity, null, finishCurrent);
    }

    public static void startNextActivity(Activity activity, Class<?> nextActivity, Bundle bundle, boolean finishCurrent) {
        Intent intent = new Intent(activity, nextActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Finishing after startActivity drops the caller from the back stack, so Back does not
        // return to it.
        if (finishCurrent) {
            activity.finish();
        }
    }
}
