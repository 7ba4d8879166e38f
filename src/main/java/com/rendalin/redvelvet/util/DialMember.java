/*
 * Shows a dimmed dialog with one checkbox per G_MENU entry, leaving out the first entry and the
 * last two, and keeps the Sign values of the checked entries in a comma-terminated string. The
 * checkboxes are created in onCreate, so setPost_Tag only has something to match once the dialog
 * has been created. Checking or unchecking a box updates the string at once, and getPost_Tag
 * returns the current value. Both buttons only close the dialog.
 */
package com.rendalin.redvelvet.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalin.redvelvet.R;
import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.ResString;

import java.util.regex.Pattern;

public class DialMember extends Dialog {
	
    private TextView mTitleView;
    private Button mLeftButton;
    private Button mRightButton;

    private String mTitle;
    /**
     * Format is "Sign," repeated once per selected entry, for example "a,b,"; it is empty when
     * nothing is selected.
     */
    private String mPost_Tag = "";

    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    LinearLayout linearLayout;
    RelativeLayout relativeLayout;

    /**
     * Sized to the whole G_MENU list, but only the first size-3 slots get a checkbox; the rest
     * stay null, which is why loops over it check for null.
     */
    private CheckBox[] cheMember = null;

    public DialMember(Context context, String title) {
    	
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
    }

    public DialMember(Context context, String title,
                      View.OnClickListener singleListener) {

        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
        mLeftClickListener = singleListener;
    }
    
    public DialMember(Context context, String title, String message,
                      View.OnClickListener leftListener, View.OnClickListener rightListener) {
    	
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mTitle = title;
        mLeftClickListener = leftListener;
        mRightClickListener = rightListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A fresh LayoutParams is applied, setting FLAG_DIM_BEHIND with an 0.8 dim so the screen
        // behind the dialog is darkened.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.activity_member);
        
        mTitleView = findViewById(R.id.txt_title);
        mLeftButton = findViewById(R.id.btn_left);
        mRightButton = findViewById(R.id.btn_right);

        mLeftButton.setText(android.R.string.ok);
        mRightButton.setText(android.R.string.cancel);
        
        linearLayout = findViewById(R.id.layMember);
        relativeLayout = findViewById(R.id.relativeMember);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        int i = 0;
        int j = 0;

        // Example: with 5 menu entries the array has 5 slots, but only slots 0 and 1 are filled,
        // for entries 1 and 2.
        cheMember = new CheckBox[ResString.G_MENU.size()];

        // 첫 항목과 마지막 두 항목은 체크박스로 만들지 않는다.
        for (GalleryMenu item : ResString.G_MENU) {
            // Runs only when 0 < i < size-2. With size 5 that is i = 1 and 2, so entries 0, 3 and
            // 4 get no checkbox.
            if (i > 0 && i < ResString.G_MENU.size()-2) {
                j = i - 1;
                cheMember[j] = new CheckBox(getContext());
                // The view id is the entry's G_MENU position, which the click listener and
                // setPost_Tag use to find the Sign. The array slot j is one less than that
                // position.
                cheMember[j].setId(i);
                cheMember[j].setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                cheMember[j].setText(item.Title);
                cheMember[j].setTextColor(Color.BLACK);
                cheMember[j].setOnClickListener(listener);

                // The box is created and tracked even if the layout is missing; it is simply not
                // shown.
                if (linearLayout != null) {
                    linearLayout.addView(cheMember[j]);
                }
            }
            i += 1;
        }

        // 제목과 내용을 생성자에서 표시한다.
        mTitleView.setText(mTitle);

        mLeftButton.setOnClickListener(new clickButton("OK"));
        mRightButton.setOnClickListener(new clickButton("NO"));

        
    }

    public String getPost_Tag() {
        return mPost_Tag;
    }

    /**
     * Takes comma-separated titles, compares each with the checkbox labels, and rebuilds mPost_Tag
     * from scratch with the matching entries' Signs, ticking those boxes. Titles with no matching
     * checkbox are dropped. Call it only after onCreate, since the checkbox array is built there.
     */
    public void setPost_Tag(String mPost_Tag) {

        this.mPost_Tag = "";
        String[] array = mPost_Tag.split(",");

        new LogD("setPost_Tag", mPost_Tag);

        for (String str : array) {
            if (str != "") {

                for (CheckBox chBox : cheMember) {
                    if (chBox != null && str.equals(chBox.getText())) {
                        String ss = ResString.G_MENU.get(chBox.getId()).Sign;
                        this.mPost_Tag += ss + ",";
                        chBox.setChecked(true);
                        // Only the first checkbox whose label matches a given title is used.
                        break;
                    }
                }
            }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof CheckBox)) {
                return;
            }
            CheckBox cb = (CheckBox) v;

            // The checkbox id is its G_MENU position, so this reads the same entry that produced
            // the label.
            String str = ResString.G_MENU.get(cb.getId()).Sign;
            // Example: with mPost_Tag "a,ba,", unchecking the entry with sign "a" leaves "ba,",
            // and checking it again appends to give "ba,a,".
            if (cb.isChecked()) {
                DialMember.this.mPost_Tag += str + ",";
            } else {
                // Removes every "Sign," entry from the tag string, but not one that only ends
                // another entry's sign.
                DialMember.this.mPost_Tag = DialMember.this.mPost_Tag.replaceAll("(?<![^,])" + Pattern.quote(str + ","), "");
            }
        }
    };

    /**
     * Only takes effect if called before the dialog is created, because onCreate copies mTitle
     * into the title view just once.
     */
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

             // Both branches simply fall through to dismiss. Because mPost_Tag is updated on each
             // checkbox click, cancelling does not undo changes made while the dialog was open.
             switch (this.str) {
                case "OK": {
                    break;
                }
                    
                case "NO":
                    break;
            }

            dismiss();
        }
    }

}
