/*
 * Wraps a conference client as a single voice-chat engine whose public calls post messages to a
 * private HandlerThread, where RoomHandler runs the blocking HTTP steps (list rooms, create room,
 * get token) and the join, leave, publish and subscribe calls in the order they were queued.
 * Results reach the app through RTVoiceInterface, usually from the client's asynchronous callbacks
 * rather than from the return values, which are almost always SUCCUSS. Observer callbacks from the
 * client update the shared state (currentRemoteStream, localStream, the flags and the mute list)
 * and queue subscribe or unsubscribe work on the same handler. Init must run before any call that
 * uses roomHandler or mRoom, and only one remote stream is tracked at a time.
 */
package com.bralazo.voicesdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.MediaCodec;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the client's observer in Init through addObserver, so the on* methods below are
 * called by mRoom, and Deinit unregisters it again.
 */
public class RTVoiceEngine implements ConferenceClient.ConferenceClientObserver{
	/**
	 * Voice Manager state type
	 */
	public enum RTVoiceStatus {
		/**
		 * getValue returns the number given in each constant, 0 to 4; SUCCUSS, TIMEOUT and FAILURE
		 * report results, while START_TALK and STOP_TALK report talk state.
		 */
		SUCCUSS(0), TIMEOUT(1), FAILURE(2), START_TALK(3), STOP_TALK(4);
		
		private final int value;
		private RTVoiceStatus(int value){
			this.value= value;
		}
		
		public int getValue(){
			return value;
		}
	}
	
	/**
	 * Voice Manager callback interface
	 */
	public interface RTVoiceInterface{
		/*! 
		@brief 初始化结果回调.
		@param	res 初始化结果: RTVoiceStatus.SUCCUSS 成功; 
							RTVoiceStatus.TIMEOUT 超时; 
							RTVoiceStatus.FAILURE 失败;
		@return None.
		@sa None
		*/
		public void OnInitCallback(RTVoiceStatus res);
		/*! 
		@brief 加入房间结果回调.
		@param	res 加入房间结果: RTVoiceStatus.SUCCUSS 成功; 
							RTVoiceStatus.TIMEOUT 超时; 
							RTVoiceStatus.FAILURE 失败;
		@param	roomname 要加入的房间名称
		@param	myid 我的用户id
		@return None.
		@sa None
		*/
		public void OnJoinRoom(RTVoiceStatus res, String roomname, String myid);// callback
		/*! 
		@brief 其他人讲话状态回调.
		@param	uid 讲话用户id
		@param	status 讲话状态: RTVoiceStatus.START_TALK 开始讲话; 
								RTVoiceStatus.STOP_TALK 停止讲话;
		@return None.
		@sa None
		*/
		public void OnMemberVoice(String uid, RTVoiceStatus status);// callback
		/*! 
		@brief 我发送语音状态回调.
		@param	res 语音发送结果: RTVoiceStatus.SUCCUSS 成功;
								RTVoiceStatus.TIMEOUT 超时;
								RTVoiceStatus.FAILURE 失败; 
		@param	status 讲话状态: RTVoiceStatus.START_TALK 开始讲话; 
								RTVoiceStatus.STOP_TALK 停止讲话;
		@return None.
		@sa None
		*/
		public void OnTalkBack(RTVoiceStatus res, RTVoiceStatus status);
		/*! 
		@brief 客户端退出房间回调.
		@param	res 退出房间结果: RTVoiceStatus.SUCCUSS 成功; 
							RTVoiceStatus.TIMEOUT 超时; 
							RTVoiceStatus.FAILURE 失败;
		@param	roomname 退出的房间名称
		@return None.
		@sa None
		*/
		public void OnQuitRoom(RTVoiceStatus res, String roomname);// callback
	}
	
	
	private static final String TAG= "RTVoiceEngine";
	/**
	 * 服务设置
	 * 
	 * 默认服务ip, 在未设置服务ip的情况下初始化SDK, 使用该默认服务ip 
	 */
	private static final String DefaultSvrIP= "http://203.0.113.10";
	/*!
	 * 默认服务端口
	 */
	public static final int DefaultSvrPort= 3001;
	
	/**
	 * 全国模式设置
	 * 
	 * 全国模式中房间的最大用户数为1000人. 发送语音的人数无上限.
	 * 关闭全国模式, 适用于团队、家庭等小规模场景. 此时创建的房间, 其用户数不能超过5人, 同一时间发送语音的人数不能超过5人
	 */
	private static final boolean bTestMode= false;			// 调试模式
	/**
	 * Sent as userLimit by doCreateRoom only when bNationalRoom is true, that is, after
	 * JoinNationalRoom.
	 */
	private static final int NationalRoom_UserNum= 1000;	// 全国模式下房间的用户数上限
	/**
	 * Passed unchanged as publishLimit in the JSON options that doCreateRoom sends.
	 */
	private static final int NationalRoom_PublishNum= -1;	// 全国模式下房间的发送语音人数上限, 无限制
	private static final int TeemRoom_UserNum= 5;			// 关闭全国模式后房间的用户数上限
	private static final int TeemRoom_PublishNum= 5; 		// 关闭全国模式后房间的发送语音人数上限
	
