package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.cwarepackage.download.model.Queue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载队列: the lectures waiting for DownloadService, in the order added, and the one it fetches
 * now. The Downloaders add and remove entries on the main thread while the service's worker
 * thread takes them, so every call is synchronized and the queue is handed out as a copy.
 */
public class DownloadQueueManager {

	private static final List<Queue> queues = new ArrayList<Queue>();

	private static Queue currentQueue; // 正在下载的条目

	private static DownloadBaseService baseService;

	public static synchronized void setBaseService(DownloadBaseService service) {
		baseService = service;
	}

	public static synchronized DownloadBaseService getBaseService() {
		return baseService;
	}

	/** 加入队列; a lecture already queued (same courseware and position) is not added twice. */
	public static synchronized void addQueue(Queue queue) {
		for (Queue q : queues) {
			if (q.getCwareID().equals(queue.getCwareID()) && q.getIndex().equals(queue.getIndex())) {
				return;
			}
		}
		queues.add(queue);
	}

	public static synchronized List<Queue> getDownloadQueue() {
		return new ArrayList<Queue>(queues);
	}

	public static synchronized void removeQueue(Queue queue) {
		queues.remove(queue);
	}

	public static synchronized void removeQueue(String cwareID, Index index) {
		Iterator<Queue> iterator = queues.iterator();
		while (iterator.hasNext()) {
			Queue q = iterator.next();
			if (q.getCwareID().equals(cwareID) && q.getIndex().equals(index)) {
				iterator.remove();
			}
		}
	}

	public static synchronized void clearDownloadQueue() {
		queues.clear();
	}

	public static synchronized Queue getCurrentQueue() {
		return currentQueue;
	}

	public static synchronized void setCurrentQueue(Queue queue) {
		currentQueue = queue;
	}

	/** 同步正在下载的列表: fills downloadings with the positions of the courseware's queued lectures. */
	public static synchronized void updateDownloadings(List<Index> downloadings, String cwareID) {
		downloadings.clear();
		for (Queue q : queues) {
			if (q.getCwareID().equals(cwareID)) {
				downloadings.add(q.getIndex());
			}
		}
	}
}
