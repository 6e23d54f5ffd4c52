/*
 * Serializable order summary: four float amounts, a course count and a list of Subject.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean24 implements Serializable{
	
	private static final long serialVersionUID = 10121L;
	/**
	 * 订单金额
	 */
	public float orderMoney;
	/**
	 * 应缴金额
	 */
	public float needMoney;
	/**
	 * 账户余额
	 */
	public float accountBalance;
	/**
	 * 代用券余额
	 */
	public float cardBalance;
	/**
     * 订单的课程数
     */
    public int orderNum;

    /**
     * Null until assigned; orderNum is stored separately and is not derived from this list's size.
     */
    public ArrayList<Subject> courseList;
	
}
