/*
 * Hosts two TicketListFragment instances, created with arguments 1 and 2, in one container and
 * switches between them from two tab buttons by hiding and showing them. initFragments adds both
 * fragments unless they were restored, and then calls switchTab(0). switchTab stores currentTab and currentFragment, so
 * tapping the tab already shown does nothing. onAttachFragment hides any TicketListFragment
 * attached while a field is still null.
 */
package com.norletec.andes.main.my.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseTabFragment;

public class TicketActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText, titleText;
    private LinearLayout ticketTab, myTicketTab, contentLayout;
    private TicketListFragment ticketFragment, myTicketFragment;
    private FragmentManager fragmentManager;
    /**
     * -1 means no tab has been shown yet, so the first switchTab(0) call is never skipped.
     */
    private int currentTab = -1;
    private BaseTabFragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initViews();
        initFragments();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        if (ticketFragment == null || myTicketFragment == null) {
            ticketFragment = TicketListFragment.newInstance(1);
            myTicketFragment = TicketListFragment.newInstance(2);
            // myTicketFragment is added hidden and ticketFragment is added visible. switchTab(0) then
            // shows ticketFragment again and also sets the tab highlight and the background.
            fragmentManager.beginTransaction().add(R.id.fl_container, myTicketFragment,
                    myTicketFragment.getClass().getName()).hide(myTicketFragment).add
                    (R.id.fl_container, ticketFragment, ticketFragment.getClass().getName()).commit();
        }
        switchTab(0);
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        backText = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        ticketTab = (LinearLayout) findViewById(R.id.ll_ticket);
        myTicketTab = (LinearLayout) findViewById(R.id.ll_my_ticket);
        ticketTab.setOnClickListener(this);
        myTicketTab.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a field that is still null gets filled, so attachments after initFragments has
        // assigned both fields change nothing. The first unmatched fragment becomes
        // myTicketFragment and the next becomes ticketFragment, and each is hidden.
        if (myTicketFragment == null && fragment instanceof TicketListFragment) {
            myTicketFragment = (TicketListFragment) fragment;
            getSupportFragmentManager().beginTransaction().hide(myTicketFragment).commit();
        } else if (ticketFragment == null && fragment instanceof TicketListFragment) {
            ticketFragment = (TicketListFragment) fragment;
            getSupportFragmentManager().beginTransaction().hide(ticketFragment).commit();
        }
    }

    public void switchTab(int tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The previous fragment is hidden in the same transaction that shows the new one, so only
        // one list is visible at a time.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Any index other than 1 falls to the default branch and shows the ticket list;
        // switchTab(0) takes this path.
        switch (tabIndex) {
            case 1:
                contentLayout.setBackgroundResource(R.drawable.shape_my_ticket_bg);
                ticketTab.setSelected(false);
                myTicketTab.setSelected(true);
                transaction.show(myTicketFragment);
                currentFragment = myTicketFragment;
                break;
            default:
                contentLayout.setBackgroundResource(R.drawable.shape_ticket_bg);
                ticketTab.setSelected(true);
                myTicketTab.setSelected(false);
                transaction.show(ticketFragment);
                currentFragment = ticketFragment;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost that the change can be lost on restore.
        transaction.commitAllowingStateLoss();
        currentTab = tabIndex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ticket:
                switchTab(0);
                break;
            case R.id.ll_my_ticket:
                switchTab(1);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

}