	/*!
	 * 消息id_登录
	 */
	private static final int MSG_LOGIN= 0x64;
	/*!
	 * 消息id_进入房间
	 */
	private static final int MSG_JOIN_ROOM= 0x65;
	/*!
	 * 消息id_退出房间
	 */
	private static final int MSG_QUIT_ROOM= 0x66;
	/*!
	 * 消息id_开始讲话
	 */
	private static final int MSG_PUBLISH= 0x67;
	/*!
	 * 消息id_停止讲话
	 */
	private static final int MSG_UNPUBLISH= 0x68;
	/*!
	 * 消息id_订阅讲话
	 */
	private static final int MSG_SUBSCRIBE= 0x69;
	/*!
	 * 消息id_取消订阅
	 */
	private static final int MSG_UNSUBSCRIBE= 0x6A;
	
	// 单例模式引擎
	private static RTVoiceEngine instance= null;
	// 管理的房间列表
	private List<Room> roomList;
	// 当前媒体流
	private RemoteStream currentRemoteStream;
	// 设置静音的用户列表id
	private List<String> muteUserIDList;
	// 音量
	private int curSpeakerVolume;
	// 聊天室
	private ConferenceClient mRoom;
	// 保存接口对象
	private RTVoiceInterface callback;
	// 简单的线程处理事件
	private HandlerThread roomThread;
	/**
	 * Null until Init runs; every method that queues a message calls sendMessage on it, so those
	 * methods throw NullPointerException if called before Init.
	 */
	private RoomHandler roomHandler;
	// 本地音频流
	private LocalCameraStream localStream;
	// 系统音频接口
	private AudioManager audioManager;
		
	// 服务地址
	private String svrAddress;
	// 聊天室的用户名
	private String curUsername;
	// 当前被设置为静音的用户id
	private String curMuteUserID;
	// 自己的用户id
	private String curUserID;
	
	// 引擎是否已连接
	private boolean bConnected;
	// 当前创建的是否为全国房间模式标志
	private boolean bNationalRoom;
	// 当前是否正在听音频流
	private boolean bPlaying;
	// 当前是否正在发布音频流
	private volatile boolean bPublishing;
	
	/* ------------------------------------------------------------------------
	 *                          private functions
	 * ------------------------------------------------------------------------
	 */
	protected RTVoiceEngine(){
		// The constructor only sets defaults and opens no thread or connection; GetVoiceEngine is
		// the normal way to get an instance, and Init does the real setup.
		curSpeakerVolume= 0;
		roomThread= null;
		roomHandler= null;
		svrAddress= "";
		curUsername= "user";
		curMuteUserID= "";
		curUserID= "";
		bConnected= false;
		bNationalRoom= false;
		bPlaying= false;
		bPublishing= false;
		callback= null;
		localStream= null;
		audioManager= null;
		currentRemoteStream= null;
		mRoom= null;
		muteUserIDList= new ArrayList<String>();
		// roomList is filled by doGetRooms on both the login worker thread and the handler thread;
		// the synchronized wrapper covers single calls, and the join lookup also locks the list
		// while it iterates, because iteration is not covered by the wrapper.
		roomList= Collections.synchronizedList(new ArrayList<Room>());
	}
	
