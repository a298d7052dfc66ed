/*
 * Carries one role event from the game to the SDK: each static factory fills the fields its event
 * uses and sets mAct, which SuperSdkCore.submitGameData compares to choose the report it sends.
 * Fields are public and mutable. Those a factory does not take stay null, such as mLevel for role
 * creation and every field but mAct for the creation scene.
 */
package com.duowan.supersdk.entity;

public class SdkGameDataInfo {

    /**
     * Each constant maps to one report event in submitGameData, where it is compared with ==.
     */
    public enum GameDataAct {
        CREATEROLE_SCENE,// 角色创建场景
        CREATE_ROLE,// 角色创建
        ENTRY_SERVER,// 进入服务器
        GAMEFIRST_SCENE,// 登录游戏首个场景
        ROLE_UPDATE,// 角色升级
    }

    //角色创建场景
    public static SdkGameDataInfo gameDataInfo_Show_CreateRoleScene() {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAct = GameDataAct.CREATEROLE_SCENE;
        return info;
    }

    //加载游戏端的首个界面
    public static SdkGameDataInfo gameDataInfo_Show_GameFirstScene(String mRoleId, String mRoleName, String mLevel, String mServerId, String mServerName) {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAct = GameDataAct.GAMEFIRST_SCENE;
        info.mRoleId = mRoleId;
        info.mRoleName = mRoleName;
        info.mLevel = mLevel;
        info.mServerId = mServerId;
        info.mServerName = mServerName;
        return info;
    }

    //角色创建
    public static SdkGameDataInfo gameDataInfo_CreateRole(String mRoleId, String mRoleName, String mServerId, String mServerName) {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAct = GameDataAct.CREATE_ROLE;
        info.mRoleId = mRoleId;
        info.mRoleName = mRoleName;
        info.mServerId = mServerId;
        info.mServerName = mServerName;
        return info;
    }

    //进入服务器
    public static SdkGameDataInfo gameDataInfo_EntryServer(String mRoleId, String mRoleName, String mLevel, String mServerId, String mServerName) {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAct = GameDataAct.ENTRY_SERVER;
        info.mRoleId = mRoleId;
        info.mRoleName = mRoleName;
        info.mLevel = mLevel;
        info.mServerId = mServerId;
        info.mServerName = mServerName;
        return info;
    }

    //角色升级
    public static SdkGameDataInfo gameDataInfo_RoleUpdate(String mRoleId, String mRoleName, String mLevel, String mServerId, String mServerName) {
        SdkGameDataInfo info = new SdkGameDataInfo();
        info.mAct = GameDataAct.ROLE_UPDATE;
        info.mRoleId = mRoleId;
        info.mRoleName = mRoleName;
        info.mLevel = mLevel;
        info.mServerId = mServerId;
        info.mServerName = mServerName;
        return info;
    }

    public GameDataAct mAct;
    public String mRoleId;
    public String mRoleName;
    public String mLevel;
    public String mServerId;
    public String mServerName;
    // 公会名称
    public String mGuildName;

    /**
     * Prints only the action, role id, level and server id; the role name, server name and guild
     * name are left out.
     */
    @Override
    public String toString() {
        return "SdkGameDataInfo{" +
                "mAct=" + mAct +
                ", mRoleId='" + mRoleId + '\'' +
                ", mLevel='" + mLevel + '\'' +
                ", mServerId='" + mServerId + '\'' +
                '}';
    }
}
