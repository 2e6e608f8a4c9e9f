package fr.fenbelix.pleiads.data.model;

import fr.fentefen.lefigarov3.data.model.FocusPoint;

/**
 * A brick's, button's or story's background: colour, border, image and focus point, parallax. A
 * missing border width is 0.
 */
public class Background {

	public static class Border {
		private String color;
		private float width;

		public String getColor() {
			return color;
		}

		public float getWidth() {
			return width;
		}
	}

	private String color;
	private Border border;
	private String image;
	private FocusPoint focusPoint;
	private boolean parallax;

	public String getColor() {
		return color;
	}

	public Border getBorder() {
		return border;
	}

	public String getImage() {
		return image;
	}

	public FocusPoint getFocusPoint() {
		return focusPoint;
	}

	public boolean isParallax() {
		return parallax;
	}
}
