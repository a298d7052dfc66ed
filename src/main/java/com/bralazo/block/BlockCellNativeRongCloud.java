/*
 * Bridges the RongCloud IM client to a Unity scene. Unity calls the public methods, and each one
 * issues an asynchronous RongIMClient request. The success callback forwards the result through
 * UnitySendMessage to the Unity object RongCloudSDKManager, with a method name chosen per request.
 * Results travel as plain strings: either fields joined by "***", or JSON objects keyed "1", "2",
 * ... whose values are themselves JSON strings built by the pack helpers. None of the error
 * callbacks send anything to Unity, and most do nothing at all. rongCloudConnect reads m_kContext,
 * so it needs an instance built with the Context constructor.
 */
package com.bralazo.block;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockCellNativeRongCloud {
	/**
	 * Holds the user id reported by a successful connect; it is written from the connect callback.
	 */
	private String m_kUserId = "";
	private Context m_kContext;
	/**
	 * Unity object that receives every UnitySendMessage call made by this class.
	 */
	private static final String GameObject = "RongCloudSDKManager";
	private static String TAG = "BlockCellNativeRongCloud";

	/**
	 * Leaves m_kContext null, so an instance made this way must not call rongCloudConnect.
	 */
	public BlockCellNativeRongCloud() {
	}

	public BlockCellNativeRongCloud(Context kContext) {
		m_kContext = kContext;
	}

	/**
	 * Removes the private conversation with targetID; neither outcome is reported back to Unity.
	 */
	public void rongCloudDeleteConversationByUserID(final String targetID) {
		RongIMClient.getInstance().removeConversation(
				Conversation.ConversationType.PRIVATE, targetID,
				new ResultCallback<Boolean>() {
					@Override
					public void onError(ErrorCode arg0) {

					}

					@Override
					public void onSuccess(Boolean arg0) {

					}
				});
	}

	/**
	 * 打包会话数据
	 * 
	 * @param lst
	 */
	private String packChatConversation2JsonData(List<Conversation> lst) {
		// Each conversation becomes a JSON string stored under its 1-based position, e.g. two
		// conversations give {"1":"{\"targetID\":…,\"sendTime\":…,\"msgCnt\":…}","2":"…"}, and an
		// empty list gives "{}". Because the values are strings, Unity must parse each entry a
		// second time.
		int nCnt = lst.size();
		JSONObject kMainJsonObj = new JSONObject();
		for (int i = 0; i < nCnt; i++) {
			JSONObject kJsonObj = new JSONObject();
			Conversation kConversation = lst.get(i);
			int nUnReadCnt = kConversation.getUnreadMessageCount();
			String userID = kConversation.getTargetId();
			long nSendTime = kConversation.getSentTime();
			try {
				kJsonObj.put("targetID", userID);
				kJsonObj.put("sendTime", nSendTime);
				kJsonObj.put("msgCnt", nUnReadCnt);
				kMainJsonObj.put("" + (i + 1), kJsonObj.toString());
			} catch (JSONException e) {
				MyLog.e(TAG, "打包会话数据出错");
				e.printStackTrace();
			}
		}
		// Logging both counts shows when an entry was skipped by a JSONException.
		MyLog.i(TAG, "会话数据条数：" + kMainJsonObj.length() + "|" + nCnt);
		return kMainJsonObj.toString();
	}

	/**
	 * 获取私聊会话列表
	 * 
	 * @param conversationTypeId
	 */
	public void rongCloudGetConversationList(String conversationTypeId) {
		// conversationTypeId is only logged; the query below always asks for PRIVATE
		// conversations.
		MyLog.i(TAG, "android: rongCloudGetConversationList:" + conversationTypeId);
		RongIMClient.getInstance().getConversationList(
				new ResultCallback<List<Conversation>>() {

					@Override
					public void onSuccess(List<Conversation> dataList) {
						// A null list is reported as an empty string rather than "{}", so Unity
						// must treat both forms as no conversations.
						if (dataList != null) {
							MyLog.i(TAG,
									"android: rongCloudGetConversationList success:"
											+ dataList.size());
						String data = packChatConversation2JsonData(dataList);
						UnityPlayer.UnitySendMessage(GameObject,
								"N2L_OnGetConversationList", data);
						}else{
							MyLog.i(TAG,
									"android: rongCloudGetConversationList success: no conversation");
							UnityPlayer.UnitySendMessage(GameObject,
									"N2L_OnGetConversationList", "");
						}
					}

					@Override
					public void onError(ErrorCode arg0) {
					}
				}, ConversationType.PRIVATE);
	}

	/**
	 * 删除会话的所有消息
	 * 
	 * @param userID
	 */
	public void rongCloudClearMessagesByUserID(final String userID) {
		RongIMClient.getInstance().clearMessages(
				Conversation.ConversationType.PRIVATE, userID,
				new ResultCallback<Boolean>() {

					@Override
					public void onSuccess(Boolean bSucc) {
						boolean bRet = bSucc;
						// The reply joins the user id and the success flag with "***", e.g.
						// "u42***true", so Unity can match the reply to the user it asked about.
						String msg = userID + "***" + bRet;
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnClearMessagesByUserID", msg);
					}

					@Override
					public void onError(ErrorCode arg0) {

					}

				});
	}

	/**
	 * 获取总的未读数
	 */
	public void rongCloudGetTotalUnReadCount() {
		// The total unread count is sent to Unity as decimal text, e.g. 7 becomes "7".
		RongIMClient.getInstance().getTotalUnreadCount(new ResultCallback<Integer>(){

			@Override
			public void onSuccess(Integer count) {
				int unReadCount = count;
				UnityPlayer.UnitySendMessage(GameObject,
						"J2U_OnGetTotalUnReadCount", unReadCount + "");
			}

			@Override
			public void onError(ErrorCode arg0) {
				
			}
			
		});
	}
	
	/**
	 * 把指定的会话未读数清零
	 */
	public void rongCloudClearMessagesUnreadStatus(final String targetID){
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
				targetID, new ResultCallback<Boolean>(){

					@Override
					public void onSuccess(Boolean bSucc) {
						boolean bRet = bSucc;
						// Same "id***flag" reply as the clear-messages call, e.g. "u42***true".
						String msg = targetID + "***" + bRet;
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnClearMessagesUnreadStatus", msg);
					}

					@Override
					public void onError(ErrorCode arg0) {
						
					}});
	}

	/***
	 * 获取对应离线的会话ID的未读消息数
	 * 
	 * @param targetID
	 */
	public void rongCloudGetUnReadCountByUserID(final String targetID) {
		RongIMClient.getInstance().getUnreadCount(
				Conversation.ConversationType.PRIVATE, targetID,
				new ResultCallback<Integer>() {

					@Override
					public void onSuccess(Integer count) {
						int unReadCount = count;
						// The reply carries the target id and its count, e.g. "u42***3" for three
						// unread messages.
						String msg = targetID + "***" + unReadCount;
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnGetUnReadCountByUserID", msg);
					}

					@Override
					public void onError(ErrorCode arg0) {

					}

				});
	}

	/**
	 * 获取本地的会话最后一个消息ID
	 * 
	 * @param targetID
	 */
	public void rongCloudGetConversationLastestMsgIDByUserID(String targetID) {
		RongIMClient.getInstance().getConversation(
				Conversation.ConversationType.PRIVATE, targetID,
				new ResultCallback<Conversation>() {
					@Override
					public void onError(ErrorCode arg0) {
					}

					@Override
					public void onSuccess(Conversation conver) {
						// -1 is sent when no local conversation exists with targetID, so Unity can
						// tell that case apart from a real message id.
						int nLastestMsgId = -1;
						if (conver != null) {
							nLastestMsgId = conver.getLatestMessageId();
						} else {
							Log.i("tag", "No Conversation with the playerID yet");
						}
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnGetConversationLastestMsgIDByUserID",
								nLastestMsgId + "");
					}
				});
	}

	/**
	 * 根据消息ID获取历史消息
	 * 
	 * @param msgID
	 */
	public void rongCloudGetHistoryMessage(final String toUserID, int msgID, int count) {
		ConversationType conversationType = ConversationType.PRIVATE;
		RongIMClient.getInstance().getHistoryMessages(conversationType,
				toUserID, msgID, count, new ResultCallback<List<Message>>() {
					@Override
					public void onError(ErrorCode arg0) {

					}

					@Override
					public void onSuccess(List<Message> msgList) {
						Log.i("tag", "rongCloudGetHistoryMessage OnSuccess");
						// Builds "toUserID&" and then one "sender***time***content^" per message,
						// e.g. "u42&u7***1000***hi^u42***1010***yo^". The trailing '^' is kept,
						// and a null or empty list leaves just "u42&".
						StringBuffer sb = new StringBuffer();
						sb.append(toUserID).append("&");
						for (int i = 0; msgList != null && i < msgList.size(); i++) {
							Message msgData = msgList.get(i);
							// The cast expects every message in the conversation to carry
							// TextMessage content.
							TextMessage myTextMessage = (TextMessage) msgData
									.getContent();
							String msgContent = myTextMessage.getContent();
							String userID = msgData.getSenderUserId();
							long sendTime = msgData.getSentTime();
							sb.append(userID).append("***").append(sendTime)
									.append("***").append(msgContent);
							sb.append("^");
						}
						String msg = sb.toString();
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnGetHistoryMessageByUserID", msg);
					}
				});
	}

	/**
	 * 根据userID获取聊天记录
	 * 
	 * @param targetId
	 * @param count
	 */
	public void rongCloudGetLastestMessage(final String targetId, int count) {
		ConversationType conversationType = ConversationType.PRIVATE;
		MyLog.i(TAG, "rongCloudGetLastestMessage:" + targetId + "|" + count);
		RongIMClient.getInstance().getLatestMessages(conversationType,
				targetId, count, new ResultCallback<List<Message>>() {
					@Override
					public void onError(ErrorCode arg0) {

					}

					@Override
					public void onSuccess(List<Message> msgList) {
						Log.i("tag", "rongCloudGetLastestMessage OnSuccess");
						// Messages are packed as JSON keyed by position, in the order the SDK
						// returned them.
						String msg = packChatMsg2JsonData(msgList);
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnGetLastestMessageByUserID", msg);
					}
				});
	}
	/**
	 * Flattens one message into a JSON object string; the latest-messages, receive and
	 * send-success paths all use it, so Unity parses one layout.
	 */
	private String packChatMsg2JsonData(Message kMsgData) {
		int msgID = kMsgData.getMessageId();
		// Type is 1 for PRIVATE and 2 for any other type, such as a chat room.
		int conversationType = (kMsgData.getConversationType() == ConversationType.PRIVATE ? 1
				: 2);
		TextMessage myTextMessage = (TextMessage) kMsgData.getContent();
		UserInfo kUserInfo = kMsgData.getContent().getUserInfo();
		// Direction is 1 for a sent message and 2 otherwise.
		int msgDir = (kMsgData.getMessageDirection() == MessageDirection.SEND ? 1
				: 2);
		String msgContent = myTextMessage.getContent();
		// Sender details come from the UserInfo attached to the content, which sendMessage sets.
		// Without it, the SDK sender id is used and the name and icon become empty strings.
		String senderID = kUserInfo != null ? kUserInfo.getUserId() : kMsgData.getSenderUserId();
		String senderName = kUserInfo != null ? kUserInfo.getName() : "";
		String senderHeadIcon = kUserInfo != null && kUserInfo.getPortraitUri() != null
				? kUserInfo.getPortraitUri().toString() : "";
		long sendTime = kMsgData.getSentTime();
		String targetID = kMsgData.getTargetId();
		JSONObject kJsonObj = new JSONObject();
		try {
			kJsonObj.put("conversationType", conversationType);
			kJsonObj.put("msgDir", msgDir);
			kJsonObj.put("msgID", msgID);
			kJsonObj.put("msgContent", msgContent);
			kJsonObj.put("senderID", senderID);
			kJsonObj.put("senderName", senderName);
			kJsonObj.put("senderHeadIcon", senderHeadIcon);
			kJsonObj.put("sendTime", sendTime);
			kJsonObj.put("targetID", targetID);
		} catch (JSONException e) {
			MyLog.e(TAG, "打包聊天数据出错");
			e.printStackTrace();
		}
		return kJsonObj.toString();
	}

	/**
	 * 打包JSONdata给unity
	 * 
	 * @param msgDataList
	 */
	private String packChatMsg2JsonData(List<Message> msgDataList) {
		// Same layout as the conversation packer: keys "1".."n" in list order, each value being
		// the JSON string from the single-message overload.
		int nCnt = msgDataList.size();
		JSONObject kMainJsonObj = new JSONObject();
		for (int i = 0; i < nCnt; i++) {
			Message kMsgData = msgDataList.get(i);
			String jsonData = packChatMsg2JsonData(kMsgData);
			try {
				kMainJsonObj.put("" + (i + 1), jsonData);
			} catch (JSONException e) {
				MyLog.e(TAG, "打包聊天数据出错");
				e.printStackTrace();
			}
		}
		return kMainJsonObj.toString();
	}

	/**
	 * 设置融云监听回调
	 */
	public void rongCloudSetOnReceiveMsgListener() {
		MyLog.i(TAG, "设置聊天监听器 android");
		// Registered on the RongIMClient class rather than the instance; each incoming message is
		// forwarded to Unity as single-message JSON.
		RongIMClient
				.setOnReceiveMessageListener(new OnReceiveMessageListener() {

					@Override
					public boolean onReceived(Message message, int arg1) {
						String msg = packChatMsg2JsonData(message);
						Log.i(TAG, "rongCloudSetOnReceiveMsgListener onReceived "+msg);
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnReceiveMessage", msg);
						return false;
					}
				});
	}

	/**
	 * Maps 1 to PRIVATE and any other value to CHATROOM, e.g. 2 or 0 both give CHATROOM.
	 */
	private ConversationType ComputeConversationType(int nMsgType) {
		ConversationType conversationType = nMsgType == 1 ? ConversationType.PRIVATE
				: ConversationType.CHATROOM;
		return conversationType;
	}

	/**
	 * 加入聊天室
	 * 
	 * @param chatRoomId
	 */
	public void joinChatRoom(final String chatRoomId, int defMessageCount) {
		// On success Unity receives the room id; a failure is only logged.
		RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount,
				new OperationCallback() {
					@Override
					public void onSuccess() {
						MyLog.i(TAG, "加入聊天室成功：" + chatRoomId);
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnJoinChatRoom", chatRoomId);
					}

					@Override
					public void onError(ErrorCode errorCode) {
						MyLog.e(TAG, "加入聊天室失败:：" + errorCode);
					}
				});
	}

	/**
	 * 退出聊天室
	 * 
	 * @param chatRoomId
	 */
	public void quitChatRoom(final String chatRoomId) {
		// Neither outcome of leaving the room is reported to Unity.
		RongIMClient.getInstance().quitChatRoom(chatRoomId,
				new OperationCallback() {

					@Override
					public void onSuccess() {
						MyLog.i(TAG, "退出聊天室成功" + chatRoomId);
					}

					@Override
					public void onError(ErrorCode errorCode) {
						MyLog.e(TAG, "退出聊天室失败:：" + errorCode);
					}
				});
	}

	/**
	 * 发送消息
	 * 
	 * @param msgContext
	 * @param msgType
	 * @param targetId
	 * @param senderID
	 * @param senderName
	 * @param senderImgIcon
	 */
	public void sendMessage(final String msgContext, int msgType,
			String targetId, String senderID, String senderName,
			String senderImgIcon) {
		TextMessage myTextMessage = TextMessage.obtain(msgContext);
		// The sender's id, name and icon ride in the message's UserInfo, so the receiving side's
		// packChatMsg2JsonData can fill senderName and senderHeadIcon.
		UserInfo userInfo = new UserInfo(senderID, senderName, Uri.parse(senderImgIcon));
		myTextMessage.setUserInfo(userInfo);
		 // msgType 1 sends privately to targetId; any other value targets a chat room with that
		 // id.
		 ConversationType conversationType = ComputeConversationType(msgType);
		Message myMessage = Message.obtain(targetId, conversationType,
				myTextMessage);
		MyLog.i(TAG, "android send chat msg imp--"+msgContext+"--"+msgType+"--"+senderID+"--"+targetId+"--"+senderName+"--"+senderImgIcon);
		RongIMClient.getInstance().sendMessage(myMessage, null,
				null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
						MyLog.i(TAG, "消息已存储到本地");
					}

					@Override
					public void onSuccess(Message message) {
						MyLog.i(TAG, "消息发送成功 通知unity");
						// The sent message is packed like a received one, so Unity can use a
						// single parser for both.
						String msgUnityData = packChatMsg2JsonData(message);
						UnityPlayer.UnitySendMessage(GameObject,
								"J2U_OnSendMessageSuccess", msgUnityData);
					}

					@Override
					public void onError(Message message, ErrorCode errorCode) {
						Log.d(TAG, "消息发送失败：" + errorCode);
					}
				});
		}

	/**
	 * 登录到融云
	 */
	public void rongCloudConnect(final String token) {
		// Connects only when the current process name equals the package name, so other processes
		// of the app skip it. The check reads m_kContext, which the no-argument constructor leaves
		// null.
		if (m_kContext.getApplicationInfo().packageName
				.equals(BlockCellApplication.getCurProcessName(m_kContext
						.getApplicationContext()))) { /* 建立连接 */
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {/*
																			 * Token
																			 * 错误
																			 */
				@Override
				public void onTokenIncorrect() {
					Log.d("LoginActivity", "--onTokenIncorrect");
				}/* 连接融云成功 */
				@Override
				public void onSuccess(String userid) {
					m_kUserId = userid;
					Log.d("LoginActivity", "--onSuccess---" + userid);
				}/* 连接融云失败 */
				@Override
				public void onError(ErrorCode errorCode) {
					Log.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	public void rongCloudDisConnect() {
		RongIMClient.getInstance().disconnect();
	}
}
