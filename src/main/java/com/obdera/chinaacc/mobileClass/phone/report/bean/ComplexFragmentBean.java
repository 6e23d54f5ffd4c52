/*
 * Wraps a ComplexInfoCell and two beat-percentage values in an Observable, so views registered on
 * it can be told when new summary data arrives. execNotify marks the object changed and notifies
 * the observers. Because hasChanged is forced to true, a direct notifyObservers call also reaches
 * them. The getScore-style accessors read the wrapped cell's fields and return an empty string
 * when the cell is null.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;
import java.util.Observable;

/**
 * 响应综合信息界面的实体类
 */
public class ComplexFragmentBean extends Observable implements Serializable,CommandNotify{
	private static final long serialVersionUID = 2938385839996925129L;
	/** 综合信息 */
	private ComplexInfoCell complexInfo = new ComplexInfoCell();
	/** 完成课程数 超过百分比 */
	private float courseBeatPeoplepPercent;
	/** 做题数 超过百分比 */
	private float quesBeatPeoplepPercent;

	@Override
	public boolean hasChanged() {//强制可更新
		// java.util.Observable.notifyObservers skips its observers unless this returns true, so
		// forcing true lets every notification through.
		return true;
	}
	@Override
	public void execNotify() {
		setChanged();
		notifyObservers();//定义变化时,处理业务逻辑
	}
	
	
	public ComplexInfoCell getComplexInfo() {
		return complexInfo;
	}
	public void setComplexInfo(ComplexInfoCell complexInfo) {
		this.complexInfo = complexInfo;
	}
	public float getCourseBeatPeoplepPercent() {
		return courseBeatPeoplepPercent;
	}
	public void setCourseBeatPeoplepPercent(float courseBeatPeoplepPercent) {
		this.courseBeatPeoplepPercent = courseBeatPeoplepPercent;
	}
	
	public float getQuesBeatPeoplepPercent() {
		return quesBeatPeoplepPercent;
	}
	public void setQuesBeatPeoplepPercent(float quesBeatPeoplepPercent) {
		this.quesBeatPeoplepPercent = quesBeatPeoplepPercent;
	}
	//暴露的接口方法封装
	public String getScore() {
		// This reads the public field, not ComplexInfoCell.getScore. A cell whose score was set to
		// null therefore yields null here, not "0"; only a null cell gives "".
		return complexInfo!=null?complexInfo.score:"";
	}
	public String getImgurl() {
		return complexInfo!=null?complexInfo.imgurl:"";
	}
	public String getPrompt() {
		return complexInfo!=null?complexInfo.prompt:"";
	}
	public String getTeacherName() {
		return complexInfo!=null?complexInfo.teacherName:"";
	}
	public String getLecturePrompt() {
		return complexInfo!=null?complexInfo.lecturePrompt:"";
	}
}
