/*
 * A contact-us screen that inflates its layout. When built with a Context, it records "other" as
 * the session's pagename.
 */
package world.tech.info.nmc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import world.tech.info.nmc.R;
import world.tech.info.nmc.util.SessionManager;

@SuppressLint("ValidFragment")
public class ContactFragment extends Fragment implements View.OnClickListener {
    View view;
    Context ctx;

    SessionManager sessionManager;

    /**
     * If the framework re-creates the fragment through this constructor, ctx and sessionManager
     * stay null and no pagename is written.
     */
    public ContactFragment() {
    }

    @SuppressLint("ValidFragment")
    public ContactFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("pagename", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_contactus, container, false);
        initXml();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initXml() {

    }
}
