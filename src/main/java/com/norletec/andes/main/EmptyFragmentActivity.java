/*
 * Shows one fragment full-screen in fl_container: the cart fragment when the intent_position extra
 * is 0 or missing, otherwise the classify fragment, both built with newInstance(true). It stays on
 * the default EventBus from onCreate to onDestroy and closes on an order-confirmed event only in
 * the cart case.
 */
package com.norletec.andes.main;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.OrderConfirmedEvent;
import com.norletec.andes.main.cart.ShopCarFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 跳转到购物车或者商品分类的空白壳子
 */
public class EmptyFragmentActivity extends BaseActivity {

    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_fragment);
        EventBus.getDefault().register(this);
        // Any value other than 0, such as 1, selects the classify fragment; the same field later
        // decides whether an order confirmation finishes the screen.
        position = getIntent().getIntExtra("intent_position", 0);
        if(position == 0) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ShopCarFragment.newInstance(true)).commit();
        }else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, ClassifyFragment.newInstance(true)).commit();
        }
    }

    @Subscribe
    public void onOrderConfirmed(OrderConfirmedEvent event) {
        if(position == 0)
            finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
