/*
 * Shows the customer-service web page in a WebView and lets that page receive images picked on the
 * device. setupViews configures the WebView and exposes a JsObject to page scripts. setupListeners
 * builds the page address from sessionId, plus the uid when a user is logged in, and loads it.
 * chooseImage opens the system picker, and onActivityResult turns the picked image into a Base64
 * JPEG that sendPhotosToJs hands to the page's receivePhotos function.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.ResourceUtil;
import com.yy.yyplaysdk.SdkEventReporter;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.model.JsObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CustomerServiceActivity extends BaseActivity {


    private WebView webView;
    private String baseUrl;
    private String loadedUrl;
    private static final int REQUEST_IMAGE = 0;
    /** The support page, without its fragment. */
    public static String pageUrl = "https://support.example/s/MobileGame/CustomerService/index.html";

    private TextView titleView;
    private ImageView closeView;

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceUtil.getLayoutId("ynew_activity_customer_service");
    }

    @Override
    public ViewGroup.LayoutParams getContentLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void setupViews() {
        webView = (WebView)findViewById(ResourceUtil.getViewId("ynew_webView_customer_service"));
        WebSettings settings = webView.getSettings();
        // JavaScript must stay on, because both the jsobject bridge and the receivePhotos call in
        // sendPhotosToJs run as page script.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // An empty WebChromeClient still gives the default chrome handling, such as JavaScript
        // dialogs, which a WebView with no chrome client does not show.
        webView.setWebChromeClient(new WebChromeClient() {

        });
        // Page scripts reach the JsObject under the global name jsobject.
        webView.addJavascriptInterface(new JsObject(this), "jsobject");


        titleView = (TextView)findViewById(ResourceUtil.getViewId("ynew_fragment_title"));
        closeView = (ImageView) findViewById(ResourceUtil.getViewId("ynew_fragment_close"));

    }

    @Override
    protected void setupData() {
        SdkEventReporter.reportContactServicePage();
    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    protected void setupListeners() {
        // A uid of 0 counts as no user, so entryUserId is left out. With sessionId g1 and uid 42
        // the fragment becomes #app?gameId=g1&entryUserId=42, and without a user it is
        // #app?gameId=g1.
        if(session.getLoginItem()!=null&&session.getLoginItem().uid!=0L){
            baseUrl = pageUrl + "#app?gameId=%s&entryUserId=%s";
            loadedUrl = String.format(baseUrl,sessionId,session.getLoginItem().uid);
        }else{
            baseUrl = pageUrl + "#app?gameId=%s";
            loadedUrl = String.format(baseUrl,sessionId);
        }

        webView.loadUrl(loadedUrl);
        titleView.setText(ResourceUtil.getStringId("ynew_custmer_service"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * REQUEST_IMAGE tags the picker so onActivityResult can tell its result apart, and only
     * openable content of an image type is offered.
     */
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_IMAGE){
            // A pick that returns no intent ends here and sends nothing to the page.
            if(data==null){
                return;
            }
            Bitmap bitmap = null;
            try {
                // An image that cannot be read lands in the catch, shows a toast and sends
                // nothing.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),data.getData());
                String base64 = encodeBitmapToBase64(bitmap);
                sendPhotosToJs(base64);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show("上传图片出现问题");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将Bitmap编码成Base64格式
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 40 out of 100 keeps the string small, since the whole image travels
        // inside one script call. NO_WRAP keeps it on a single line, because a newline would break
        // the quoted string passed to receivePhotos.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 向客服页面发送图片
     */
    private void sendPhotosToJs(final String photo) {
        webView.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // evaluateJavascript exists only from KitKat, so older WebViews run the call as a
                // javascript: URL. Base64 has no quote characters, so the single-quoted literal
                // holds the photo intact. The post runs the call on the WebView's thread, whatever
                // thread called this method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:receivePhotos(['" + photo + "'])");
                } else {
                    webView.evaluateJavascript("javascript:receivePhotos(['" + photo + "'])", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }


}
