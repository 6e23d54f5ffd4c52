/*
 * Heartbeat packet of type 1. parseMsg reads the PC's Id and PcName, and getMsg answers with this
 * phone's name.
 */
package be.mirenia.swiftp.udp;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDHeart implements ICMD {
	private static final String TAG = CMDHeart.class.getSimpleName();
	public String id;
	public String pcname;
	public static final String OK = "OK";

	@Override
	public byte[] getMsg(String data) {
		// With no phone name there is no reply, since UDPServer.send skips null data.
		if (StringUtil.isEmpty(data)) {
			return null;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("MobileName", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, the reply is 1 followed by {"MobileName":"<name>"}.
		String msg = CMDType.HEART + obj.toString();
		return msg.getBytes();

	}

	/**
	 * 接收到的数据格式 <br/>
	 * 1{"Id":"lsdkjflaf-las135fjsdljf-lasdlfjsldf","PcName":"pc#365002"}
	 * 
	 * @param data
	 */
	@Override
	public void parseMsg(String data) {
		if (!StringUtil.isEmpty(data)) {
			int length = data.length();
			if (length > 0) {
				String msg = data.substring(1, length);
				Logger.i(TAG, msg);
				try {
					JSONObject json = new JSONObject(msg);

					// pcname stays null if either key is missing; UDPServer still forwards it in
					// handler message 1.
					id = json.getString("Id");
					pcname = json.getString("PcName");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
