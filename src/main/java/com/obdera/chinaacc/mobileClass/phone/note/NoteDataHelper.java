/*
 * Notes are stored in C_NOTE and joined to C_SUBJECT for subject names. Reads use raw SQL through
 * DatabaseUtil, while inserts and deletes go through NoteContentProvider. queryAllNotes falls back
 * to getAllNotesFromNet, which hands the server response to Parser and then queries the database
 * again. saveNoteByNet posts a signed NoteSubmitRequest and replaces the local row from the
 * returned Note, and a delete removes the local row only after the server reports code 1.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.app.db.Parser;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoIDs;
import com.obdera.chinaacc.mobileClass.phone.note.task.NoteSubmitRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.data.Callback;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads notes from the local database and syncs saves and deletes with the server. Every network
 * call goes through one shared Volley queue.
 */
public class NoteDataHelper {
	/**
	 * The context is used for network checks, for Parser and for the content resolver.
	 */
	private Context context;
	/**
	 * Counts re-queries after a network fetch. It is shared by all queryAllNotes calls on this
	 * helper and is reset when a query chain ends.
	 */
	protected int countOfQueryAllNotes = 0;

	public NoteDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * The inner join drops notes whose subjectid has no C_SUBJECT row. The returned cursor is not
	 * closed here.
	 */
	public Cursor queryNotesBySubjectIdFromDb(String uid, String subjectId) {
		String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime "
				+ ",b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a.updateTime desc;";

		String[] arg = { uid, subjectId };

		return DatabaseUtil.getInstance().rawQuery(sql, arg);
	}

	/**
	 * Same as the per-subject query but covers every subject of the user, newest updateTime first.
	 */
	public Cursor queryAllNotesFromDb(String uid) {
		String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime "
				+ ",b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a.updateTime desc;";

		String[] arg = { uid };

		return DatabaseUtil.getInstance().rawQuery(sql, arg);
	}

