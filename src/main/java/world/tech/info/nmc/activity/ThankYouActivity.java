/*
 * Closing order screen: both the Continue button and the back key open MainActivity with type
 * "finish".
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import world.tech.info.nmc.R;

public class ThankYouActivity extends AppCompatActivity {
    Context ctx;
    Button continue_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        initXml();
    }

    private void initXml() {
        ctx = this;
        continue_bt = findViewById(R.id.bt_thankyou_continue);
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShopping();
            }
        });
    }

    private void startShopping() {
        startActivity(new Intent(ctx, MainActivity.class).putExtra("type","finish"));
    }

    /**
     * The default back behaviour is replaced, so back does exactly what the Continue button does,
     * and this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        startShopping();
    }
}
