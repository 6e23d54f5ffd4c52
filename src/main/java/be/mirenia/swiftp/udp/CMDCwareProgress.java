/*
 * Progress packet of type 5. It only parses the Id, CWareID, VideoID and Progress fields after the
 * type digit, and keeps Progress as a string.
 */
package be.mirenia.swiftp.udp;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDCwareProgress implements ICMD {
	private static final String TAG = CMDCwareProgress.class.getSimpleName();
	public String id;
	public String cwareID;
	public String videoID;
	public String progress;
	public static final String OK = "OK";

	
	@Override
	public byte[] getMsg(String data) {

		// Returning null means no reply is sent, because UDPServer.send returns at once on null
		// data.
		return null;
	}

	/**
	 * 接收到的数据格式 <br/>
	 * 5{"Id":"lsdkjflaf-lasfjsdljf-lasdlfjsldf","CWareID":"297","VideoID":"938","Progress":"93"}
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

					// Fields are read in order, so a missing key leaves the rest null.
					id = json.getString("Id");
					cwareID = json.getString("CWareID");
					videoID = json.getString("VideoID");
					progress = json.getString("Progress");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
