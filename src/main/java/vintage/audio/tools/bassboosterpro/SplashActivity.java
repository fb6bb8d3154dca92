/*
 * Starts MainActivity and finishes straight away, so the splash screen leaves no entry on the back
 * stack.
 */
package vintage.audio.tools.bassboosterpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, MainActivity.class));

        finish();
    }
}
