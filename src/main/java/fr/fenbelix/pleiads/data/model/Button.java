package fr.fenbelix.pleiads.data.model;

/**
 * A missing width stays null; unlike Height and Answer, no default is applied.
 */
public class Button {

	public enum WIDTH_TYPE {
		WRAP, FULL
	}

	private Height height;
	private WIDTH_TYPE width;
	private String alignment;
	private Text text;
	private CTA cta;
	private Background background;

	public Height getHeight() {
		return height;
	}

	public WIDTH_TYPE getWidth() {
		return width;
	}

	public String getAlignment() {
		return alignment;
	}

	public Text getText() {
		return text;
	}

	public CTA getCta() {
		return cta;
	}

	public Background getBackground() {
		return background;
	}
}
