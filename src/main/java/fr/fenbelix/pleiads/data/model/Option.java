package fr.fenbelix.pleiads.data.model;

import android.view.View;

/** One choice of a poll question. */
public class Option {

	private String id;
	private String text;
	private String url;
	private boolean defaultSet;
	private boolean mandatory;
	/**
	 * Transient, so parsing skips it. It is set while the question is shown.
	 */
	private transient View errorView;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public boolean isDefaultSet() {
		return defaultSet;
	}

	public void setDefaultSet(boolean defaultSet) {
		this.defaultSet = defaultSet;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public View getErrorView() {
		return errorView;
	}

	public void setErrorView(View errorView) {
		this.errorView = errorView;
	}
}
