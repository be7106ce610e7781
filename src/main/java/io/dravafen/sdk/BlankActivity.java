/*
 * Forwards the launching intent's five string extras to VitaConnectActivity when dravafen_api_url
 * is among them, then closes itself once the user comes back. The count field, raised in onCreate
 * and in every onResume, separates the first resume, which keeps the activity open, from later
 * ones, which finish it. A true "close" extra finishes it even on the first resume, and every exit
 * skips the transition animation.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BlankActivity extends Activity {

    Boolean used = false;
    /**
     * Per-instance counter that is not saved. It is 1 after onCreate, 2 on the first resume, and 3
     * or more on each later return to this screen.
     */
    int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count++;
        Log.d("VitaLogs","I am created " + used);
        if(getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("dravafen_api_url") != null) {
                Log.d("VitaLogs", "Used is set to true");
                // Forwarding happens only when dravafen_api_url is present; the other four extras
                // are copied even when absent.
                Intent intent = new Intent(this, VitaConnectActivity.class);
                intent.putExtra("dravafen_api_url",getIntent().getExtras().getString("dravafen_api_url"));
                intent.putExtra("orguserid",getIntent().getExtras().getString("orguserid"));
                intent.putExtra("orgid",getIntent().getExtras().getString("orgid"));
                intent.putExtra("source",getIntent().getExtras().getString("source"));
                intent.putExtra("color",getIntent().getExtras().getString("color"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        count++;
        // Example: create (1) and first resume (2) keep the activity open; returning from
        // VitaConnectActivity makes it 3 and closes it.
        if(count!=2) {
            Log.d("VitaLogs", "onBackPressed ");
            onBackPressed();
        }
        else {
            if(getIntent().getExtras()!=null)
                if(getIntent().getExtras().getBoolean("close")) {
                    Log.d("VitaLogs", "onBackPressed ");
                    onBackPressed();
                }

        }
    }

    @Override
    public void onBackPressed() {
        // Suppresses the exit animation right after finish, matching the no-animation flag set on
        // the forwarded intent.
        finish();
        overridePendingTransition(0, 0);
    }
}
