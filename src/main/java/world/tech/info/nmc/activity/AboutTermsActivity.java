/*
 * Shows a text page whose heading comes from the launching intent's "title" extra and whose body
 * is picked from string resources by that heading. onCreate inflates the layout before initXml
 * looks up views, so that order must stay. The close icon simply finishes the activity.
 */
package world.tech.info.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import world.tech.info.nmc.R;

public class AboutTermsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView close_iv;
    TextView title_tv,content_tv;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_terms);
        initXml();
    }

    private void initXml() {
        ctx=this;
        close_iv=(ImageView)findViewById(R.id.iv_about_close);
        title_tv=(TextView)findViewById(R.id.tv_about_title);
        content_tv=(TextView)findViewById(R.id.tv_about_content);
        close_iv.setOnClickListener(this);

        String title=getIntent().getStringExtra("title");
        title_tv.setText(title);
        // Only the exact text "Terms Conditions" selects the terms body; any other title,
        // including other casing, shows the about text. The extra must be present, since equals is
        // called on it.
        if(title.equals("Terms Conditions")){
            content_tv.setText(ctx.getString(R.string.termscondi));
        }else{
            content_tv.setText(ctx.getString(R.string.aboutus));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_about_close){
            this.finish();
        }
    }
}
