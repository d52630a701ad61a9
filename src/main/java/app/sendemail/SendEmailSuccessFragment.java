/*
 * Confirmation screen shown after a secure mail is sent. The check-image animation plays only on
 * first creation. No view is built when the base fragment's creation failed.
 */
package app.sendemail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;

import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

public class SendEmailSuccessFragment extends AbstractAppFragment implements BackListener {
    public static SendEmailSuccessFragment newInstance() {
        SendEmailSuccessFragment inst = new SendEmailSuccessFragment();
        inst.key = "custServSendSuccessFragment";
        inst.locked = true;
        inst.showToolbar = true;
        inst.showToolbarAlert = false;
        inst.showToolbarMain = false;
        inst.title = "Success!";
        inst.setArguments(new Bundle());
        return inst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.createFailed) {
            return null;
        } else {
            View view = inflater.inflate(R.layout.send_email_success_content, container, false);
            View button = view.findViewById(R.id.email_success_done);
            // savedInstanceState is null only on first creation, so a rotation or restore does not
            // replay the animation.
            if(savedInstanceState == null) {
                ViewUtils.startImageAnimation(view.findViewById(R.id.unlock_success_check_image));
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Opens the "support" menu item, the same as back.
                    SendEmailSuccessFragment.this.openMenuKey("support", (String)null);
                }
            });
            return view;
        }
    }

    @Override
    public void goBack() {
        // Back does what the button does: it opens the "support" menu item.
        this.openMenuKey("support", (String)null);
    }
}
