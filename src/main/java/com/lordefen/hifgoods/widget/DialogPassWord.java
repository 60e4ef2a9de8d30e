/*
 * A modal dialog with a settable title and one text field, shown as soon as the constructor runs.
 * Cancel closes it. Confirm hides the soft keyboard and hands the trimmed text to the registered
 * OnPositiveClickListener, or closes the dialog if no listener exists. setTiTle and getEditContext
 * work on views the constructor has already looked up.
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

public class DialogPassWord extends Dialog {

    public TextView textTitleID;
    public EditText editContextID;
    private Button mCancel;
    private Button mConfirm;
    private OnPositiveClickListener onPositiveClickListener;

    public interface OnPositiveClickListener {
        void click(DialogPassWord dialog, String inputText);
    }
    public DialogPassWord(final Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_login_password);
        // Showing inside the constructor means callers only construct the dialog. Because
        // cancelable is false, the back key cannot close it.
        show();
        setCancelable(false);
        this.textTitleID = this.findViewById(R.id.textTitleID);
        this.editContextID = this.findViewById(R.id.editContextID);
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
                    imm.hideSoftInputFromWindow(editContextID.getWindowToken(),0);

                }
                // A registered listener takes over closing: the dialog is not dismissed here, so
                // the listener must call dismiss() once it accepts the input.
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.click(DialogPassWord.this, editContextID.getText().toString().trim());
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTiTle(String title){
        this.textTitleID.setText(title);
    }
    /**
     * Unlike the text passed to the listener, this value is not trimmed, so " ab " comes back as "
     * ab ".
     */
    public String getEditContext(){
        return this.editContextID.getText().toString();
    }
    public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }
}
