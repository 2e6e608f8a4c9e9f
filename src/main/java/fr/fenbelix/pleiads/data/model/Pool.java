/*
 * Models one form question, with its type, answer and options. getStatus() checks the current
 * answer against the question type and returns one of the int codes below. getServerAnswer() turns
 * the same answer into the string form that is sent out. errorView is transient and is only set
 * and read through its accessors.
 */
package fr.fenbelix.pleiads.data.model;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import java.util.List;

public class Pool {
	/**
	 * Codes returned by getStatus(); OK is 0 and each other value names the first rule the answer
	 * failed.
	 */
	public static final int EMPTY = 1;
	public static final int TOO_SHORT = 2;
	public static final int NOT_MAIL = 3;
	public static final int OK = 0;
	
	public enum TYPE {
		UNDEFINED(""), TEXT("text"), TICKER("ticker"), CHECKBOX("checkbox");
		
		private String name;
		private TYPE(String name) {
			this.name = name;
		}
		
		public String getName() { return name; }
	}
	
	private String id;
	private String question;
	private boolean isMandatory;
	private String type;
	
	private Answer answer;
	private List<Option> options;
	
    private transient View errorView;
	
	/**
	 * Same case-sensitive scan as the other model types: a null, empty or unknown raw type gives
	 * UNDEFINED.
	 */
	public TYPE getType() {
		TYPE type = TYPE.UNDEFINED;
		
		if (!TextUtils.isEmpty(this.type)) {
			for (TYPE t : TYPE.values()) {
				if (t.getName().equals(this.type)) {
					type = t;
					break;
				}
			}
		}
		
		return type;
	}

	public Answer getAnswer() {
		return answer;
	}

	public View getErrorView() {
		return errorView;
	}

	public String getId() {
		return id;
	}

	public List<Option> getOptions() {
		return options;
	}

	public String getQuestion() {
		return question;
	}
	
	/**
	 * TEXT returns the typed answer, and CHECKBOX and TICKER join the ids of the options whose
	 * default is set; for example, options a, b and c with a and c set give "a|c". No selection,
	 * no answer or UNDEFINED leaves the result empty.
	 */
	public String getServerAnswer() {
		String serverAnswer = "";
		
		switch (getType()) {
			case TEXT:
				if (this.answer != null && !TextUtils.isEmpty(this.answer.getDefaultAnswer()))
					serverAnswer = this.answer.getDefaultAnswer();
				break;
			case CHECKBOX:
			case TICKER:
				if (this.options != null) {
					for (Option option : this.options) {
						if (option.isDefaultSet()) {
							// The separator is added only once something is already in the string,
							// so the result has no leading or trailing pipe.
							if (serverAnswer.length() > 0) serverAnswer += "|";
							serverAnswer += option.getId();
						}
					}
				}
				break;
		}
		
		return serverAnswer;
	}

	/**
	 * isMandatory is not read here. For TEXT, a missing or empty answer is EMPTY; TEXT and NUMBER
	 * answers shorter than a positive minCharacters are TOO_SHORT, so with a minimum of 5 the
	 * answer "abc" gives TOO_SHORT. MAIL answers must match the platform email pattern.
	 */
	public int getStatus() {
		int status = OK;
		switch (this.getType()){
			case TEXT:
				if (this.getAnswer() == null || TextUtils.isEmpty(this.getAnswer().getDefaultAnswer()))
					status = EMPTY;
				else {
					switch (this.getAnswer().getType()) {
						case TEXT:
						case NUMBER:
							// A null Size or a minCharacters of 0 turns the length check off.
							if ((this.getAnswer().getSize() != null) && (this.getAnswer().getSize().getMinCharacters() > 0 && this.getAnswer().getDefaultAnswer().length() < this.getAnswer().getSize().getMinCharacters()))
								status = TOO_SHORT;
							break;
						case MAIL:
							if (!Patterns.EMAIL_ADDRESS.matcher(this.getAnswer().getDefaultAnswer()).matches())
								status = NOT_MAIL;
							break;
						// An answer type other than TEXT, NUMBER or MAIL is reported as EMPTY even
						// when it has text.
						default:
							status = EMPTY;
					}
				}
				break;
			// CHECKBOX and TICKER pass as soon as one option is set; null or empty options give
			// EMPTY.
			case CHECKBOX: {
				status = EMPTY;
				if (this.getOptions() != null)
					for (Option option : this.getOptions()) {
						if (option.isDefaultSet()) {
							status = OK;
							break;
						}
					}
				break;
			}
			case TICKER: {
				status = EMPTY;
				if (this.getOptions() != null)
					for (Option option : this.getOptions()) {
						if (option.isDefaultSet()) {
							status = OK;
							break;
						}
					}
				
				break;
			}
			default:
				status = EMPTY;
		}
		return status;
	}
	
	public boolean isMandatory() {
		return isMandatory;
	}
	
	public void setErrorView(View errorView) {
		this.errorView = errorView;
	}
	
	public void setQuestion(String question) {
		this.question = question;
	}
}
