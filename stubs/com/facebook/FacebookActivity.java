// Stand-in for Facebook's login screen: the activity that LoginManager starts for a result. Sign-in
// is not rebuilt, so it shows nothing; the host hands its result back.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
