/*
 * Holds one week's start and end dates plus count, time and point values for the chart. getScore,
 * getStartDate and getEndDate override WeekScore so they return this object's own fields.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

import com.obdera.chinaacc.mobileClass.phone.report.data.WeekScore;

/**
 * One week's bucket for the chart, matched to other buckets by the exact startDay string. It is
 * the week RecordView draws: score and dates read its own fields.
 */
public class OneObject extends WeekScore {
    // 周的开始时间
    private String startDay;

    // 周的结束时间
    private String endDay;

    private int pointValue;

    private int exeCount;
    
    private int exeTime;

    private String type;

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public int getPointValue() {
    	
    	// Type "0" reports exeCount and "1" reports exeTime, and the choice is written into
    	// pointValue, so a value from setPointValue is replaced on the next read; null or any
    	// other type returns the last stored value. E.g. setPointValue(5), exeCount 3, type "0"
    	// gives 3.
    	if(type!=null){
    		if("0".equals(type)){
    			pointValue = exeCount;
    		}else if("1".equals(type)){
    			pointValue = exeTime;
    		}
    	}
        return pointValue;
    }

    public int getExeCount() {
		return exeCount;
	}

	public void setExeCount(int exeCount) {
		this.exeCount = exeCount;
	}

	public int getExeTime() {
		return exeTime;
	}

	public void setExeTime(int exeTime) {
		this.exeTime = exeTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getScore() {
		return getPointValue();
	}

	@Override
	public String getStartDate() {
		return startDay;
	}

	@Override
	public String getEndDate() {
		return endDay;
	}

}
