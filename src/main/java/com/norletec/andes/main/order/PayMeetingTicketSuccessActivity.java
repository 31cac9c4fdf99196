/*
 * Confirmation screen shown after a meeting ticket purchase. It reads the ticket count and order
 * id from the launching Intent and shows the count in a formatted hint. Its button opens
 * MyTicketActivity with the same order id, then closes this screen.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.my.ticket.MyTicketActivity;
import com.norletec.andes.widget.TitleView;

public class PayMeetingTicketSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private ImageView successImage;
    private Button myOrderButton;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ticket_success);
        // Extras must be read before initViews, because the hint text is formatted from ticketNum
        // there; a missing int extra yields 0.
        ticketNum = getIntent().getIntExtra("key_meeting_ticket_num", 0);
        orderId = getIntent().getIntExtra("intent_order_id", 0);
        orderNumber = getIntent().getStringExtra("intent_order_number");
        initViews();
        bindListeners();
        initData();
    }


    private void bindListeners() {
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myOrderButton.setOnClickListener(this);
    }

    private int ticketNum;
    private int orderId;
    private String orderNumber;

    private void initViews() {
        titleView = findViewById(R.id.title_pay_success);
        successImage = findViewById(R.id.iv_order_commit);
        myOrderButton = findViewById(R.id.btn_my_order);
        hintText = findViewById(R.id.tv_order_hint);
        // Example: with ticketNum 2, the number 2 is put into the buy_ticket_success format
        // string.
        hintText.setText(String.format(getString(R.string.buy_ticket_success),ticketNum));
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_my_order){
            Intent intent = new Intent(context, MyTicketActivity.class);
            intent.putExtra("intent_order_id",orderId);
            startActivity(intent);
            // Finishing after starting the ticket list keeps this page out of the back stack, so
            // Back from the list does not return here.
            this.finish();
        }
    }
}
