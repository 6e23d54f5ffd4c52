/*
 * Upload-start packet of type 3. parseMsg keeps the raw JSON body in msg and reads ids and names
 * from it. getMsg answers with a Status of OK, DOWNLOADED or NOSPACE.
 */
package be.mirenia.swiftp.udp;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDCwareStart implements ICMD {
	private static final String TAG = CMDCwareStart.class.getSimpleName();
	public String id;
	public String cwareID;
	public String videoID;
	public String cwareName;
	public String videoName;
	public String msg;

	public static final String OK = "OK";
	public static final String DOWNLOADED = "DOWNLOADED";
	public static final String NOSPACE = "NOSPACE";

	@Override
	public byte[] getMsg(String data) {
		if (StringUtil.isEmpty(data)) {
			// An empty argument means the default answer of OK; UDPServer passes "" when the
			// upload may go ahead.
			data = OK;
		}
		JSONObject obj = new JSONObject();
		try {

			obj.put("Status", data);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String msg = CMDType.CWARESTART + obj.toString();
		return msg.getBytes();

	}

	/**
	 * 接收到的数据格式 <br/>
	 * 3{"Id":"lsdkjflaf-lasfjsdljf-lasdlfjsldf","CWareID":"297","VideoID":"938"}
	 * 
	 * @param data
	 */
	@Override
	public void parseMsg(String data) {
		if (!StringUtil.isEmpty(data)) {
			int length = data.length();
			if (length > 0) {
				// Unlike the other commands, the JSON body is kept in a field, because UDPServer
				// forwards it unchanged in handler message 3.
				msg = data.substring(1, length);
				Logger.i(TAG, msg);
				try {
					JSONObject json = new JSONObject(msg);

					id = json.getString("Id");
					cwareID = json.getString("CWareID");
					videoID = json.getString("VideoID");

					// The ids are read first, so a packet without names still sets the ids that
					// UDPServer checks.
					cwareName = json.getString("CwareName");
					videoName = json.getString("VideoName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
