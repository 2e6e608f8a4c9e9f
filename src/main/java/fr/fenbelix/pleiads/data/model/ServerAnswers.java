package fr.fenbelix.pleiads.data.model;

import java.util.HashMap;
import java.util.Map;

/** The answers to a story's poll, as they are posted: question id to answer. */
public class ServerAnswers {

	private String id;
	private String brickId;
	private String userId;
	/**
	 * Starts empty and is filled in place through getAnswers(); no setter replaces this map.
	 */
	private Map<String, String> answers = new HashMap<String, String>();

	public void setId(String id) {
		this.id = id;
	}

	public void setBrickId(String brickId) {
		this.brickId = brickId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Map<String, String> getAnswers() {
		return answers;
	}
}
