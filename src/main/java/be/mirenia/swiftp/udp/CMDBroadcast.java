/*
 * Pairing packet of type 0. parseMsg drops the leading type digit and reads five string fields
 * from the JSON body, and getMsg builds the reply carrying the given device ID.
 */
package be.mirenia.swiftp.udp;

import be.mirenia.swiftp.FsService;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDBroadcast implements ICMD {
	private static final String TAG = FsService.class.getSimpleName();
	public String id;
	public String code;
	public String domain;
	public String downVersion;
	public String uid;

	@Override
	public byte[] getMsg(String data) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("Type", "A");
			obj.put("DeviceID", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is the digit 0 followed by the JSON object, encoded with the default charset.
		String msg = CMDType.BROADCAST + obj.toString();
		return msg.getBytes();

	}

	@Override
	public void parseMsg(String data) {
		if (!StringUtil.isEmpty(data)) {
			int length = data.length();
			if (length > 0) {
				String msg = data.substring(1, length);
				Logger.i(TAG, msg);
				try {
					JSONObject json = new JSONObject(msg);

					// getString throws on a missing key, so fields after that key stay null; a
					// null code or uid then fails the pairing check in UDPServer.
					id = json.getString("Id");
					code = json.getString("Code");
					uid = json.getString("Uid");
					domain = json.getString("Domain");
					downVersion = json.getString("DownVersion");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
