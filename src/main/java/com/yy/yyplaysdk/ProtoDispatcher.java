/*
 * Routes incoming local protocol messages to handlers keyed by a combined type group and sub-type.
 * The handlers are registered once, when the class loads. dispatch works out the key from the
 * message head, calls the matching handler, and logs any exception instead of passing it on. Each
 * handler turns a response or push body into a result object for PlayManager.notifyResult. Some
 * handlers also update SdkSession state or ClientDialogs, and the copy handler sends its answer
 * back from a worker thread.
 */
package com.yy.yyplaysdk;

import android.util.SparseArray;
import android.view.View;

import com.duowan.client.proxy.result.ExitResult;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppState;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.PLocalType;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalExit;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalLogin;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPay;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalRegister;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalUpdate;

public class ProtoDispatcher {
    
    /**
     * Static state shared by every dispatch call, keyed by combineGroupSub(group, sub) and filled
     * by the static block below.
     */
    private static final SparseArray<ProtoResHandler> handlers = new SparseArray<ProtoResHandler>();
    
    static {
        // Each message kind needs an entry here; a message whose combined key has none reaches no
        // handler.
        register(PLocalType.PRegister.getValue(),SPLocalRegister.PRegisterRes.getValue(), new RegisterResHandler());
        register(PLocalType.PLogin.getValue(), SPLocalLogin.PLoginRes.getValue(), new LoginResHandler());
        register(PLocalType.PPush.getValue(), SPLocalPush.PPushReq.getValue(), new PushReqHandler());
        // Login and logout share the PLogin group; only the sub-type keeps their keys apart.
        register(PLocalType.PLogin.getValue(), SPLocalLogin.PLogoutRes.getValue(), new LogoutResHandler());
        register(PLocalType.PUpdate.getValue(), SPLocalUpdate.PUpdateCopyGameReq.getValue(), new UpdateCopyHandler());
        register(PLocalType.PPay.getValue(), SPLocalPay.PPayRes.getValue(), new PayResHandler());
        register(PLocalType.PExit.getValue(), SPLocalExit.PExitRes.getValue(), new ExitResHandler());
    }
    
    static void dispatch(LocalProto proto) {
        try {
            // A message with no registered handler makes get return null. The NullPointerException
            // that follows is caught below and only logged, as is any exception thrown inside a
            // handler.
            handlers.get(LocalProtoUtils.toMessageType(proto.head)).onProtoRes(proto);
        } catch (Exception e) {
            ClientLogger.error("onProto Exception:"+e.getMessage());
        }
    }
    
    /**
     * SparseArray.append falls back to put when the key is not larger than the last key, so
     * registering the same combined key again replaces the earlier handler.
     */
    public static void register(int typeGroup, int subType, ProtoResHandler handler) {
        handlers.append(LocalProtoUtils.combineGroupSub(typeGroup, subType), handler);
    }
    
    /**
     * Implementations run on the thread that calls dispatch.
     */
    public interface ProtoResHandler {
        void onProtoRes(LocalProto proto);
    }
    
