/*
 * Stand-in for the chat app's open SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX): a share request
 * (type 2) to a chat (scene 0) or the timeline (scene 1).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return 2;
		}
	}
}
