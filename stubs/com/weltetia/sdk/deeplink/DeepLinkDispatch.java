// Stand-in for the host app's deep link router: starts an ACTION_VIEW Intent for the link, for a result.
package com.weltetia.sdk.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class DeepLinkDispatch {

    public static void startActivityForResult(Activity activity, String link, Bundle extras, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.putExtras(extras);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("DeepLinkDispatch", "no screen for " + link);
        }
    }
}
