/*
 * Describes one pie-chart slice: a color string, a label, start and sweep angles in degrees, and a
 * flag for whether drawing has finished.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import java.io.Serializable;

/**
 * 饼图信息显示实体类封装
 */
public class PieItem implements Serializable{
	private static final long serialVersionUID = -547839057105993240L;
	
	public static final String BLUE = "#2F9FD8";
	public static final String RED = "#ED545B";
	public static final String YELLOW = "#FEC11C";
	
	//of color
	public String color;
	/** 扇形显示名 */
	public String text;
	/**扫过的度数*/
	public float sweepAngle;
	/**开始的度数 */
	public float startAngle;
	/**
	 * 360 / 100 gives 3.6 degrees per percentage point; for example, 25% maps to 90 degrees.
	 */
	private float unit=360f/100;// 每度
	
	public boolean isDrawFinish;//是否绘制完毕
	
	
	
	public PieItem() {
		super();
		sweepAngle=0;
		startAngle=0;
	}
	
	/**
	 * startAngle is left at its default of 0.
	 */
	public PieItem(String color,String text,float sweepAngle) {
		super();
		this.color=color;
		this.text=text;
		this.sweepAngle=sweepAngle;
	}
	
}
