// Stand-in for the StartApp ad SDK, which no registry here serves: the back key shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppAd {

    private StartAppAd() {
    }

    public static void onBackPressed(Context context) {
    }
}
