/*
 * Holds the text styles and colours used to lay out a question and its answers, all read-only
 * through getters.
 */
package fr.fenbelix.pleiads.data.model;

public class PoolProperties {
	
	private Text question;
	private Text editAnswer;
	private Text checkboxAnswer;
	private Text errorInfo;
	/**
	 * Colours are kept as raw strings and nothing here parses them.
	 */
	private String hintColor;
	private String checkboxColor;
	private String poolResponse;

	public Text getCheckboxAnswer() {
		return checkboxAnswer;
	}
	
	public String getCheckboxColor() {
		return checkboxColor;
	}
	
	public Text getEditAnswer() {
		return editAnswer;
	}
	
	public Text getErrorInfo() {
		return errorInfo;
	}

	public String getHintColor() {
		return hintColor;
	}
	
	public String getPoolResponse() {
		return poolResponse;
	}
	
	public Text getQuestion() {
		return question;
	}
}
