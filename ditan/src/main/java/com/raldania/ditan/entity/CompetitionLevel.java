/*
 * Describes one competition parsed from the list reply: id, title, content, thumbnail path, start
 * and finish times, and its prize levels. Every field is a string. Levels are read by list
 * position, first prize first, as CompetitionTypeSoon does. The class is Serializable so it can be
 * passed as an intent extra.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 比赛（compPage的data），level为各等奖：count名额，integral奖励积分
public class CompetitionLevel implements Serializable {
	private String id;
	private String title;
	private String content;
	private String thumbnail;
	private String createTime;
	private String finishTime;
	private ArrayList<Level> level;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public ArrayList<Level> getLevel() {
		return level;
	}

	// 奖项等级
	public static class Level implements Serializable {
		private String count;
		private String integral;

		public String getCount() {
			return count;
		}
		public String getIntegral() {
			return integral;
		}
	}
}
