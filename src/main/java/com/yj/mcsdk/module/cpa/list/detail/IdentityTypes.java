package com.yj.mcsdk.module.cpa.list.detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;

/**
 * One identity input of a CPA task: type 1 phone number, 2 ID card number, 3 other identity. What
 * the user types is kept in the static fields that the submit steps read, with a state for each
 * type: 0 untouched, 1 empty, 2 badly formed (for "other": filled in), 3 valid.
 */
public class IdentityTypes extends LinearLayout implements TextWatcher {
    public static int phoneState;
    public static int idCardState;
    public static int otherState;
    public static String phoneNumber = "";
    public static String idCardNumber = "";
    public static String otherIdentity = "";

    private TextView identityText;
    private EditText input;
    private View lineTop;
    private View lineBottom;
    private int identityType;

    public IdentityTypes(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mc_item_identity, this);
        identityText = findViewById(R.id.tv_identity);
        input = findViewById(R.id.et_step);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        input.addTextChangedListener(this);
    }

    /**
     * Starts the type's value over, so nothing from an earlier task is submitted.
     */
    public void setIdentity(int identityType, String name) {
        this.identityType = identityType;
        identityText.setText(name);
        update("", 0);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (text.isEmpty()) {
            update(text, 1);
        } else if (identityType == 1) {
            update(text, text.matches("1\\d{10}") ? 3 : 2);
        } else if (identityType == 2) {
            update(text, text.matches("\\d{17}[\\dXx]") ? 3 : 2);
        } else {
            update(text, 2);
        }
    }

    private void update(String text, int state) {
        if (identityType == 1) {
            phoneNumber = text;
            phoneState = state;
        } else if (identityType == 2) {
            idCardNumber = text;
            idCardState = state;
        } else if (identityType == 3) {
            otherIdentity = text;
            otherState = state;
        }
    }
}
