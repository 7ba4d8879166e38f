/*
 * Shows a dimmed dialog with one radio button per report reason. It records the chosen reason as a
 * 1-based index string, but only commits it when OK is pressed. The pending choice is kept in
 * tReport_IDX as buttons are tapped, and the OK handler copies it into mReport_IDX, which
 * getmReport_IDX returns. It stays an empty string if OK is never pressed.
 */
package com.rendalin.redvelvet.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendalin.redvelvet.R;
import com.rendalin.redvelvet.struct.ResString;

public class DialReport extends Dialog {
	
    private TextView mTitleView;
    private Button mLeftButton;
    private Button mRightButton;

    private String mTitle;
    /**
     * Committed choice: "" until OK is pressed, then "1" to "4", or still "" if no option was
     * tapped first.
     */
    private String mReport_IDX = "";
    /**
     * Pending choice, overwritten on each radio tap and discarded when the dialog is cancelled.
     */
    private String tReport_IDX = "";

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    /**
     * The strings are read from ResString when the dialog object is constructed, so localisation
     * applied later does not change this dialog's options.
     */
    private String[] btnText = {ResString.STR_R_1, ResString.STR_R_2, ResString.STR_R_3, ResString.STR_R_4};

    GetPost getPost = new GetPost();
    
    public DialReport(Context context, String title) {
    	
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
    }

    public DialReport(Context context, String title,
                             View.OnClickListener singleListener) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
        mLeftClickListener = singleListener;
    }
    
    public DialReport(Context context, String title, String message,
                             View.OnClickListener leftListener, View.OnClickListener rightListener) {
    	
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
        mLeftClickListener = leftListener;
        mRightClickListener = rightListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);


        setContentView(R.layout.activity_report);
        
        mTitleView = findViewById(R.id.txt_title);
        mLeftButton = findViewById(R.id.btn_left);
        mRightButton = findViewById(R.id.btn_right);

        mLeftButton.setText(android.R.string.ok);
        mRightButton.setText(android.R.string.cancel);

        RadioGroup radiogrp = findViewById(R.id.radioGroup);

        // Ids run from 1 to 4 while the text comes from btnText[i-1]. The id, not the array index,
        // becomes the reported value.
        for (int i = 1; i < (btnText.length+1); i++) {
            RadioButton radio = new RadioButton(getContext());

            radio.setId(i);
            radio.setText(btnText[i-1]);
            radio.setTextColor(Color.BLACK);

            radio.setOnClickListener(optionOnClickListener);

            // Placing the buttons in one RadioGroup lets only one be checked at a time.
            radiogrp.addView(radio);
        }
        
        // 제목과 내용을 생성자에서 표시한다.
        mTitleView.setText(mTitle);

        mLeftButton.setOnClickListener(new clickButton("OK"));
        mRightButton.setOnClickListener(new clickButton("NO"));
        
    }

    /**
     * 클릭 이벤트
     */

    View.OnClickListener optionOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            RadioButton rb = (RadioButton) v;

            // For example, tapping the third reason stores "3".
            tReport_IDX = String.valueOf(rb.getId());
        }

    };

    public String getmReport_IDX() {
        return mReport_IDX;
    }

    public void setAddCategoryStr(String str) {
        mTitle = str;
    }

    /**
     * 클릭 리스너
     */
    class clickButton implements  View.OnClickListener {
        String str;
        clickButton(String str) {
            this.str = str;
        }

        public void onClick(View v) {

             switch (this.str) {
                case "OK": {
                    // Cancel skips this copy, so the previously committed value, or "", is kept.
                    mReport_IDX = tReport_IDX;
                    break;
                }
                    
                case "NO":
                    break;
            }

            dismiss();
        }
    }
}
