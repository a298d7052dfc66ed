/*
 * Groups one view model per panel (download, login, captcha, pay) and can hide them all at once.
 */
package com.yy.yyplaysdk;

public class PanelStates extends Kvo.DbModel {

    public DownloadViewModel downloadState = new DownloadViewModel();
    public LoginViewModel loginState = new LoginViewModel();
    public CaptchaViewModel captchaState = new CaptchaViewModel();
    public PayViewModel payState = new PayViewModel();

    /**
     * Drops the login panel's stored LocalProto before hiding every panel.
     */
    public void reset() {
        loginState.localProto = null;
        hideAll();
    }

    public void hideAll() {
        // Each panel is hidden through setValue with its own show key.
        downloadState.setValue(DownloadViewModel.KEY_SHOW, false);
        loginState.setValue(LoginViewModel.KEY_SHOW, false);
        captchaState.setValue(CaptchaViewModel.KEY_SHOW, false);
        payState.setValue(PayViewModel.KEY_SHOW, false);
    }

}
