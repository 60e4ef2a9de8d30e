/*
 * A modal dialog that asks for an auth code and shows itself as soon as it is built. Cancel closes
 * it. Confirm hides the soft keyboard and passes the trimmed entry to a registered
 * OnPositiveClickListener, or just closes the dialog when no listener is set.
 */
package com.lordefen.hifgoods.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordefen.hifgoods.R;

public class DialogAuthCode extends Dialog {

    public EditText editCodeID;
    /**
     * The class sets no click handler on btuCodeID, so any behaviour it has must come from the
     * caller.
     */
    public TextView btuCodeID;
    private Button mCancel;
    private Button mConfirm;
    private OnPositiveClickListener onPositiveClickListener;

    public interface OnPositiveClickListener {
        void click(DialogAuthCode dialog, String inputText);
    }
    public DialogAuthCode(final Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_login_auth_code);
        // The dialog is shown before its views are looked up, so callers never call show(). With
        // setCancelable(false), the back key and outside taps do nothing; only the two buttons
        // close it.
        show();
        setCancelable(false);
        this.editCodeID = this.findViewById(R.id.editCodeID);
        this.btuCodeID = this.findViewById(R.id.btuCodeID);
        this.mCancel = this.findViewById(R.id.mCancel);
        this.mConfirm = this.findViewById(R.id.mConfirm);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入法是否弹出框打开
                InputMethodManager imm = (InputMethodManager)  context.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen=imm.isActive();//isOpen若返回true，则表示输入法打开

                if(isOpen){
                    imm.hideSoftInputFromWindow(editCodeID.getWindowToken(),0);
                }
                // When a listener is set, the dialog stays open, so the listener must dismiss it
                // itself. For example, an entry of "  1234 " arrives as "1234".
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.click(DialogAuthCode.this, editCodeID.getText().toString().trim());
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }
}
