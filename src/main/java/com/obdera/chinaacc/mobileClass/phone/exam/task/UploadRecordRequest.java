/*
 * Builds a Volley POST that uploads a user's answers for a whole paper. When the server replies
 * with code 1, it writes the returned paperScoreID into the synstatus column of the local score
 * row. The constructor takes that row id from the first answer's score, computes the signed form
 * fields once and serialises the answers. parseNetworkResponse passes a non-empty reply to
 * handleSaveResponse, which calls updateSynStatus.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadRecordRequest extends Request<Boolean>
{

	private HashMap<String, String> params;
	private int spendTime;


	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response)
	{
		boolean success = false;
		try
		{
			String data = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if (!TextUtils.isEmpty(data))
			{
				// A non-empty body counts as success before its code is checked;
				// handleSaveResponse swallows its own errors, so an unusable reply still yields
				// true.
				success = true;
				// Volley calls parseNetworkResponse on its worker thread, so this database update
				// runs off the main thread.
				handleSaveResponse(data);
			}
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		return Response.success(success,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Boolean response)
	{
		deliverResult(response);
	}

	/**
	 * Local score row updated after a successful upload; stays 0 when answers is null or empty.
	 */
	private int scoreRowId;

	public UploadRecordRequest(Context context,
							   Paper paper, ArrayList<QuestionResult> answers,
							   int spendTime, String siteCourseId)
	{
		super(Method.POST, BaseConfig.getInstance().getConfig()
				.getProperty("examapi")
				+ BaseConfig.getInstance().getConfig()
				.getProperty("EXAM_SAVEANSWERS_INTERFACE"), null);
		// Must be set before buildAnswersJson is called below, since that method reads the field.
		this.spendTime = spendTime;
		if (answers != null && !answers.isEmpty())
		{
			// The row id is read from getScore of the first answer, so callers must carry it
			// there.
			scoreRowId = answers.get(0).getScore();
		}
		params = new HashMap<String, String>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One timestamp feeds both pkey and the time field; params are built once, so a retry
		// resends the same values.
		String time = sdf.format(new Date());
		String pkey = DigestUtil
				.digest(AppSettings.getToken()
						+ paper.getPaperViewID()
						+ time
						+ AppPreferences.getInstance().getPrivateKey());
		// siteCourseID is filled from the paper's course id and courseID from the siteCourseId
		// argument.
		params.put("siteCourseID", paper.getCourseID());
		params.put("courseID", siteCourseId);
		params.put("centerID", paper.getCenterID());
		params.put("paperViewID", paper.getPaperViewID());
		params.put("uid", AppSettings.getToken());
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", "1");
		// The field name is sent spelled quesitonInfo.
		params.put("quesitonInfo", buildAnswersJson(paper, answers, time));
		Logger.log("UploadRecordRequest", params.toString());
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		// Volley form-encodes this map as the POST body.
		return params;
	}
	protected void deliverResult(Boolean success)
	{

	}


	/**
	 * 封装答案（json数据）
	 */
	public String buildAnswersJson(Paper paper,
								   ArrayList<QuestionResult> answers, String time)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("spendTime", spendTime);
			json.put("createTime", time);
			JSONArray jsarray = new JSONArray();
			try
			{
				// A null list throws here and is caught by the inner catch, leaving answers empty;
				// a failure mid-loop keeps the objects already added.
				for (QuestionResult result : answers)
				{
					// Results with a null or empty getAnalysis are skipped; e.g. five results with
					// two empty give three entries.
					if (!TextUtils.isEmpty(result.getAnalysis()))
					{
						JSONObject objin = new JSONObject();
						// questionID, userAnswer and spendTime come from getAnswer, getAnalysis
						// and getSequence respectively.
						objin.put("questionID", result.getAnswer());
						objin.put("userAnswer", result.getAnalysis());
						objin.put("spendTime", result.getSequence());
						jsarray.put(objin);
					}

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			json.put("answers", jsarray);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 处理数据
	 */
	public void handleSaveResponse(String resp)
	{
		try
		{
			// A substring test before parsing: bodies without "code" are ignored, and a body that
			// contains it but is not JSON throws into the catch.
			if (resp.contains("code"))
			{
				JSONObject json = new JSONObject(resp);
				int code = json.optInt("code");
				// Only code 1 updates the row; any other value, including the 0 that optInt gives
				// for a missing or non-numeric code, leaves it unchanged.
				if (code == 1)
				{
					// optString gives an empty string when paperScoreID is missing, and that empty
					// value is then stored.
					String synStatus = json.optString("paperScoreID");
					updateSynStatus(synStatus, scoreRowId);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void updateSynStatus(String synstatus, int id)
	{
		// quotes are doubled so the value cannot break out of the SQL literal
		String escaped = synstatus == null ? null : synstatus.replace("'", "''");
		// id is an int, so it goes in unquoted; a null status becomes the text null inside the
		// quotes.
		String sql = "update qz_member_paper_score set synstatus = '"
				+ escaped + "' where _id = " + id;
		DatabaseUtil.getInstance().execSQL(sql);

	}

}
