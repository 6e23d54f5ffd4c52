/*
 * Saves and loads one serialized object per user, subject and optional model name, in a cache
 * folder on external storage named by the faqcachepath config property. Both methods build the
 * file name the same way, so a read must pass the modelName used by the save. Both do nothing when
 * the card is unavailable.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.os.Environment;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**存储缓存
 *
 */
public class CacheUtil {
	// Faq   缓存的文件路径
	// 问答列表缓存
	private static String saveCoursePath;
	private static final String TAG = "CacheUtil";
	static {
		// Resolved once at class load, so later changes to the config property or storage root are
		// not picked up.
		saveCoursePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BaseConfig.getInstance().getConfig().getProperty("faqcachepath") + File.separator;
	}

	public static void saveCache(Object data, String modelName) {
		if (!SDCardUtil.detectAvailable())
			return;
		File fileCache = null;
		if(StringUtil.isEmpty(modelName)){
		   // The name is uid, then subject id, then modelName, e.g. uid 12, subject 3 and "list"
		   // give "123list".
		   fileCache = new File(saveCoursePath, String.valueOf(AppSettings.getUid())+AppSettings.getSubjectId());
		}else{
			fileCache = new File(saveCoursePath, String.valueOf(AppSettings.getUid())+AppSettings.getSubjectId()+modelName);
		}
		if (!fileCache.getParentFile().exists()) {
			fileCache.getParentFile().mkdirs();
		}
		// data must be Serializable; otherwise writeObject throws NotSerializableException, an
		// IOException that is only logged. Closing oos also closes fos, and the finally block
		// closes fos if writing failed.
		try {
			FileOutputStream fos = new FileOutputStream(fileCache);
			ObjectOutputStream oos;
			try {
				oos = new ObjectOutputStream(fos);
	            oos.writeObject(data);
	            oos.close();
			} finally {
				fos.close();
			}
            com.obdera.frame.log.Logger.i(TAG, "写入缓存成功");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			com.obdera.frame.log.Logger.i(TAG, "文件目录不正确");
		} catch (IOException e) {
			e.printStackTrace();
			com.obdera.frame.log.Logger.i(TAG, "写入缓存失败");
		}
	}

	public static Object readCache(String modelName) {
		if (!SDCardUtil.detectAvailable())
			return null;
		File fileCache = null;
		if(StringUtil.isEmpty(modelName)){
		    fileCache = new File(saveCoursePath, String.valueOf(AppSettings.getUid())+AppSettings.getSubjectId());
		}else{
			fileCache = new File(saveCoursePath, String.valueOf(AppSettings.getUid())+AppSettings.getSubjectId()+modelName);
		}
		// Returns null when the card is unavailable, no file exists, or opening, reading or
		// resolving the class fails; callers must cast the result.
		Object fList = null;
		try {
			if (fileCache.exists()) {
				FileInputStream fis = new FileInputStream(fileCache);
				try {
					ObjectInputStream ois = new FaqCacheInputStream(fis);
					fList = ois.readObject();
				} finally {
					fis.close();
				}
				com.obdera.frame.log.Logger.i(TAG, "读取缓存成功");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			com.obdera.frame.log.Logger.i(TAG, "文件目录不正确");
		} catch (IOException e) {
			e.printStackTrace();
			com.obdera.frame.log.Logger.i(TAG, "读取缓存失败");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			com.obdera.frame.log.Logger.i(TAG, "对象解析失败");
		}
		return fList;
	}
}
