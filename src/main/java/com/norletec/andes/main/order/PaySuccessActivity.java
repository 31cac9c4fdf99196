/*
 * Confirms a finished payment with an image, a hint text and a button that leads to the order
 * list. When the intent flags an offline payment, the hint switches to the offline text.
 */
package com.norletec.andes.main.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.TitleView;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private ImageView successImage;
    private Button   myOrderButton;
    private TextView hintText;
    private boolean  isFromOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Read before initViews, which chooses the hint text from it; it defaults to false.
        isFromOffline = getIntent().getBooleanExtra("intent_is_from_offline", false);
        initViews();
        bindListeners();
        noOp();
    }

    private void bindListeners() {
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myOrderButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_pay_success);
        successImage = (ImageView) findViewById(R.id.iv_order_commit);
        myOrderButton = (Button) findViewById(R.id.btn_my_order);
        hintText = (TextView) findViewById(R.id.tv_order_hint);
        if (isFromOffline) {
            hintText.setText(R.string.order_offline_pay_hint);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the order list and closes this screen, so going back does not return here.
        if (v.getId() == R.id.btn_my_order) {
            openActivity(OrderListActivity.class);
            finish();
        }
    }

    private void noOp() {

    }
}
