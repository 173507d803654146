/*
 * Shows a "more" menu with four tap targets: close the screen, open AboutTermsActivity for either
 * page, or hand off to Utility.rateUsApp.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import world.tech.info.nmc.R;
import world.tech.info.nmc.util.Utility;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView close_iv;
    TextView aboutus_tv, rateus_tv, terms_tv;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initXml();
    }

    private void initXml() {
        ctx = this;
        close_iv = findViewById(R.id.iv_more_close);
        rateus_tv = findViewById(R.id.tv_more_rateus);
        terms_tv = findViewById(R.id.tv_more_terms);
        aboutus_tv = findViewById(R.id.tv_more_aboutus);
        close_iv.setOnClickListener(this);
        rateus_tv.setOnClickListener(this);
        terms_tv.setOnClickListener(this);
        aboutus_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_close:
                finish();
                break;
            case R.id.tv_more_aboutus:
                // About Us and Terms open the same activity and differ only in the "title" extra
                // passed along.
                startActivity(new Intent(ctx, AboutTermsActivity.class).putExtra("title", "About Us"));
                break;
                case R.id.tv_more_terms:
                startActivity(new Intent(ctx, AboutTermsActivity.class).putExtra("title", "Terms Conditions"));
                break;
            case R.id.tv_more_rateus:
                Utility.rateUsApp(ctx);
                break;

        }
    }
}
