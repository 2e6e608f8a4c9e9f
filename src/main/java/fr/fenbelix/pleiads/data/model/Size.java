/*
 * Read-only length and line limits for an answer; Pool.getStatus() uses only minCharacters, where
 * 0 means no minimum.
 */
package fr.fenbelix.pleiads.data.model;

public class Size {
	
	private int minCharacters;
	private int maxCharacters;
	private int minLines;
	private int maxLines;
	
	public int getMaxCharacters() {
		return maxCharacters;
	}
	
	public int getMaxLines() {
		return maxLines;
	}
	
	public int getMinCharacters() {
		return minCharacters;
	}
	
	public int getMinLines() {
		return minLines;
	}
}
