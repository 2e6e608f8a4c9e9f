package fr.fenbelix.pleiads.data.model;

/** A brick's height: a ratio of the screen's width or height, a minimum in dp, or its content's. */
public class Height {

	public enum TYPE {
		RATIO_WIDTH, RATIO_HEIGHT, MIN_HEIGHT, WRAP_CONTENT
	}

	private TYPE type = TYPE.WRAP_CONTENT;
	private float value;

	public TYPE getType() {
		// A null type, as from a JSON null, reads as WRAP_CONTENT.
		return type == null ? TYPE.WRAP_CONTENT : type;
	}

	public float getValue() {
		return value;
	}
}
