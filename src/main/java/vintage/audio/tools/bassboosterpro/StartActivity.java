/*
 * Forwards launches, such as a tap on the notification, to SplashActivity and finishes, so it
 * stays out of the back stack.
 */
package vintage.audio.tools.bassboosterpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, SplashActivity.class));

        finish();
    }
}