    /**
     * 处理退出游戏返回
     *
     */
    static class ExitResHandler implements ProtoResHandler {
        /**
         * Private, so instances come only from the enclosing class's static registration.
         */
        private ExitResHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            // A message without exitRes is dropped, and no result is notified.
            if(proto.body.exitRes != null){
                ExitResult exitResult = new ExitResult();
                exitResult.isExit = proto.body.exitRes.isExit;
                
                PlayManager.getInstance().notifyResult(exitResult);
            }
        }
        
    }
    
    /**
     * 处理支付返回
     *
     */
    static class PayResHandler implements ProtoResHandler {
        private PayResHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            // On success only orderId is filled; every other field keeps the PayResult default.
            PayResult payResult = new PayResult();
            
            if(proto.body.result.success){
                payResult.orderId = proto.body.payRes.cpOrderId;
            }else{
                payResult.success = false;
                // Maps service error codes to client codes: OrderPayFailed gives 6,
                // OrderPayUserCanceled gives 7, OrderPayNotConfirmed gives 8, and any other code
                // gives 1. A null code leaves the default in place.
                if(proto.body.result.code != null){
                    if(proto.body.result.code ==LocalErrCode.OrderPayFailed.getValue()){
                        payResult.code = 6;
                    }else if(proto.body.result.code == LocalErrCode.OrderPayUserCanceled.getValue()){
                        payResult.code = 7;
                    }else if(proto.body.result.code == LocalErrCode.OrderPayNotConfirmed.getValue()){
                        payResult.code = 8;
                    }else{
                        payResult.code = 1;
                    }
                }
                if(proto.body.result.innerCode != null){
                    payResult.innerErrCode = proto.body.result.innerCode;
                }
                // Copied even when null.
                payResult.reason = proto.body.result.reason;
            }
            
            // 恢复到运行状态
            SdkSession.getInstance().setState(LocalAppState.State_Running);
            // Sent on success and failure alike, after the state reset above.
            PlayManager.getInstance().notifyResult(payResult);
        }
        
    }
    
    /**
     * 处理发送游戏copy
     *
     */
    static class UpdateCopyHandler implements ProtoResHandler {
        private UpdateCopyHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            final String filePath = proto.body.updateCopyReq.filePath;
            ClientLogger.info("update copy file: filePath : "+filePath);
            // A null or empty path is answered at once with ParamInvalid, and no worker thread is
            // started.
            if(filePath == null || filePath.length() == 0){
                PlayManager.getInstance().sendUpdateCopy(false, LocalErrCode.ParamInvalid);
                return;
            }
            // The copy runs on its own thread, so dispatch returns without waiting for the file
            // work.
            Thread curThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // A false return is reported as ParamInvalid, since no finer error comes back
                    // from the copy.
                    boolean copied = PlayManager.getInstance().copyGameFile(filePath);
                    // The result is reported only after the copy has finished.
                    PlayManager.getInstance().sendUpdateCopy(copied, copied ? LocalErrCode.Success : LocalErrCode.ParamInvalid);
                    // Logged after every send, whether or not the copy worked.
                    ClientLogger.info("update copy file: sendUpdateCopyRes success");
                }
            });
            
            curThread.start();
            
        }
        
    }
    
    /**
     * Pushes from the service: the init result, an SDK screen to open, a foreground check.
     */
    static class PushReqHandler implements ProtoResHandler {

        @Override
        public void onProtoRes(LocalProto proto) {
            LocalPush push = proto.body.push;
            // Push types not listed in this switch are ignored.
            switch (push.pushType) {
                case PushType_InitResult:
                    Result result = new Result(0);
                    if (push.result.success) {
                        // the gate that login, pay, logout and role reports wait for
                        SdkSession.getInstance().markNeedsRelogin();
                        // Applied only on success, after the relogin mark.
                        SdkSession.getInstance().applyPushConfig(push);
                    } else {
                        // Kept in a static field, so the failure reason stays available after this
                        // handler returns.
                        Constants.initFailMessage = push.result.reason;
                        result.success = false;
                        // The service code is passed through unchanged here, unlike the mapping
                        // the pay handler does.
                        result.code = push.result.code;
                        if (push.result.innerCode != null) {
                            result.innerErrCode = push.result.innerCode;
                        }
                        result.reason = push.result.reason;
                    }
                    // The init result is notified on success and failure alike.
                    PlayManager.getInstance().notifyResult(result);
                    break;
                case PushType_StartActivity:
                    PlayManager.getInstance().startActivityFromParam(push.startActParam);
                    break;
                case PushType_CheckForeground:
                    PlayManager.getInstance().onResume();
                    break;
            }
        }
    }

    /**
     * 处理登出返回
     *
     */
    static class LogoutResHandler implements ProtoResHandler {
        private LogoutResHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            
            Result result = new Result(2);
            // On success the stored login data is cleared and any SDK dialog closed, and the
            // result keeps its default code.
            if(proto.body.result.success){
                SdkSession.getInstance().clearLoginData();
                ClientDialogs.getInstance().dismiss();
            }else{
                // Any logout failure is reported with code 1, and the service's inner code and
                // reason are attached.
                result.code = 1;
                result.innerErrCode = proto.body.result.innerCode;
                result.reason = proto.body.result.reason;
            }
            PlayManager.getInstance().notifyResult(result);
            // The state moves to State_Login after the notify, whatever the outcome.
            SdkSession.getInstance().setState(LocalAppState.State_Login);
        }
        
    }
    
    /**
     * 处理登录返回
     *
     */
    static class LoginResHandler implements ProtoResHandler {
        private LoginResHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            ClientLogger.info("RegisterRes:" + proto.toString());
            LocalLoginRes loginRes = proto.body.loginRes;
            // The session gets the raw message before the success check, so it sees failures too.
            SdkSession.getInstance().onLoginResult(proto);
            LoginResult loginResult = new LoginResult();
            
            // Success needs both a successful result and a loginRes body. A successful result with
            // no body takes the failure branch and shows the toast.
            if(proto.body.result.success && loginRes != null){
                loginResult.account = loginRes.userinfo.account;
                loginResult.uid = loginRes.userinfo.uid;
                loginResult.nick = loginRes.userinfo.nick;
                loginResult.portrait = loginRes.userinfo.portrait;
                loginResult.sex = loginRes.userinfo.gender;
                loginResult.token = loginRes.token;
                loginResult.sessionId = loginRes.sessionId;
            }else{
                ToastHelper.showToast("登录失败，请重试");
                loginResult.success = false;
                // The service's own code goes into innerErrCode, and loginResult.code keeps its
                // default.
                loginResult.innerErrCode = proto.body.result.code;
                loginResult.reason = proto.body.result.reason;
            }
            
            PlayManager.getInstance().notifyResult(loginResult);
        }
        
    }
    
    /**
     * 处理注册返回
     *
     */
    static class RegisterResHandler implements ProtoResHandler {
        private RegisterResHandler() {
            
        }

        @Override
        public void onProtoRes(LocalProto proto) {
            
            LocalResult result = proto.body.result;
            ClientLogger.info("RegisterRes:" + result.toString());
            
            // On failure the loading indicator is closed before the error is handled.
            if (!result.success) {
                ClientDialogs.getInstance().dismissLoading();
                // Final so that the click listener below can deliver it later.
                final Result failResult = new Result(0);
                failResult.success = false;
                failResult.reason = result.reason;
                
                // Only ServiceVerLow gets special handling; every other code falls to the default
                // branch.
                switch(LocalErrCode.fromValue(result.code)){
                case ServiceVerLow:
                    // For a too-old service the client is disconnected first. The result reaches
                    // the game only when the first dialog button is tapped. The second button
                    // opens the plugin install and leaves the dialog open, with nothing notified.
                    failResult.code = 3;
                    PlayManager.getInstance().disconnectClient();
                    ClientDialogs.getInstance().showConfirmDialog(result.reason, "退出游戏", "立即更新", 
                        new View.OnClickListener() {
                            
                            
                            @Override
                            public void onClick(View arg0) {
                                ClientDialogs.getInstance().dismissDialog();
                                PlayManager.getInstance().notifyResult(failResult);
                            }
                            
                        }, 
                        new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View arg0) {
                                PlayManager.getInstance().openPluginInstall();
                            }
                            
                        });
                    break;
                default:
                    // Other failures are notified at once with code 1, and the raw service code
                    // goes into innerErrCode.
                    failResult.code = 1;
                    failResult.innerErrCode = result.code;
                    PlayManager.getInstance().notifyResult(failResult);
                    break;
                }
                
            } else {
                // A successful register notifies nothing, and when registerRes is absent this
                // branch does nothing at all.
                if (proto.body.registerRes != null) {
                    ClientDialogs.getInstance().dismissLoading();
                    
                    if (proto.body.registerRes.seed != null) {
                    }
                    
                    if (proto.body.registerRes.appSeq != null) {
                        // 保存登录包自增序
                        SdkSession.getInstance().loginAttempts = proto.body.registerRes.appSeq;
                    }
                }
            }
        }
        
    }
}
