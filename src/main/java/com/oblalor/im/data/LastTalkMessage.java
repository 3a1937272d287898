/*
 * Builds the entries of the recent-chat list from IMUserListTable query results. Each IMData
 * becomes a LastTalkMessage whose PersonMessage is filled from the conversation's pair user. The
 * getLastTalks overloads differ only in how they query (paged, by type, by explicit ids, or all),
 * and all of them go through getLastTalkMsgByFromDB. getLastTalkMsg instead works on a copy of the
 * IMData and always creates a PersonMessage.
 */
package com.oblalor.im.data;

import android.content.Context;

import com.oblalor.android.exwebim.data.IMData;
import com.oblalor.android.exwebim.data.IMUser;
import com.oblalor.android.exwebim.data.database.IMUserListTable;
import com.oblalor.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 表示最近人、群聊天列表项
 */
public class LastTalkMessage {
	/**
	 * 人、群聊天列表项的人员信息
	 */
	public PersonMessage mPersonMsg;
	/**
	 * 聊天对话的基本信息
	 */
	public IMData mImData;

	/**
	 * 最后一条消息的内容
	 */
	public IMMessage mLastContent;

	/**
	 * 返回最近聊天对话列表
	 * @param userId 当前聊天对话用户
	 * @param context 调取该方法的Activity
	 * @param talkType 对话类型
	 * @param curPage 结果当前页码
	 * @param pageSize 每页结果数目
	 */
	public static List getLastTalks(String userId, Context context,
			int talkType, int curPage, int pageSize) {
		// The query result is walked from its last element to its first, so the list comes out in
		// reverse. A null query result gives null rather than an empty list.
		List<LastTalkMessage> lastTalkMsgs = null;
		Vector<IMData> imDataList = IMUserListTable.queryTalksByPage(context, userId,
				talkType, curPage, pageSize);
		if (imDataList != null) {
			lastTalkMsgs = new ArrayList<LastTalkMessage>();
			for (int lstIndex = imDataList.size() - 1; lstIndex >= 0; lstIndex--) {
				IMData imData = imDataList.elementAt(lstIndex);
				LastTalkMessage lastTalkMsg = getLastTalkMsgByFromDB(imData,
						context, userId, imData.getTalkId(context));
				if (lastTalkMsg != null) {
					lastTalkMsgs.add(lastTalkMsg);
				}
			}
		}
		return lastTalkMsgs;
	}
	/**
	 * 返回最近聊天对话列表
	 * @param userId 当前聊天对话用户
	 * @param context 调取该方法的Activity
	 * @param talkType 对话类型
	 */
	public static List getLastTalks(String userId, Context context,
			int talkType) {
		List<LastTalkMessage> lastTalkMsgs = null;
		Vector<IMData> imDataList = IMUserListTable.queryTalksByType(context, userId,
				talkType);
		if (imDataList != null) {
			lastTalkMsgs = new ArrayList<LastTalkMessage>();
			for (int lstIndex = imDataList.size() - 1; lstIndex >= 0; lstIndex--) {
				IMData imData = imDataList.elementAt(lstIndex);
				LastTalkMessage lastTalkMsg = getLastTalkMsgByFromDB(imData,
						context, userId, imData.getTalkId(context));
				if (lastTalkMsg != null) {
					lastTalkMsgs.add(lastTalkMsg);
				}
			}
		}
		return lastTalkMsgs;
	}
	
	/**
	 * 根据用户userId和对话ID列表，查询数据库，获得最近聊天对话
	 * @param userId 当前聊天对话用户
	 * @param forignKey 对话的ID列表，用于查询IMUserList表
	 * @param context  调取该方法的Activity
	 */
	public static List getLastTalks(String userId, List<String> forignKey,
			Context context) {
		// Ids are read from last to first, and null ids or ids with no stored talk are skipped.
		// Null or empty input returns null, while ids that all miss give an empty list.
		Vector<IMData> imDatas = null;
		List<LastTalkMessage> lastTalkMsgs = null;
		if (forignKey != null && forignKey.size() > 0) {
			imDatas = new Vector<IMData>();
			for (int i = forignKey.size() - 1; i >= 0; i--) {
				String entityId = forignKey.get(i);
				if (entityId == null) {
					continue;
				}
				IMData temp = IMUserListTable.queryTalkDetail(userId, entityId);
				if (temp != null) {
					imDatas.add(temp);
				}
			}
			if (imDatas != null) {
				lastTalkMsgs = new ArrayList<LastTalkMessage>();
				for (int i = 0, size = imDatas.size(); i < size; i++) {
					IMData imData = imDatas.elementAt(i);
					LastTalkMessage lastTalkMsg = getLastTalkMsgByFromDB(imData,
							context, userId, imData.getTalkId(context));
					if (lastTalkMsg != null) {
						lastTalkMsgs.add(lastTalkMsg);
					}
				}
			}
		}
		return lastTalkMsgs;
	}

