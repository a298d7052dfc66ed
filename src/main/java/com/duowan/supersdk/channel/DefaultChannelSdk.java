package com.duowan.supersdk.channel;

/**
 * Base of the channel adapters named by THIRD_SDK_ADAPTER that log in through bindUserInfo under the
 * channel "EX".
 */
public abstract class DefaultChannelSdk extends AbsChannelSdk {
}
