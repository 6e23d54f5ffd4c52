/*
 * Disconnect packet of type 2. parseMsg reads the Id and Command after the type digit.
 */
package be.mirenia.swiftp.udp;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CMDStop implements ICMD {
	private static final String TAG = CMDStop.class.getSimpleName();
	public String id;
	public String command;
	public static final String STOP = "STOP";

	@Override
	public byte[] getMsg(String data) {
		// Unlike the other commands, getMsg ignores its argument and serializes this object's own
		// id and command, so those fields must be set, for example by parseMsg, before building a
		// message.
		JSONObject obj = new JSONObject();
		try {
			obj.put("Id", id);
			obj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String msg = CMDType.STOP + obj.toString();
		return msg.getBytes();

	}

	/**
	 * 接收到的数据格式 <br/>
	 * 2{"Id":"lsdkjflaf-las135fjsdljf-lasdlfjsldf","Command":"STOP"}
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

                    // A missing Id throws before Command is read, leaving both null.
                    id = json.getString("Id");
                    command = json.getString("Command");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
