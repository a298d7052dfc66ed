/*
 * Adapts the RTVoiceEngine singleton for Unity. The public methods pass straight through to
 * GetVoiceEngine(). The engine's callbacks come back here through RTVoiceInterface and are
 * forwarded to a named Unity object by UnitySendMessage. Init must run first, because it records
 * that object's name and registers this instance as the engine listener before starting the
 * engine. Callback payloads are the status value and other fields joined by '$'.
 */
package com.bralazo.block;

import static com.bralazo.voicesdk.RTVoiceEngine.GetVoiceEngine;

import android.content.Context;
import android.util.Log;

import com.bralazo.voicesdk.RTVoiceEngine.RTVoiceInterface;
import com.bralazo.voicesdk.RTVoiceEngine.RTVoiceStatus;
import com.bralazo.voicesdk.User;
import com.unity3d.player.UnityPlayer;

public class LMDVoiceNative implements RTVoiceInterface {
	/**
	 * Name of the Unity object that receives callbacks; it is null until Init runs.
	 */
	private String GameObject;

	public LMDVoiceNative() {
	}

	public void Init(Context cxt, String GameObjectName) {
		Log.i("tag", "Init 1 " + GetVoiceEngine());
		GameObject = GameObjectName;
		// The listener is registered before the engine's Init, so the init result can reach
		// OnInitCallback.
		GetVoiceEngine().SetEngineListener(this);
		Log.i("tag", "Init 21");
		GetVoiceEngine().Init(cxt);
		Log.i("tag", "Init 22");
	}

	public void OpenMic() {
		GetVoiceEngine().OpenMic();
	}

	public void CloseMic() {
		Log.i("tag", "AndroidCloseMic===============================================");
		// Only the numeric status of closing the mic is logged; Unity is not told.
		int code = GetVoiceEngine().CloseMic().getValue();
		Log.i("tag", "AndroidCloseMic===============================================::: "+code);
		
	}

	public void OpenSpeaker() {
		GetVoiceEngine().OpenSpeaker();
	}

	public void CloseSpeaker() {
		GetVoiceEngine().CloseSpeaker();
	}

	public void Pause() {
		GetVoiceEngine().Pause();
	}

	public void Resume() {
		GetVoiceEngine().Resume();
	}

	public void Deinit() {
		GetVoiceEngine().Deinit();
	}

	public void MutePlayer(String userID, boolean isMute) {
		GetVoiceEngine().MuteUser(userID, isMute);
	}

	public void JoinRoom(String roomID, int timeout) {
		// Joins through the engine's national-room call; the result arrives later in OnJoinRoom.
		GetVoiceEngine().JoinNationalRoom(roomID, timeout);
	}

	public void QuitRoom(String roomID, int timeout) {
		GetVoiceEngine().QuitRoom(roomID, timeout);
	}

	@Override
	public void OnInitCallback(RTVoiceStatus code) {
		Log.i("tag", "Init 3 " + GameObject);
		String msg = code.getValue() + "";
		UnityPlayer.UnitySendMessage(GameObject, "N2L_OnInitCallback", msg);
	}

	@Override
	public void OnJoinRoom(RTVoiceStatus code, String roomName, String myUserID) {
		// e.g. status value 0, room "r1" and user "u9" give "0$r1$u9".
		String msg = code.getValue() + "$" + roomName + "$" + myUserID;
		UnityPlayer.UnitySendMessage(GameObject, "N2L_OnJoinRoomComplete", msg);
	}

	/**
	 * Talk-back events, and the user in/out events below, are not forwarded, so Unity never sees
	 * them.
	 */
	@Override
	public void OnTalkBack(RTVoiceStatus res, RTVoiceStatus status) {
		// don't need it yet
	}

	public void OnUserInOut(RTVoiceStatus joinState, User user) {
		// don't need it yet
	}

	@Override
	public void OnMemberVoice(String openID, RTVoiceStatus status) {
		// Member id first, then the status value, e.g. "u9$1".
		String msg = openID + "$" + status.getValue();
		UnityPlayer.UnitySendMessage(GameObject, "N2L_OnMemberVoice", msg);
	}

	@Override
	public void OnQuitRoom(RTVoiceStatus code, String roomID) {
		String msg = code.getValue() + "$" + roomID;
		UnityPlayer.UnitySendMessage(GameObject, "N2L_OnQuitRoomComplete", msg);
	}
}