	// 根据uid查询所有的笔记：本地数据库没有时从线上获取后重新查询
	public void queryAllNotes(final String uid, final Callback callback) {
		// A null or empty uid fails at once without touching the database or the network.
		if (TextUtils.isEmpty(uid)) {
			if (callback != null) {
				callback.onFailure("请先登录");
			}
			return;
		}

		Cursor cursor = queryAllNotesFromDb(uid);
		if (cursor != null) {
			// A non-empty cursor is handed to the callback still open, and the counter is reset
			// because the chain has ended.
			if (cursor.getCount() > 0) {
				countOfQueryAllNotes = 0;
				if (callback != null) {
					callback.onSuccess(cursor);
				}
			} else {
				// An empty cursor is closed before fetching, because the retry opens a new one.
				cursor.close();
				getAllNotesFromNet(uid, new Callback() {
					@Override
					public void onSuccess(Object obj) {
						// Post-increment makes the chain fetch at most three times. The count goes
						// from 0 to 1 and then from 1 to 2 with a re-query each time, and on the
						// third empty result 2<2 is false, so the count is reset and the chain
						// ends with a failure.
						if (countOfQueryAllNotes++ < 2) {
							queryAllNotes(uid, callback);
						} else {
							countOfQueryAllNotes = 0;
							if (callback != null) {
								callback.onFailure("暂无笔记");
							}
						}
					}

					@Override
					public void onFailure(String msg) {
						// A network failure also resets the counter, so the next queryAllNotes
						// call starts with the full number of retries.
						countOfQueryAllNotes = 0;
						if (callback != null) {
							callback.onFailure(msg);
						}
					}
				});
			}
		} else {
			Log.d("note", "cursor is null ,get all notes from net");
			// A null cursor takes the same fetch-and-retry path as an empty one.
			getAllNotesFromNet(uid, new Callback() {

				@Override
				public void onSuccess(Object obj) {
					if (countOfQueryAllNotes++ < 2) {
						queryAllNotes(uid, callback);
					} else {
						countOfQueryAllNotes = 0;
						if (callback != null) {
							callback.onFailure("暂无笔记");
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					countOfQueryAllNotes = 0;
					if (callback != null) {
						callback.onFailure(msg);
					}
				}
			});
		}
	}

	/**
	 * Success only means a response arrived and was passed to Parser, and the callback gets null,
	 * so callers must query the database for the data. An HTTP error reports an empty message.
	 */
	public void getAllNotesFromNet(final String uid, final Callback callback) {
		if (!NetUtil.detectAvailable(context)) {
			if (callback != null) {
				callback.onFailure("请检查网络是否连接");
			}
		} else {
			String url = NoteApi.getNotesUrl(uid);
			Log.d("note", url);

			// 发送请求
			Request<String> request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					Log.d("note", result);
					Parser.getParser(context).parserNotes(result, uid);
					if (callback != null) {
						callback.onSuccess(null);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (callback != null) {
						callback.onFailure("");
					}
				}
			});

			BaseApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * String.valueOf turns a null cwareId or videoId into the text "null" instead of a null
	 * argument. The ids are filtered in WHERE, and the user and subject match in the join's ON
	 * clause.
	 */
	public Cursor queryNote(String uid, String cwareId, String videoId) {
		String sql = "select a._id,a.userid,a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updateTime "
				+ ",b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid where a.cwareid=? and a.videoid=? order by a.updateTime desc;";

		String[] arg = { uid, String.valueOf(cwareId), String.valueOf(videoId) };

		return DatabaseUtil.getInstance().rawQuery(sql, arg);
	}

	/**
	 * Deletes every row that matches all three columns. As with queryNote, null ids become the
	 * string "null".
	 */
	public void deleteNoteByUidAndCwareIdAndVideoIdFromDb(String uid, String cwareId, String videoId) {
		context.getContentResolver().delete(
				NoteContentProvider.CONTENT_URI,
				String.format("%s=? and %s=? and %s=?", "userid", "cwareid", "videoid"),
				new String[] { String.valueOf(uid), String.valueOf(cwareId), String.valueOf(videoId) });
	}

	/**
	 * Only this server call is made, and the local database is left unchanged. The delete succeeds
	 * only when the JSON code is 1. Unparsable JSON gives -1 and a missing code gives 0, and both
	 * report failure with an empty message.
	 */
	public void deleteNoteByCwareIdAndVideoId(final String uid, ArrayList<VideoIDs> idList, final Callback callback) {
		if (!NetUtil.detectAvailable(context)) {
			if (callback != null) {
				callback.onFailure("请检查网络是否连接");
			}
		} else {
			String idsStr = Util.createVideoIDs(idList, uid);
			String url = NoteApi.deleteNotesUrl(uid, idsStr);
			Log.d("note", url);

			// 发送请求
			Request<String> request = new StringRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					Log.d("note", result);
					if (parseDeleteNoteResult(result) == 1) {
						if (callback != null) {
							callback.onSuccess(null);
						}
					} else {
						if (callback != null) {
							callback.onFailure("");
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (callback != null) {
						callback.onFailure("");
					}
				}
			});

			BaseApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * The server receives the video id after StringUtil.formatVid, while the local delete matches
	 * the raw videoId passed in. The local row is removed only after the server confirms.
	 */
	public void deleteNoteByCwareIdAndVideoId(final String uid, final String cwareId, final String videoId, final Callback callback) {
		ArrayList<VideoIDs> idList = new ArrayList<VideoIDs>();
		VideoIDs videoID = new VideoIDs();
		videoID.setCwareID(cwareId);
		videoID.setVideoID(StringUtil.formatVid(videoId));
		idList.add(videoID);

		deleteNoteByCwareIdAndVideoId(uid, idList, new Callback() {
			@Override
			public void onSuccess(Object obj) {
				deleteNoteByUidAndCwareIdAndVideoIdFromDb(uid, cwareId, videoId);
				if (callback != null) {
					callback.onSuccess(obj);
				}
			}

			@Override
			public void onFailure(String msg) {
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * The uid, cwareId, videoName, content and subjectId arguments are trimmed when the parameters
	 * are built, so a null one throws before anything is enqueued.
	 */
	public void saveNoteByNet(final String uid, final String cwareId, final String videoId, final String videoName, String subjectId, String content,
			final Callback callback) {
		if (!NetUtil.detectAvailable(context)) {
			if (callback != null) {
				callback.onFailure("请检查网络是否连接");
			}
		} else {
			// 发送请求的URL
			String url = NoteApi.courseApiUrl + NoteApi.noteSubmitUrl;
			// 创建提交笔记的请求对象
			NoteSubmitRequest request = new NoteSubmitRequest(context, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (callback != null) {
						callback.onFailure("");
					}
				}
			}, new Response.Listener<Note>() {
				@Override
				public void onResponse(Note note) {
					// Every Note field is trimmed, so a null field in the server reply throws here
					// before the database is written.
					if (note != null) {
						ContentValues values = new ContentValues();

						values.put("content", note.getNoteContent().trim());
						values.put("updateTime", note.getCreatTime().trim());
						values.put("userid", note.getUserid().trim());
						values.put("subjectid", note.getSubjectid().trim());
						values.put("videoname", note.getPointName().trim());
						values.put("videoid", note.getVideoid().trim());
						values.put("cwareid", note.getCwareid().trim());

						// The old row is matched on the caller's uid, cwareId and raw videoId,
						// while the new row takes its values from the server's reply.
						saveNewNote(uid, cwareId, videoId, values);

						if (callback != null) {
							callback.onSuccess(null);
						}
					} else if (callback != null) {
						callback.onFailure("");
					}
				}
			});

			// The same time string goes into the hash and into the "time" parameter, so the two
			// always agree.
			String PRIVATE_KEY = Preference.getInstance_2().readPrivateKey();
			String time = DateUtil.getString(new Date());
			String videoID = StringUtil.formatVid(videoId);
			String cwareID = cwareId;
			// pkey ＝ uid + videoID + cwareID + time+ private_key
			String pkey = MD5.getMD5(uid + videoID + cwareID + time + PRIVATE_KEY);

			// Parameters are put into the map returned by getParams after the request is built but
			// before it is enqueued.
			Map<String, String> params = request.getParams();
			params.put("pkey", pkey.trim());
			params.put("time", time.trim());
			params.put("uid", uid.trim());
			params.put("cwareID", cwareID.trim());
			params.put("videoID", videoID.trim());
			params.put("videoName", videoName.trim());
			params.put("content", content.trim());
			params.put("courseID", subjectId.trim());
			BaseApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * Returns null unless the JSON parses and its code equals the string "1". Missing fields
	 * become empty strings because optString defaults to "".
	 */
	protected ContentValues parseUploadNoteResult(String json) {
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ContentValues values = null;

		if (object != null && "1".equals(object.optString("code"))) {
			values = new ContentValues();

			values.put("content", object.optString("content"));
			values.put("updateTime", object.optString("updateTime"));
			values.put("userid", object.optString("uid"));
			values.put("subjectid", object.optString("courseID"));
			values.put("videoname", object.optString("videoName"));
			values.put("videoid", object.optString("videoID"));
			values.put("cwareid", object.optString("cwareID"));
		}

		return values;
	}

	/**
	 * For {"code":1} this returns 1. It returns -1 when parsing fails and 0 when the key is
	 * missing, because optInt defaults to 0.
	 */
	protected int parseDeleteNoteResult(String json) {
		int code = -1;
		try {
			JSONObject object = new JSONObject(json);
			code = object.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Deleting before inserting replaces any earlier note with the same user, cware and video ids
	 * rather than adding a second row.
	 */
	public void saveNewNote(String uid, String cwareId, String videoId, ContentValues values) {
		context.getContentResolver().delete(NoteContentProvider.CONTENT_URI, "userid=? and cwareid=? and videoid=?",
				new String[] { String.valueOf(uid), String.valueOf(cwareId), String.valueOf(videoId) });
		context.getContentResolver().insert(NoteContentProvider.CONTENT_URI, values);
	}
}
