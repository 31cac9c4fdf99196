/*
 * Shows the partner rule layout; it only inflates the view and has no logic or data of its own.
 */
package com.norletec.andes.main.my.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;

public class PartnerRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_rule);
    }
}
