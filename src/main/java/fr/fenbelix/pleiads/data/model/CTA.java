package fr.fenbelix.pleiads.data.model;

import android.text.TextUtils;

/** Where a tap leads: another brick of the story (INTERNAL, the url holds its id), a deep link, or a web page. */
public class CTA {

	public enum TYPE {
		INTERNAL("internal"), DEEPLINK("deeplink"), URL("url"), UNDEFINED("");

		private String type;

		private TYPE(String type){
			this.type = type;
		}

		public String getType() { return type; }
	}

	private String type;
	private String url;
	private String statType;

	/**
	 * A null, empty or unknown type gives UNDEFINED. The match is exact and case-sensitive.
	 */
	public TYPE getType() {
		if (!TextUtils.isEmpty(this.type)) {
			for (TYPE t : TYPE.values()) {
				if (t.getType().equals(this.type)) {
					return t;
				}
			}
		}
		return TYPE.UNDEFINED;
	}

	/**
	 * Valid only with a known type and a non-empty url; a null url is invalid.
	 */
	public boolean isValid() {
		return getType() != TYPE.UNDEFINED && !TextUtils.isEmpty(url);
	}

	public String getUrl() {
		return url;
	}

	public String getStatType() {
		return statType;
	}
}
