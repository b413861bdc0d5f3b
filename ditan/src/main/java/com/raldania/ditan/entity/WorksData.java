/*
 * Holds one collected work listed under collection type 3: the ids id, cId and compId, plus image,
 * title, content and state, all strings with getters only. It is filled reflectively and is
 * Serializable, so it can be passed in an Intent.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;

// 收藏的作品（collectPage typeId 3）
public class WorksData implements Serializable {
	private String id;
	private String cId;
	private String image;
	private String title;
	private String content;
	private String state;
	private String compId;

	public String getId() {
		return id;
	}
	public String getcId() {
		return cId;
	}
	public String getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getState() {
		return state;
	}
	public String getCompId() {
		return compId;
	}
}
