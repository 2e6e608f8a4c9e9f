package fr.fenbelix.pleiads.data.model;

/** The free answer of a poll question: its kind, hint, size limits and default. */
public class Answer {

	public enum TYPE {
		TEXT, NUMBER, MAIL
	}

	private TYPE type = TYPE.TEXT;
	private String hint;
	private String defaultAnswer;
	private Size size;

	public TYPE getType() {
		// A null type, as an explicit JSON null would give, reads as TEXT.
		return type == null ? TYPE.TEXT : type;
	}

	public String getHint() {
		return hint;
	}

	public String getDefaultAnswer() {
		return defaultAnswer;
	}

	public void setDefaultAnswer(String defaultAnswer) {
		this.defaultAnswer = defaultAnswer;
	}

	public Size getSize() {
		return size;
	}
}
