/*
 * Builds a modal tips dialog from a TipsDialogBean. It inflates a layout looked up by name and
 * fills in a title, optional content, an optional gift-code or serial-order field, and one or two
 * buttons. The constructor stores the context, data and callback before calling initViews, which
 * reads all three. The bean's dialog type sets the title colour, decides which edit field shows,
 * and picks the string the left button hands to the callback. Outside touches and the back key do
 * not close it, so it closes through the close icon or an explicit dismiss call.
 */
package com.cydevex.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.tools.DensityUtils;

import com.cydevex.sdk.callback.DialogCallback;
import com.cydevex.sdk.entity.TipsDialogBean;
import com.veldeza.game.common.sdk.util.ResourceHelper;

public class TipsDialog extends Dialog {

    /**
     * These are compared against the bean's dialog type, and any other value gets a grey title
     * with both edit fields hidden.
     */
    public static int TYPE_ALERT=1;//提示对话框，标题为红色
    public static int TYPE_ORDER=2;//提单对话框，显示提单填写框
    public static int TYPE_GIFT=3;//礼品码展示对话框

    private TipsDialogBean tipsData;
    private DialogCallback callback;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private EditText giftCodeEdit;
    private EditText serialOrderEdit;
    private TextView leftButton;
    private TextView rightButton;
    private View middleLine;

    /**
     * Kept for the resource-name lookups and dip-to-pixel conversions in initViews.
     */
    private Context context;

    public TipsDialog(Context context, TipsDialogBean tipsData, DialogCallback callback){
        super(context);
        this.context=context;
        this.tipsData=tipsData;
        this.callback=callback;
        initViews();
    }

    private void initViews(){
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root's XML layout params are ignored, so width is driven by the
        // minimum width set below.
        View parentLayout = inflater.inflate(ResourceHelper.getResId(context,"layout","console_game_dialog_tips"), null);
        int mOrientation=context.getResources().getConfiguration().orientation;
        // A 1920-pixel-wide landscape display gives a minimum of 960, and a 1080-pixel portrait
        // one gives 864. Any other orientation value sets no minimum.
        if(mOrientation== Configuration.ORIENTATION_LANDSCAPE){
            double p=0.5;
            parentLayout.setMinimumWidth((int) ((getWindow().getWindowManager().getDefaultDisplay().getWidth()) * p));

        }else if((mOrientation== Configuration.ORIENTATION_PORTRAIT)){
            double p=0.8;
            parentLayout.setMinimumWidth((int) ((getWindow().getWindowManager().getDefaultDisplay().getWidth()) * p));
        }
        setContentView(parentLayout);

        // Lookups only succeed after setContentView, and each id is resolved by its resource name
        // at runtime.
        closeButton=(ImageView) findViewById(ResourceHelper.getResId(context,"id","iv_dialog_tips_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView=(TextView) findViewById(ResourceHelper.getResId(context,"id","tv_dialog_tips_title"));
        contentView=(TextView) findViewById(ResourceHelper.getResId(context,"id","tv_dialog_tips_content"));
        giftCodeEdit=(EditText) findViewById(ResourceHelper.getResId(context,"id","edit_dialog_tips_gift_code"));
        serialOrderEdit=(EditText) findViewById(ResourceHelper.getResId(context,"id","edit_dialog_tips_serect_order"));
        leftButton=(TextView) findViewById(ResourceHelper.getResId(context,"id","tv_dialog_tips_left"));
        middleLine=findViewById(ResourceHelper.getResId(context,"id","view_dialog_tips_middle_line"));
        rightButton=(TextView) findViewById(ResourceHelper.getResId(context,"id","tv_dialog_tips_right"));

        String title=tipsData.getTitle();
        String content=tipsData.getContent();
        String leftButtonStr=tipsData.getLeftText();
        String rightButtonStr=tipsData.getRightText();
        final String giftCode=tipsData.getGiftCode();
        final int dialogType=tipsData.getDialogType();

        // The casts assume the title sits in a LinearLayout. With the close icon shown, the title
        // keeps only a 13dp bottom margin, and without it the title gets 13dp above and below.
        if(tipsData.isHasClose()){
            closeButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.setMargins(0, 0, 0, DensityUtils.dip2px(context, 13));
            titleView.setLayoutParams(lp);
        }else{
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.setMargins(0, DensityUtils.dip2px(context, 13), 0,DensityUtils.dip2px(context, 13));
            titleView.setLayoutParams(lp);
            closeButton.setVisibility(View.GONE);
        }
        titleView.setText(title);
        if(TYPE_ALERT==dialogType){
            titleView.setTextColor(Color.parseColor("#FF6C6C"));
        }else{
            titleView.setTextColor(Color.parseColor("#4A4A4A"));
        }

        // Null or empty content hides the view instead of leaving a blank gap.
        if(TextUtils.isEmpty((content))){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }

        // The code field shows only for the gift type and only when the code is non-empty.
        if(TYPE_GIFT==dialogType&&!TextUtils.isEmpty(giftCode)){
            giftCodeEdit.setVisibility(View.VISIBLE);
            giftCodeEdit.setText(giftCode);
        }else{
            giftCodeEdit.setVisibility(View.GONE);
        }

        if(TYPE_ORDER==dialogType){
            serialOrderEdit.setVisibility(View.VISIBLE);
        }else{
            serialOrderEdit.setVisibility(View.GONE);
        }

        leftButton.setText(leftButtonStr);
        // The left button is always shown and never dismisses by itself. For the order type it
        // passes whatever is typed at click time, and otherwise it passes the bean's gift code,
        // which may be null or empty.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    if(TYPE_ORDER==dialogType){
                        callback.onLeftButton(TipsDialog.this,serialOrderEdit.getText().toString());
                    }else{
                        callback.onLeftButton(TipsDialog.this,giftCode);
                    }
                }
            }
        });

        // With no right text, the button and divider are hidden and no click listener is attached.
        if(TextUtils.isEmpty((rightButtonStr))){
            middleLine.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }else{
            middleLine.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonStr);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null){
                        callback.onRightButton(TipsDialog.this);
                    }
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops it from cancelling the dialog, while every other key gets
        // the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
