/*
 * A dialog fragment whose type is passed through its arguments bundle by create; the type picks
 * the title and text it shows, and the close button dismisses it.
 */
package com.obdemex.smt.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lib.lib_ui.dialog.BaseDialogFragment;
import com.obdemex.smt.R;

/**
 * Shows agreement 1 (the user agreement) or 2 (the privacy policy) with a close button.
 */
public class LoginAgreementDialog extends BaseDialogFragment {
    public static final String TYPE_KEY = "type";

    /**
     * Build it through this factory: initView reads the type from the arguments, so a dialog made
     * with the plain constructor has no arguments and fails there.
     */
    public static LoginAgreementDialog create(int type) {
        LoginAgreementDialog dialog = new LoginAgreementDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_agreement;
    }

    @Override
    public void initView() {
        // Only type 2 shows the privacy policy; 1 and any other value show the user agreement.
        boolean privacy = getArguments().getInt(TYPE_KEY) == 2;
        TextView tv_title = findViewById(R.id.tv_agreement_title);
        TextView tv_content = findViewById(R.id.tv_agreement_content);
        tv_title.setText(privacy ? R.string.privacy_policy_title : R.string.user_agreement_title);
        tv_content.setText(privacy ? R.string.privacy_policy_content : R.string.user_agreement_content);
        findViewById(R.id.tv_agreement_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
