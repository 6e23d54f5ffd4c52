package com.obdera.chinaacc.mobileClass.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷部分 / 答题卡分组: one part of a paper (qz_paper_part) or one group of the answer card. name
 * holds partID, code partName, title paperID, tag sequence, extra quesViewType; items the ids of
 * the group's questions.
 */
public class TagBundle implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String title;
	private String tag;
	private String extra;
	public List<String> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
