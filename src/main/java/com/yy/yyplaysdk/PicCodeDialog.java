/*
 * Shows a picture code with an input box. Tapping the picture hands the ImageView to the listener
 * so it can refresh it. Submitting sends the typed text and picId to AccountClient.verifyPicCode.
 * Only a successful reply dismisses the dialog and passes the code to onCodeSubmit; failures show
 * a toast and leave it open.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;

import java.io.IOException;

import okhttp3.Request;

public class PicCodeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Must be set through setPicId before submit, because it is sent unchanged to verifyPicCode.
     */
    protected String picId;

    public interface PicCodeListener {
        void onPicCodeClick(ImageView v);
        void onCodeSubmit(String code);
    }

    private EditText codeInput;
    private ImageView picView;
    private Button submitButton;
    private PicCodeListener listener;

    public PicCodeDialog(Context context, PicCodeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getThemeResId() {
        return ResourceUtil.getStyleId("ynew_dialog_ios_style");
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("ynew_dialog_newpiccode"), null);
        codeInput = (EditText) view.findViewById(ResourceUtil.getViewId("ynew_til_et_dialog_vericode"));
        picView = (ImageView) view.findViewById(ResourceUtil.getViewId("ynew_iv_dialog_piccode"));
        submitButton = (Button) view.findViewById(ResourceUtil.getViewId("ynew_btn_dialog_sure"));
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches need a listener. Views are matched by resource id, and the text is sent
        // untrimmed.
        if (v.getId() == ResourceUtil.getViewId("ynew_btn_dialog_sure") &&  null != listener) {
            submitCode(codeInput.getText().toString());
        }
        if (v.getId() == ResourceUtil.getViewId("ynew_iv_dialog_piccode") &&  null != listener) {
            listener.onPicCodeClick(picView);
        }

    }

    public PicCodeDialog setPicId(String picId) {
        this.picId = picId;
        return this;
    }

    public PicCodeDialog loadPicture(String url) {
        // Loaded with no placeholder or error image.
        Picasso.with(context).load(url).into(picView);
        return this;
    }

    private void submitCode(String code) {
        AccountClient.getInstance().verifyPicCode(picId, code, new DefaultCallback<String>() {

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showToastResource(ResourceUtil.getStringId("ynew_net_timeout"));
            }

            @Override
            public void onResponse(Object response) {
                PicCodeDialog.this.dismiss();
                // Here code is the submitted text. In onReceivedError, the int parameter of the
                // same name shadows it and holds the error code.
                listener.onCodeSubmit(code);
            }

            @Override
            public void onReceivedError(int code, String message, String data) {
                ToastUtil.show(message);
            }
        });
    }
}
