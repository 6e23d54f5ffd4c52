/*
 * Handles the token reply: when its code is "1", paramValue is decrypted and parsed as JSON, and
 * the token, longtime and timeout inside it are saved to preferences.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.frame.crypto.Decryptor;
import com.obdera.frame.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenResponseListener implements Response.Listener<String>
{
    @Override
    public void onResponse(String responseString)
    {
        JSONObject response;
        try
        {
            // A null reply is ignored.
            if (responseString != null)
            {
                response = new JSONObject(responseString);
                String code = response.getString("code");
                if ("1".equals(code))
                {
                    String content = response.getString("paramValue");
                    // Logs the content before it is decrypted.
                    Logger.info("request", content);
                    String decrypt = Decryptor.decrypt(content);
                    JSONObject jsonObj = new JSONObject(decrypt);
                    if (jsonObj != null)
                    {
                        // All three values are read before any is written, so a missing key leaves
                        // the earlier token, longtime and timeout in place together.
                        String token = jsonObj.getString("token");
                        String longtime = jsonObj.getString("longtime");
                        String timeout = jsonObj.getString("timeout");
                        // Token
                        AppPreferences.getInstance().setTokenNew(token);
                        // longtime
                        AppPreferences.getInstance().setLongtimeNew(longtime);
                        // 校验时效
                        AppPreferences.getInstance().setTokenTimeoutNew(timeout);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Malformed or incomplete JSON is only printed, and no preference is changed.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Any other exception, including one thrown by Decryptor, is only printed, and no
            // preference is changed.
            e.printStackTrace();
        }
    }
}