	/**
	 * 听当前已订阅的音频流
	 * 
	 * @return 返回SUCCUSS
	 * 
	 */
	private RTVoiceStatus PlayAudioStream(){
		// A null currentRemoteStream means nothing is subscribed, so there is nothing to play; the
		// result is SUCCUSS in every case.
		if(currentRemoteStream==null)
			return RTVoiceStatus.SUCCUSS;
				
		// playAudio is asynchronous, so bPlaying becomes true only in the success callback and a
		// caller reading it right after this method still sees the old value.
		mRoom.playAudio(currentRemoteStream, new ActionCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				bPlaying= true;
			}
			@Override
			public void onFailure(WoogeenException e) {}
		});
		
		// A failed playAudio leaves bPlaying false and is not reported to the caller.
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 停止听当前订阅的音频流
	 * 
	 * @return 返回SUCCUSS
	 * 
	 */
	private RTVoiceStatus StopAudioStream(){
		if(currentRemoteStream==null)
			return RTVoiceStatus.SUCCUSS;
		
		// The stream is paused and stays subscribed, so PlayAudioStream (from Resume, MuteUser or
		// a new subscription) can start it again without subscribing again.
		mRoom.pauseAudio(currentRemoteStream, new ActionCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				bPlaying= false;
			}
			@Override
			public void onFailure(WoogeenException e) {}
		});
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	@Override
	public void onServerDisconnected(){	// callback
		// Audio is stopped before currentRemoteStream is cleared, because StopAudioStream does
		// nothing once the field is null.
		StopAudioStream();
		if(currentRemoteStream!=null)
			currentRemoteStream= null;
		// CloseMic only queues MSG_UNPUBLISH; the handler closes and clears localStream later,
		// when it handles that message.
		if(localStream!=null)
			CloseMic();
		// bConnected is read before it is reset below, so OnQuitRoom is reported only if a join
		// had succeeded; the room name is empty because none is stored.
		if(callback!=null && bConnected)
			callback.OnQuitRoom(RTVoiceStatus.SUCCUSS, "");
		
		muteUserIDList.clear();
		roomList.clear();
		bConnected= false;
		
		Log.d(TAG, "server disconnected !!!");
	};
	
	// 收到订阅信号
	@Override
	public void onStreamAdded(final RemoteStream remoteStream) { // callback
		// Streams with no user id, and our own published stream (matching the curUserID set on
		// join), are not subscribed.
		if(remoteStream.getRemoteUserId().isEmpty() || remoteStream.getRemoteUserId().equals(curUserID))
			return;
		
		Message msg= new Message();
		msg.what= MSG_SUBSCRIBE;
		msg.obj= remoteStream;
		// arg1 holds the mute state at arrival, because the subscribe runs later on the handler
		// thread. Example: if "u7" is in muteUserIDList, arg1 is 1, the handler subscribes and
		// then pauses the stream, and no START_TALK is reported.
		msg.arg1= muteUserIDList.contains(remoteStream.getRemoteUserId()) ? 1 : 0;
		roomHandler.sendMessage(msg);
		
		// 其他人开始说话
		if(muteUserIDList.contains(remoteStream.getRemoteUserId())==false && callback!=null)
			callback.OnMemberVoice(remoteStream.getRemoteUserId(), RTVoiceStatus.START_TALK);
	};
	
	// 收到取消订阅信号
	@Override
	public void onStreamRemoved(RemoteStream remoteStream) {
		if(remoteStream.getRemoteUserId().isEmpty() || remoteStream.getRemoteUserId().equals(curUserID))
			return;
		
		// Only the tracked stream, compared by id, is unsubscribed, since it is the only one the
		// engine holds; STOP_TALK below is still reported for any other user's stream, muted or
		// not.
		if(currentRemoteStream!=null && currentRemoteStream.getId().equals(remoteStream.getId())){
			Message msg= new Message();
			msg.what= MSG_UNSUBSCRIBE;
			msg.obj= remoteStream;
			roomHandler.sendMessage(msg);
		}
		// 其他人结束说话
		if(callback!=null)
			callback.OnMemberVoice(remoteStream.getRemoteUserId(), RTVoiceStatus.STOP_TALK);
	};
	
	// 其他人进入房间
	@Override
	public void onUserJoined(User user) {	// callback
		// Joins and leaves are only logged; the engine keeps no member list of its own, and
		// GetUserList asks mRoom instead.
		Log.d(TAG, "user: "+ user.getName()+", ID: "+ user.getId()+ " join this room @@@");
	};
	
	// 其他人退出房间
	@Override
	public void onUserLeft(User user) {		// callback
		Log.d(TAG, "user: "+ user.getName()+", ID: "+ user.getId()+ " left this room ###");
	};
	
	// 暂不使用
	@Override
	public void onMessageReceived(String sender, String message, boolean broadcast) {};
	
	/**
	 * 出现错误回调
	 */
	@Override
	public void onStreamError(Stream errorStream, WoogeenException exception) {	// callback
		Log.w(TAG, "An error has happened on the published or subscribed stream.");
		// An error on our own stream queues an unpublish and reports the attempt to talk as
		// failed, even if the publish had already succeeded.
		if(localStream!=null && errorStream.getId().equals(localStream.getId())){
			CloseMic();
			if(callback!=null)
				callback.OnTalkBack(RTVoiceStatus.FAILURE, RTVoiceStatus.START_TALK);
		}
		else if(currentRemoteStream!=null && errorStream.getId().equals(currentRemoteStream.getId())){
			// An error on the tracked remote stream queues an unsubscribe; errors on any other
			// stream are only logged.
			Message msg= new Message();
			msg.what= MSG_UNSUBSCRIBE;
			msg.obj= currentRemoteStream;
			roomHandler.sendMessage(msg);
		}
	}
	
	// 服务器重连
	@Override
	public void onReconnecting(boolean bReconnectingDone) {		// callback
		// False means the link is down: the tracked remote stream is paused and dropped here. True
		// means reconnection has finished, and only the local publish is closed through a queued
		// unpublish.
		if(bReconnectingDone==false){
			if(currentRemoteStream!=null){
				StopAudioStream();
				currentRemoteStream= null;
			}
			Log.d(TAG, "Connection down, reconnecting...");
		}
		else{
			if(localStream!=null)
				CloseMic();
			Log.d(TAG, "Reconnect Done !!! ");
		}
	}
	
	/**
	 * 获取token
	 * 
	 * @param svrAddr	服务地址
	 * @param roomID	房间ID
	 * @param timeout 	超时时间(ms)
	 * @return 成功返回token, 失败返回空
	 */
	private String doGetToken(String svrAddr, String roomID, int timeout){
		// POSTs {role, username, room} as JSON to svrAddr + "/createToken/" and joins every line
		// of a 200 response into one string, which is used as the token.
		StringBuilder tokenString= new StringBuilder("");
        HttpURLConnection httpURLConnection= null;
        BufferedReader bufferedReader= null;
        DataOutputStream dos= null;
        
        try{
	        URL url= new URL(svrAddr+ "/createToken/");
	        httpURLConnection= (HttpURLConnection)url.openConnection();
	        httpURLConnection.setDoInput(true);
	        httpURLConnection.setDoOutput(true);
	        httpURLConnection.setUseCaches(false);
	        httpURLConnection.setRequestProperty("Content-Type", "application/json");
	        httpURLConnection.setRequestProperty("Accept", "application/json");
	        // Only the connect timeout is set here; doGetRooms also sets a read timeout.
	        httpURLConnection.setConnectTimeout(timeout);
	        httpURLConnection.setRequestMethod("POST");
	        
	        JSONObject data= new JSONObject();
	        data.put("role", "presenter");
	        data.put("username", curUsername);
	        data.put("room", roomID);
	        
	        // Writing the body sends the request; the output stream is closed before
	        // getResponseCode reads the reply.
	        dos= new DataOutputStream(httpURLConnection.getOutputStream());
	        dos.write(data.toString().getBytes("UTF-8"));
	        dos.flush();
	        dos.close();
	        
	        if(httpURLConnection.getResponseCode()==200) {
	        	bufferedReader= new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
		        String line= null;
		        while((line= bufferedReader.readLine())!=null){
		        	String str= new String(line.getBytes(), "UTF-8");
		        	tokenString.append(str);
		        }
		        bufferedReader.close();
	        }
        }catch(SocketTimeoutException e){
        	e.printStackTrace();
        }catch(MalformedURLException e){
        	e.printStackTrace();
        }catch(ProtocolException e){
        	e.printStackTrace();
        }catch(UnsupportedEncodingException e){
        	e.printStackTrace();
        }catch(JSONException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }finally{
        	if(httpURLConnection!=null)
        		httpURLConnection.disconnect();
        }
		
		// Empty when the status is not 200 or any exception was caught; MSG_JOIN_ROOM still passes
		// this value to mRoom.join, whose failure callback then reports the join result.
		return tokenString.toString();
	}
	
	/**
	 * 创建房间
	 * 
	 * @param svrAddr	服务地址
	 * @param roomName	房间名称
	 * @param timeout 	超时时间(ms)
	 * @return 成功返回房间ID, 失败返回空
	 */
	private String doCreateRoom(String svrAddr, String roomName, int timeout){
		// Stays null unless a response line parses into a Room, so the method returns an empty id
		// on any failure.
		Room resRoom= null;
		HttpURLConnection httpURLConnection= null;
        BufferedReader bufferedReader= null;
        DataOutputStream dos= null;
        
        try{ 
	        URL url= new URL(svrAddr+ "/createRoom/");
	        httpURLConnection= (HttpURLConnection)url.openConnection();
	        httpURLConnection.setDoInput(true);
	        httpURLConnection.setDoOutput(true);
	        httpURLConnection.setUseCaches(false);
	        httpURLConnection.setRequestProperty("Content-Type", "application/json");
	        httpURLConnection.setRequestProperty("Accept", "application/json");
	        httpURLConnection.setConnectTimeout(timeout);
	        httpURLConnection.setRequestMethod("POST");
	        
	        JSONObject data= new JSONObject();
	        data.put("name", roomName);
	        HashMap<String, Object> options = new HashMap<String, Object>();
	        // bNationalRoom is set by JoinTeamRoom or JoinNationalRoom before the join message is
	        // queued. Example: JoinTeamRoom sends publishLimit 5 and userLimit 5, while
	        // JoinNationalRoom sends -1 and 1000.
	        options.put("publishLimit", (bNationalRoom==true) ? NationalRoom_PublishNum : TeemRoom_PublishNum);
	        options.put("userLimit", (bNationalRoom==true) ? NationalRoom_UserNum : TeemRoom_UserNum);
	        data.put("options", new JSONObject(options));
	        
	        dos= new DataOutputStream(httpURLConnection.getOutputStream());
	        dos.write(data.toString().getBytes("UTF-8"));
	        dos.flush();
	        dos.close();
	        
	        if(httpURLConnection.getResponseCode()==200) {
	        	bufferedReader= new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
		        String line= null;
		        // Each response line is parsed as one JSON room object; if several lines parse,
		        // the last one wins, and lines that fail to parse are logged and skipped.
		        while((line = bufferedReader.readLine())!=null){
		        	String str= new String(line.getBytes(), "UTF-8");
		        	try {
						JSONObject obj= new JSONObject(str);
						resRoom= new Room(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (WoogeenException e) {
						e.printStackTrace();
					}
		        }
		        bufferedReader.close();
	        }
        }catch(SocketTimeoutException e){
        	e.printStackTrace();
        }catch(MalformedURLException e){
        	e.printStackTrace();
        }catch(ProtocolException e){
        	e.printStackTrace();
        }catch(UnsupportedEncodingException e){
        	e.printStackTrace();
        }catch(JSONException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }finally{
        	if(httpURLConnection!=null)
        		httpURLConnection.disconnect();
        }
		
		// The caller cannot tell an empty id from a failure; the empty id goes on to doGetToken.
		return (resRoom==null) ? "" : resRoom.getId();
	}
	
	/**
	 * 查询所有可以加入的房间列表
	 * 
	 * @param svrAddr	服务地址
	 * @param timeout 	超时时间(ms)
	 * @return 成功返回SUCCUSS, 超时返回TIMEOUT, 失败返回FAILURE
	 */
	private RTVoiceStatus doGetRooms(String svrAddr, int timeout){
		// Starts as FAILURE, so every exception other than a socket timeout, and any status other
		// than 200 or 408, gives FAILURE.
		RTVoiceStatus res= RTVoiceStatus.FAILURE;
        HttpURLConnection httpURLConnection= null;
        BufferedReader bufferedReader= null;
        
        try{
	        // Rooms are appended to roomList and never removed here; MSG_JOIN_ROOM clears the list
	        // first, but MSG_LOGIN does not.
	        URL url= new URL(svrAddr+ "/getRooms/");
	        httpURLConnection=(HttpURLConnection)url.openConnection();
	        httpURLConnection.setUseCaches(false);
	        httpURLConnection.setRequestProperty("connection", "Keep-Alive");
	        httpURLConnection.setRequestProperty("Accept", "*/*");
	        httpURLConnection.setConnectTimeout(timeout);
	        // The same timeout in ms limits both connecting and reading. Example: 5000 from
	        // MSG_LOGIN allows up to 5 s for each step.
	        httpURLConnection.setReadTimeout(timeout);
	        httpURLConnection.setRequestMethod("GET");
	        httpURLConnection.connect();
	        
	        if(httpURLConnection.getResponseCode() == 200){
	        	bufferedReader= new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
		        String line= null;
		        while((line = bufferedReader.readLine())!=null){
		        	String str= new String(line.getBytes(), "UTF-8");
		        	try {
	                    // Each line is read as a JSON array of room objects, and every element
	                    // becomes a Room in roomList.
	                    JSONArray jsonArray= new JSONArray(str);
	                    for (int i = 0; i < jsonArray.length(); i++){
	                        JSONObject object = jsonArray.getJSONObject(i);
	                        roomList.add(new Room(object));
	                    }
	                } catch (JSONException e){
	                    e.printStackTrace();
	                } catch (WoogeenException e){
	                    e.printStackTrace();
	                }
		        }
		        bufferedReader.close();
		        // Success depends only on the 200 status; lines that failed to parse were skipped
		        // above, so an empty roomList can still come with SUCCUSS.
		        res= RTVoiceStatus.SUCCUSS;
	        }
	        else if(httpURLConnection.getResponseCode() == 408)
	        	res= RTVoiceStatus.TIMEOUT;
        }catch(SocketTimeoutException e){
        	// Only a socket timeout gives TIMEOUT from an exception; OnInitCallback and OnJoinRoom
        	// pass this value on to the app.
        	res= RTVoiceStatus.TIMEOUT;
            e.printStackTrace();
        }catch(MalformedURLException e){
        	e.printStackTrace();
        }catch(ProtocolException e){
        	e.printStackTrace();
        }catch(UnsupportedEncodingException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }finally{
        	if(httpURLConnection!=null)
        		httpURLConnection.disconnect();
        }

        return res;
	}
	
	/* ------------------------------------------------------------------------
	 *                              Control Panel
	 * ------------------------------------------------------------------------
	 */
	/**
	 * 引擎单例模式接口
	 * 
	 * @return 返回语音引擎对象
	 */
	public static RTVoiceEngine GetVoiceEngine(){
		// Creates the instance on the first call and returns the same object afterwards, so fields
		// that Deinit does not reset carry over to the next Init.
		if(instance==null)
			instance= new RTVoiceEngine();
		return instance;
	}
	
	/**
	 * 初始化接口
	 * 
	 * @param active 	上下文
	 * @return 成功返回SUCCUSS, 失败返回FAILURE;
	 */
	public RTVoiceStatus Init(Context active){
		RTVoiceStatus res= RTVoiceStatus.SUCCUSS;
		try{
			// The library receives the application context before ConferenceClient is built below.
			ClientContext.setApplicationContext(active);
			audioManager= (AudioManager)active.getSystemService(Context.AUDIO_SERVICE);
				
			// The thread is started before getLooper, which waits until the thread has a looper
			// that RoomHandler can bind to.
			roomThread= new HandlerThread("RoomThread");
			roomThread.start();
			roomHandler= new RoomHandler(roomThread.getLooper());
			
			mRoom= new ConferenceClient(null);
			// Without this registration none of the on* callbacks above would be called.
			mRoom.addObserver(this);
			
			// 获取服务端ip
			if(svrAddress.isEmpty() || svrAddress.equals(""))
				svrAddress= DefaultSvrIP+ ":"+ String.valueOf(DefaultSvrPort);
			
			// 异步连接服务端
			Message msg= new Message();
			// Login runs asynchronously: its result arrives through OnInitCallback from a worker
			// thread, not from this return value.
			msg.what= MSG_LOGIN;
			roomHandler.sendMessage(msg);
		}catch(Exception e){
			// A failure part way through can leave the thread running and roomHandler set, while
			// the app is still told FAILURE.
			res= RTVoiceStatus.FAILURE;
			Log.d(TAG, "Init Failed !!!");
		}
		
		return res;
	}
	
	/**
	 * 销毁接口
	 * 
	 * @return 返回SUCCUSS
	 */
	public RTVoiceStatus Deinit(){
		// callback is cleared first, so the quit queued below, and any callback that arrives
		// later, reports nothing to the app.
		callback= null;
		bPlaying= false;
		bNationalRoom= false;
		muteUserIDList.clear();
		roomList.clear();
		curMuteUserID= "";
		curUserID= "";
		svrAddress= "";
		// 仍在房间中则先离开房间, 释放会议客户端
		if(bConnected)
			QuitRoom("", 0);
		// After this call, events from mRoom no longer reach this engine.
		if(mRoom!=null)
			mRoom.removeObserver(this);
		// 处理完已提交的消息后退出房间线程
		if(roomHandler!=null)
			roomHandler.post(new Runnable() {
				@Override
				public void run() {
					// The Runnable runs on roomThread, so myLooper is that thread's looper;
					// messages queued before it, including the quit above, are handled first, and
					// anything queued after it is dropped.
					Looper.myLooper().quit();
				}
			});
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 设置接口
	 * 
	 * @param cb 	回调接口对象
	 */
	public void SetEngineListener(RTVoiceInterface cb){
		// The listener can be set before or after Init; every call site checks it for null, so
		// events that occur while it is null are simply lost.
		callback= cb;
	}
	
	/**
	 * 暂停语音接口
	 * 
	 */
	public RTVoiceStatus Pause(){
		// 停止发送自己的语音
		if(localStream!=null)
			localStream.disableAudio();
		
		// 停听当前听到的用户 
		if(currentRemoteStream!=null)
			StopAudioStream();
		
		// The publication and the subscription are both kept: the mic track is disabled and the
		// remote stream is paused, so Resume can undo both.
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 恢复语音接口
	 * 
	 */
	public RTVoiceStatus Resume(){
		// 恢复发送自己的语音
		if(localStream!=null)
			localStream.enableAudio();
		
		// 恢复听当前未被静音的用户 
		if(currentRemoteStream!=null && bPlaying==false && muteUserIDList.contains(currentRemoteStream.getRemoteUserId())==false)
			PlayAudioStream();
		
		// A muted user's stream stays paused, and a stream that is already playing is not started
		// twice.
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 进入普通模式的房间
	 * 
	 * @param room 		房间名
	 * @param timeout 	超时时间
	 * @return 返回SUCCUSS, 结果通过OnJoinRoom回调
	 */
	public RTVoiceStatus JoinTeamRoom(String room, int timeout){
		// The flag is written on the caller's thread and read later by doCreateRoom on the handler
		// thread, so the room limits follow the most recent Join call.
		bNationalRoom= false;
		
		Message msg= new Message();
		msg.what= MSG_JOIN_ROOM;
		// arg1 is a timeout in ms used for each HTTP step. Example: 3000 allows up to 3 s each for
		// listing rooms, creating the room and getting the token.
		msg.arg1= timeout;
		msg.obj= room;
		roomHandler.sendMessage(msg);
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 进入全国模式的房间
	 * 
	 * @param room 		房间名
	 * @param timeout 	超时时间
	 * @return 返回SUCCUSS, 结果通过OnJoinRoom回调
	 */
	public RTVoiceStatus JoinNationalRoom(String room, int timeout){
		bNationalRoom= true;
		
		Message msg= new Message();
		msg.what= MSG_JOIN_ROOM;
		msg.arg1= timeout;
		msg.obj= room;
		roomHandler.sendMessage(msg);
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 退出语音房间
	 * 
	 * @param room 		房间名
	 * @param timeout 	超时时间
	 * @return 返回SUCCUSS, 结果通过OnQuitRoom回调
	 */
	public RTVoiceStatus QuitRoom(String room, int timeout){
		// The room name is only handed back through OnQuitRoom; mRoom.leave always leaves the
		// current room.
		Message msg= new Message();
		msg.what= MSG_QUIT_ROOM;
		msg.arg1= timeout;
		msg.obj= room;
		roomHandler.sendMessage(msg);
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 打开麦克风
	 * 
	 * @return 返回SUCCUSS, 结果通过OnTalkBack回调
	 */
	public RTVoiceStatus OpenMic(){
		// Returns right away; a duplicate request while localStream exists is ignored by the
		// handler, and the outcome comes through OnTalkBack.
		Message msg= new Message();
		msg.what= MSG_PUBLISH;
		roomHandler.sendMessage(msg);
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 关闭麦克风
	 * 
	 * @return 返回SUCCUSS, 结果通过OnTalkBack回调
	 */
	public RTVoiceStatus CloseMic(){
		// The handler does nothing, and reports nothing, when there is no local stream.
		Message msg= new Message();
		msg.what= MSG_UNPUBLISH;
		roomHandler.sendMessage(msg);
		
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 打开扬声器
	 * 
	 * @return 成功返回SUCCUSS, 失败返回FAILURE
	 */
	public RTVoiceStatus OpenSpeaker(){
		RTVoiceStatus res= RTVoiceStatus.FAILURE;
		try{
			// The call mode is set before the volume is read, so curSpeakerVolume holds the
			// voice-call volume for CloseSpeaker to restore.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			curSpeakerVolume= audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			// If the speakerphone is already on, the method returns FAILURE, although the mode was
			// set and the saved volume was read again.
			if (!audioManager.isSpeakerphoneOn()){		
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				// 设置播放器状态 - 开
				audioManager.setSpeakerphoneOn(true);
				// 设置播放音量最大
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
				// SUCCUSS only after the speakerphone has been switched on and the voice-call
				// volume raised to its maximum.
				res= RTVoiceStatus.SUCCUSS;
			}
		}catch(Exception e){
			Log.d(TAG, "Open Speaker Error ###");
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * 关闭扬声器
	 * 
	 * @return 成功返回SUCCUSS, 失败返回FAILURE
	 */
	public RTVoiceStatus CloseSpeaker(){
		RTVoiceStatus res= RTVoiceStatus.FAILURE;
		try{
			// This does nothing and returns FAILURE unless the speakerphone is on; the restored
			// volume is whatever the last OpenSpeaker saved, or 0 if it never ran.
			if (audioManager.isSpeakerphoneOn()){
				// 设置播放器状态 - 关
				audioManager.setSpeakerphoneOn(false);
				// 恢复初始音量
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, curSpeakerVolume, 0);
				res= RTVoiceStatus.SUCCUSS;
			}
		}catch(Exception e){
			Log.d(TAG, "Close Speaker Error ###");
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 忽略或订阅指定用户id的语音消息
	 * 
	 * @param userid 	指定的用户ID
	 * @param mute 		TRUE为忽略, FALSE为订阅
	 * @return 返回SUCCUSS
	 */
	public RTVoiceStatus MuteUser(String userid, boolean mute){
		// Muting adds the id only once and pauses the stream only if it is the tracked one; later
		// streams from this user are subscribed paused, because onStreamAdded checks this list.
		if(mute==true){
			if(muteUserIDList.contains(userid)==false)
				muteUserIDList.add(userid);
			
			if(currentRemoteStream!=null && currentRemoteStream.getRemoteUserId().equals(userid)==true)
				StopAudioStream();
			curMuteUserID= userid;
		}
		else{
			if(muteUserIDList.contains(userid)==true)
				muteUserIDList.remove(userid);
			
			// Unmuting restarts audio only if the tracked stream belongs to this user and is not
			// playing already.
			if(currentRemoteStream!=null && currentRemoteStream.getRemoteUserId().equals(userid)==true && bPlaying==false)
				PlayAudioStream();
		}
		return RTVoiceStatus.SUCCUSS;
	}
	
	/**
	 * 设置服务端ip地址
	 * 
	 * @param svrAddr 		服务ip地址
	 * @param name 			用户名称
	 */
	public void SetServerAddr(String svrAddr, String name){
		if(svrAddr!=null && svrAddr.isEmpty()==false)
			this.svrAddress= svrAddr+ ":"+ String.valueOf(DefaultSvrPort);
		this.curUsername= name;
	}
	
	/**
	 * 查询当前房间内的用户列表
	 * 
	 * @return 用户列表
	 */
	public List<User> GetUserList(){
		// Delegates to mRoom, which is null until Init has run.
		return mRoom.getUsers();
	}
	
	/**
	 * Runs on roomThread, so queued requests are handled one at a time in order; the HTTP calls
	 * and the sleep in MSG_UNPUBLISH block later messages until they finish.
	 */
	class RoomHandler extends Handler{
		public RoomHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_LOGIN:{
				// The room query runs on a separate thread so the handler is not blocked; it
				// appends to roomList without clearing it first.
				Thread run= new Thread(){
					@Override
					public void run(){
						RTVoiceStatus res= doGetRooms(svrAddress, 5000);
						if(callback!=null)
							callback.OnInitCallback(res);
					}
				};
				run.start();
			}break;
			case MSG_JOIN_ROOM:{
				String curRoomID= "";
				String curRoomName= (String)msg.obj;
				boolean bRoomExist= false;
				// 查询是否存在对应的房间id
				roomList.clear();
				RTVoiceStatus roomsRes= doGetRooms(svrAddress, msg.arg1);
				// Locking the synchronized list keeps other threads from changing it while the
				// loop indexes into it.
				synchronized(roomList){
					for(int i=0; i< roomList.size(); i++){
						if(roomList.get(i).getName().equals(curRoomName)){
							curRoomID= roomList.get(i).getId();
							bRoomExist= true;
							break;
						}
					}
				}
				// 查询失败, 不能判断房间是否存在
				if(roomsRes!=RTVoiceStatus.SUCCUSS){
					// Without a good room list the engine cannot tell whether to create the room,
					// so it reports TIMEOUT or FAILURE with an empty user id and stops.
					if(callback!=null)
						callback.OnJoinRoom(roomsRes, curRoomName, "");
					break;
				}
				// 不存在, 则创建新的房间id
				if(!bRoomExist)
					curRoomID= doCreateRoom(svrAddress, curRoomName, msg.arg1);
				
				// 申请token
				String tokenString= doGetToken(svrAddress, curRoomID, msg.arg1);
				// join room
				mRoom.join(tokenString, new ActionCallback<User>() {
					@Override
					public void onSuccess(User myself){
						// Stored so onStreamAdded and onStreamRemoved can ignore our own stream.
						curUserID= myself.getId();
						bConnected= true;
						if(callback!=null)
							callback.OnJoinRoom(RTVoiceStatus.SUCCUSS, curRoomName, myself.getId());
						Log.d(TAG, "join room success @@@, My Id: "+ myself.getId());
					}
					@Override
					public void onFailure(WoogeenException e) {
						if(callback!=null)
							callback.OnJoinRoom(RTVoiceStatus.FAILURE, curRoomName, "");
						Log.d(TAG, "join room failed ###");
						e.printStackTrace();
					}
	            });
			}break;
			case MSG_QUIT_ROOM:{
				// leave room
				final String roomName= (String)msg.obj;
				// Both outcomes do the same cleanup and differ only in the status reported; the
				// local stream is closed directly here, not through unpublish.
				mRoom.leave(new ActionCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						// close local stream, stop play audio 
						if(localStream!=null){
							localStream.close();
							localStream= null;
						}
						bConnected= false;
						// Stopped before currentRemoteStream is nulled, since StopAudioStream
						// returns early on null.
						StopAudioStream();
						currentRemoteStream= null;
						if(callback!=null)
							callback.OnQuitRoom(RTVoiceStatus.SUCCUSS, roomName);
						Log.d(TAG, "disconect room success @@@");
					}
					
					@Override
					public void onFailure(WoogeenException e) {
						// close local stream, stop play audio 
						if(localStream!=null){
							localStream.close();
							localStream= null;
						}
						bConnected= false;
						StopAudioStream();
						currentRemoteStream= null;
						
						if(callback!=null)
							callback.OnQuitRoom(RTVoiceStatus.FAILURE, roomName);
						Log.d(TAG, "disconect room failure ###");
						e.printStackTrace();
					}
				});
				// The list is cleared right away, without waiting for leave to finish.
				roomList.clear();
			}break;
			case MSG_PUBLISH:{
				try{
					// An existing localStream means a publish is already done or pending, so a
					// second OpenMic is ignored; this break leaves the switch.
					if(localStream!=null)
						break;
					
					// publish stream
					LocalCameraStreamParameters params= new LocalCameraStreamParameters(false, true, false);
					localStream= new LocalCameraStream(params);
					PublishOptions option= new PublishOptions();
					// The published audio is encoded as PCMU.
					option.setAudioCodec(MediaCodec.AudioCodec.PCMU);
					// bPublishing is set before publish and cleared by either callback;
					// MSG_UNPUBLISH reads it to see whether a publish is still pending, and it is
					// volatile so the value written by the callbacks is visible on the handler
					// thread.
					bPublishing= true;
					mRoom.publish(localStream, option, new ActionCallback<Void>() {
		                @Override
		                public void onSuccess(Void nothing) {
		                	bPublishing= false;
		                	if(callback!=null)
		        				callback.OnTalkBack(RTVoiceStatus.SUCCUSS, RTVoiceStatus.START_TALK);
		                	Log.d(TAG, "start talking success @@@");
		                }

						@Override
						public void onFailure(WoogeenException e) {
							bPublishing= false;
							if(localStream!=null){
								localStream.close();
								localStream= null;
							}
							
							if(callback!=null)
		        				callback.OnTalkBack(RTVoiceStatus.FAILURE, RTVoiceStatus.START_TALK);
							Log.d(TAG, "start talking failed ###");
							e.printStackTrace();
						}
		            });
				}catch(Exception e){
					// A synchronous failure closes the stream so a later OpenMic can try again; no
					// OnTalkBack is sent in this case.
					if(localStream!=null){
						localStream.close();
						localStream= null;
					}
					
					bPublishing= false;
					e.printStackTrace();
				}
			}break;
			case MSG_UNPUBLISH:{
				// stop publish stream
				if(localStream!=null){
					// While a publish is still pending, the handler waits 200 ms once and then
					// unpublishes whether or not the publish has finished.
					if(bPublishing){
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
					}
					// Both callbacks close and clear localStream, so OpenMic can publish again
					// after either outcome.
					mRoom.unpublish(localStream, new ActionCallback<Void>() {
						@Override
						public void onSuccess(Void result) {
							if(localStream!=null){
								localStream.close();
								localStream= null;
							}
							
							if(callback!=null)
		        				callback.OnTalkBack(RTVoiceStatus.SUCCUSS, RTVoiceStatus.STOP_TALK);
							Log.d(TAG, "stop talking success @@@");
						}
						
						@Override
						public void onFailure(WoogeenException e){
							if(localStream!=null){
								localStream.close();
								localStream= null;
							}
							
							if(callback!=null)
		        				callback.OnTalkBack(RTVoiceStatus.FAILURE, RTVoiceStatus.STOP_TALK);
							Log.d(TAG, "stop talking failed ###");
							e.printStackTrace();
						}
					});
				}
			}break;
			case MSG_SUBSCRIBE:{
				// subscribe stream
				SubscribeOptions option= new SubscribeOptions();
				option.setHasAudio(true);
				option.setHasVideo(false);
				final RemoteStream remoteStream= (RemoteStream)msg.obj;
				// arg1 was set in onStreamAdded from the mute list at the time the stream arrived.
				final boolean bMutedUser= (msg.arg1==1);
				mRoom.subscribe(remoteStream, option, new ActionCallback<RemoteStream>() {
					@Override
					public void onSuccess(RemoteStream remoteStream) {
						// The new stream replaces the tracked one, so only the most recent
						// subscription can be paused, resumed or unsubscribed later.
						currentRemoteStream= remoteStream;
						if(bMutedUser==true)
							StopAudioStream();
						else{
							// If bPlaying is still true from an earlier stream, PlayAudioStream is
							// not called for this one.
							if(bPlaying==false)
								PlayAudioStream();	
						}
					}
					@Override
					public void onFailure(WoogeenException e) {
						e.printStackTrace();
					}
				});
			}break;
			case MSG_UNSUBSCRIBE:{
				// unsubscribe stream
				final RemoteStream stream= (RemoteStream)msg.obj;
				// The tracked stream is cleared only when unsubscribe succeeds; after a failure,
				// it stays set.
				mRoom.unsubscribe(stream, new ActionCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						currentRemoteStream= null;
					}
					@Override
					public void onFailure(WoogeenException e) {
						e.printStackTrace();
					}
				});
			}break;
			default:break;
			}
			
			// The base Handler.handleMessage is still called after every case, including unknown
			// message ids.
			super.handleMessage(msg);
		}
	};
};
