/*
 * Chooses, for each kind of request, the parser object that turns its raw response into a typed
 * result. getInstance lazily creates one DefaultDataLoaderFactory and keeps it for the process.
 * The field initializers build one parser per result kind and hand each one the factory itself, so
 * the same parser objects serve every later request. Callers take a raw DataLoader from getLoader
 * and call load with the response.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.DisplayDefaults;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;

import java.util.List;
import java.util.Map;

public abstract class DataLoaderFactory {
	
	public interface DataLoader<T> {
		T load(Context context,RequestConfig config, Object resp);
	}
	
	/**
	 * Set only inside the synchronized getInstance, which checks it for null.
	 */
	private static DataLoaderFactory instance = null;
	
	/**
	 * Field initializers run before any constructor body, so every parser exists by the time a
	 * subclass constructor returns.
	 */
	private DataLoader<List<Object>> cwareLoader = new CourseQueryParser(this);
	private DataLoader<List<Major>> subjectLoader = new KeyCourseListParser(this);
	private DataLoader<String> keyLoader = new StringResultParser(this);
	private DataLoader<Map<String, Object>> cwareDetailLoader = new CourseVideoMapParser(this);
	private DataLoader<Object> uploadKeyLoader = new PassthroughParser(this);
	private DataLoader<List<com.obdera.frame.bean.RecommendApp>> recommendLoader = new RecommendListParser(this);
	private DataLoader<DisplayDefaults> userReportLoader = new UserStudyParser(this);
	private DataLoader<String> userUploadLoader = new ResponseCodeParser(this);
	private DataLoader<VerifyCodeManager.VerifyInfo> codeLoader = new LoginResultParser(this);
	private DataLoader<VerifyCodeManager.VerifyInfo> userUpdateLoader = new ModifyInfoParser(this);
	
	private DataLoader<List<Major>> courseQueryLoader = new SubjectListParser(this);
	private DataLoader<List<Object>> cwareQueryLoader = new CourseVideoParser(this);
	private DataLoader<List<VideoChapter>> videoChaptersLoader = new CwareListParser(this);
	
	
	DataLoaderFactory(){
		
	}
	
	public static synchronized DataLoaderFactory getInstance(){
		if(instance==null){
			instance = new DefaultDataLoaderFactory();
		}
		return instance;
	}
	
	/**
	 * Returns a raw DataLoader, so the caller chooses the result type. A listed-out RequestType
	 * constant returns null. A null request, or any RequestSource that is not a RequestType, goes
	 * to the QueryType cast: null then throws NullPointerException at the switch, and another type
	 * throws ClassCastException.
	 */
	public DataLoader getLoader(RequestSource request){
		if(request instanceof RequestApi.RequestType){
			switch ((RequestApi.RequestType)request) {
			case Cware:
				return cwareLoader;
			case Subject:
				return subjectLoader;
			case Key:
				return keyLoader;
			case CwareDetail:
				return cwareDetailLoader;
			case Upload_Key:
				
				return uploadKeyLoader;
			case Recommend:
				
				return recommendLoader;
			case UserReport:
				
				return userReportLoader;
			case User_Upload:
				
				return userUploadLoader;
			// Both constants share one parser, so both yield a VerifyInfo built the same way.
			case GetCode:
			case Reset_Password:
				return codeLoader;
			case Update_User_Info:
			case Update_Password:
				return userUpdateLoader;
			}
		}else{
			switch ((RequestApi.QueryType) request) {
			case Query_Course:
				return courseQueryLoader;
			case Query_Cware:
				return cwareQueryLoader;
			case Query_VideoChapters:
				
				return videoChaptersLoader;
			}
		}
		
		return null;
	}
}
