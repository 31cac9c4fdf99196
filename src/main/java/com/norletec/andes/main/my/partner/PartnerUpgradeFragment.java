/*
 * Builds the partner upgrade screen from fragment_partner_upgrade. initViews stores the PassPayApp
 * singleton, looks up the level, identity, sex, zone and upgrade text and row views, and makes
 * this fragment the click listener for four rows. onClick acts only on rl_identify, which opens
 * IdentifyActivity through openActivity. Clicks on the sex, zone and upgrade-level rows reach
 * onClick but match no branch, so they do nothing.
 */
package com.norletec.andes.main.my.partner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.my.userinfo.IdentifyActivity;

public class PartnerUpgradeFragment extends BaseFragment implements View.OnClickListener{
    private PassPayApp app;
    private TextView tvCurrentLevel;
    private RelativeLayout rlIdentify;
    private RelativeLayout rlSex;
    private RelativeLayout rlUpgradeLevel;
    private RelativeLayout rlZone;
    private LinearLayout llContent;
    private TextView tvIdentity;
    private TextView tvSex;
    private TextView tvZone;
    private TextView tvUpgradeLevel;
    private TextView tvUpgradeMoney;

    public static PartnerUpgradeFragment newInstance() {
        return new PartnerUpgradeFragment();
    }

    @Override
    protected void initViews() {
        // Kept in a field so the app-wide state can be read after initViews runs.
        app= PassPayApp.getInstance();
        llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        tvCurrentLevel = (TextView) rootView.findViewById(R.id.tv_current_level);
        rlIdentify = (RelativeLayout) rootView.findViewById(R.id.rl_identify);
        tvIdentity = (TextView) rootView.findViewById(R.id.tv_identity);
        rlSex = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
        tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        rlZone = (RelativeLayout) rootView.findViewById(R.id.rl_zone);
        tvZone = (TextView) rootView.findViewById(R.id.tv_zone);
        rlUpgradeLevel = (RelativeLayout) rootView.findViewById(R.id.rl_upgrade_level);
        tvUpgradeLevel = (TextView) rootView.findViewById(R.id.tv_upgrade_level);
        tvUpgradeMoney = (TextView) rootView.findViewById(R.id.tv_upgrade_money);
        // All four rows share this one listener, so onClick has to tell them apart by view id.
        rlIdentify.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlUpgradeLevel.setOnClickListener(this);
        rlZone.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_upgrade;
    }

    @Override
    public void onClick(View v) {
        // Only the identity row has a branch; any other id falls through without an effect.
        if(v.getId()==R.id.rl_identify){
            openActivity(IdentifyActivity.class);
        }
    }
}
