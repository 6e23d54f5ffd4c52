/*
 * Runs off the UI thread to group the given subject IDs under their majors, then posts the result
 * back through a Handler. IDs are deduplicated, each one is looked up in the local database, and
 * each subject is attached to every major whose majorid matches its own. Only majors that end up
 * with at least one subject are sent, as the obj of a SUBJECT_REQUEST_SUCCESS message. Any
 * exception sends SUBJECT_REQUEST_FAIL instead.
 */
package com.obdera.chinaacc.mobileClass.phone.note.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.bean.Major;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 专业科目列表
 */
public class SubjectListThread implements Runnable {

	private DBService dbService;

	private ArrayList<String> subjects;

	private Handler handler;

	public static final int SUBJECT_REQUEST_SUCCESS = 1;

	public static final int SUBJECT_REQUEST_FAIL = -1;

	public SubjectListThread(Context _context, Handler _handler,
			ArrayList<String> _subjects) {
		this.handler = _handler;
		this.subjects = _subjects;
		this.dbService = new DBService(_context);
	}

	@Override
	public void run() {
		try{
			// 去重
			Set<String> subjectIds = new HashSet<String>();
			// 从本地获取科目
			ArrayList<Subject> subjectList = new ArrayList<Subject>();
			ArrayList<Major> temp = new ArrayList<Major>();
			for (String subjectid : subjects) {
				subjectIds.add(subjectid);
			}
			// Because the set drops repeats, the input [a, b, a] loads two subjects, so the same
			// ID is not attached to a major twice.
			for (String subId : subjectIds) {
				Subject subject = DBService.getSubjectById(subId);
				subjectList.add(subject);
			}

			// 设置专业下面的科目
			ArrayList<Major> majors = dbService.getMajorList();
			for (int i = 0; i < majors.size(); i++) {
				Major major = majors.get(i);
				for (int j = 0; j < subjectList.size(); j++) {
					if (subjectList.get(j).getMajorid()
							.equals(major.getMajorid())) {
						major.getSubjects().add(subjectList.get(j));
					}
				}
			}
			for (Major major : majors) {
				if (major.getSubjects().size() > 0) {
					temp.add(major);
				}
			}
			Message msg = new Message();
			msg.what = SUBJECT_REQUEST_SUCCESS;
			msg.obj = temp;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(SUBJECT_REQUEST_FAIL);
		}
	}
}
