/*
 * Shows an already verified identity taken from the intent: name, card number and card type. Name
 * and number are shown masked through the two static helpers. A type of 1, also the default when
 * the extra is missing, shows the identity-card string, while any other value shows the second
 * entry of R.array.identify_type.
 */
package com.norletec.andes.main.my.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.TitleView;

public class HadIdentifyActivity extends BaseActivity {

    private TitleView titleView;
    private TextView nameText;
    private TextView cardNumberText;
    private TextView typeText;

    private String name;
    private String cardId;
    private int cardType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_had_identify);
        titleView = findViewById(R.id.ttv_identify);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = getIntent().getStringExtra("intent_NAME");
        cardId = getIntent().getStringExtra("intent_cardId");
        cardType = getIntent().getIntExtra("intent_card_type", 1);
        initViews();
    }

    private void initViews() {
        nameText = findViewById(R.id.tv_name);
        cardNumberText = findViewById(R.id.tv_card_number);
        typeText = findViewById(R.id.tv_type);

        String[] types = getResources().getStringArray(R.array.identify_type);
        if (cardType == 1) {
            typeText.setText(R.string.identify_card);
        } else {
            typeText.setText(types[1]);
        }

        nameText.setText(maskName(name));
        cardNumberText.setText(maskCardNumber(cardId));
    }

    /**
     * Keeps the first character and replaces every other one with '*', e.g. "Alice" becomes
     * "A****"; null or empty gives "".
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name) || name.length() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char currentChar = name.charAt(i);
            if (i == 0) {
                builder.append(currentChar);
            } else {
                builder.append('*');
            }
        }
        return builder.toString();
    }

    /**
     * Keeps the first two and last two characters and stars the rest, e.g. "12345678" becomes
     * "12****78" and "12345" becomes "12*45". Null, empty or up to four characters is returned
     * unchanged, so null can come back.
     */
    public static String maskCardNumber(String cardId) {
        if (TextUtils.isEmpty(cardId) || cardId.length() <= 4) {
            return cardId;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardId.length(); i++) {
            char currentChar = cardId.charAt(i);
            if (i >= 2 && i < cardId.length() - 2) {
                builder.append('*');
            } else {
                builder.append(currentChar);
            }
        }
        return builder.toString();
    }


}