	/**
	 * 返回最近聊天对话列表
	 * @param userId 当前聊天对话用户
	 * @param context 调取该方法的Activity
	 */
	public static List getLastTalks(String userId, Context context) {
		List<LastTalkMessage> lastTalkMsgs = null;
		Vector<IMData> imDataList = IMUserListTable.queryAllTalks(context, userId);
		if (imDataList != null) {
			lastTalkMsgs = new ArrayList<LastTalkMessage>();
			for (int lstIndex = imDataList.size() - 1; lstIndex >= 0; lstIndex--) {
				IMData imData = imDataList.elementAt(lstIndex);
				LastTalkMessage lastTalkMsg = getLastTalkMsgByFromDB(imData,
						context, userId, imData.getTalkId(context));
				if (lastTalkMsg != null) {
					lastTalkMsgs.add(lastTalkMsg);
				}
			}
		}
		return lastTalkMsgs;
	}

	/**
	 * 返回给定IMData对象的聊天项
	 */
	public static LastTalkMessage getLastTalkMsg(IMData imData, Context context) {
		// Unlike getLastTalkMsgByFromDB, the PersonMessage exists even without a pair user, and
		// company is copied unfiltered. Area example: district "A" and street "B" give "A-B"; only
		// "A" gives "A-"; only "B" gives "B".
		LastTalkMessage lastTalkMsg = null;
		if (imData != null) {
			lastTalkMsg = new LastTalkMessage();
			lastTalkMsg.mImData = createIMData(imData);
			lastTalkMsg.mPersonMsg = new PersonMessage();
			IMUser user = imData.getPairUser(context);
			if (user != null) {
				lastTalkMsg.mPersonMsg.mName = user.name;
				if (!StringUtils.isEmpty(user.districtName)) {
					lastTalkMsg.mPersonMsg.mArea = user.districtName + "-";
				}
				if (!StringUtils.isEmpty(user.streetName)) {
					lastTalkMsg.mPersonMsg.mArea = (lastTalkMsg.mPersonMsg.mArea == null ? ""
							: lastTalkMsg.mPersonMsg.mArea) + user.streetName;
				}
				lastTalkMsg.mPersonMsg.mCompanyName = user.company;
				lastTalkMsg.mPersonMsg.mStars = user.creditScore;
				lastTalkMsg.mPersonMsg.mPhone = user.phone;
				lastTalkMsg.mPersonMsg.mHeadFilePath = user.picUrl;
			}
		}
		return lastTalkMsg;
	}

	/**
	 * Copies only the listed fields by reference, so msgs is shared with the source object. Other
	 * fields keep their defaults.
	 */
	private static IMData createIMData(IMData imdata) {
		IMData tmp = new IMData();
		tmp.fromUser = imdata.fromUser;
		tmp.imUserListId = imdata.imUserListId;
		tmp.msg = imdata.msg;
		tmp.msgNewCount = imdata.msgNewCount;
		tmp.msgs = imdata.msgs;
		tmp.pairName = imdata.pairName;
		tmp.post = imdata.post;
		tmp.remarkName = imdata.remarkName;
		tmp.talk = imdata.talk;
		tmp.toUser = imdata.toUser;
		return tmp;
	}
	
	/**
	 * 根据imData创建一个LastTalkMessage对象
	 */
	public static LastTalkMessage getLastTalkMsgByFromDB(IMData imData,
			Context context, String userId, String entityId) {
		LastTalkMessage lastTalkMsg = null;
		if (imData != null) {
			lastTalkMsg = new LastTalkMessage();
			lastTalkMsg.mImData = imData;
			lastTalkMsg.mPersonMsg = createPerMsg(imData, context);
		}
		return lastTalkMsg;
	}

	/**
	 * Returns null without a pair user. A company of "null" or empty keeps the "" default.
	 */
	private static PersonMessage createPerMsg(IMData imdata, Context context) {
		IMUser user = imdata.getPairUser(context);
		PersonMessage perMsg = null;
		if (user != null) {
			perMsg = new PersonMessage();
			perMsg.mName = user.name;
			if (!StringUtils.isEmpty(user.districtName)) {
				perMsg.mArea = user.districtName + "-";
			}
			if (!StringUtils.isEmpty(user.streetName)) {
				perMsg.mArea = (perMsg.mArea == null ? "" : perMsg.mArea)
						+ user.streetName;
			}
			if (!StringUtils.isEmpty(user.company)
					&& !"null".equals(user.company)) {
				perMsg.mCompanyName = user.company;
			}
			perMsg.mStars = user.creditScore;
			perMsg.mPhone = user.phone;
			perMsg.mHeadFilePath = user.picUrl;
		}
		return perMsg;
	}
}
