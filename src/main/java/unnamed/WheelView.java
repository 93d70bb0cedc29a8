package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wheel logic and display.
 */
public class WheelView {

	/**
	* Symbols of the wheel, 21 entries.
	*/
	private int[] symbols;

	/**
	 * Current pointer index of the wheel.
	 */
	private int currentIndex;

	/**
	 * Index of the wheel 0-2 that this wheel represents.
	 */
	private int reelIndex;

	/**
	 * True if the wheel is spinning.
	 */
	private boolean spinning;

	/**
	 * True if the wheel is in winning mode.
	 */
	private boolean highlighted;

	/**
	 * Represents a wheel.
	 * @param index of the wheel 0-2.
	 */
	public WheelView(int index) {
		// Index selects this wheel's entry in each row position table, so it must be 0..2.
		this.reelIndex = index;
	}

	/**
	 * The array is kept as given and must hold 21 entries, indices 0..20, each a symbol value 0..5
	 * used to index the Layout tables.
	 */
	public void setSymbols(int[] symbols) {
		this.symbols = symbols;
	}

	/**
	 * Updates the wheel graphics to graphics buffer based
	 * on the current state of the wheel.
	 * @param g the graphics context to use.
	 */
	public void paint(Graphics g) {
		// Spinning draws two full size rows; static draws a partial top, a full middle and a
		// partial bottom row.
		if (this.spinning)
			this.paintSpinning(g);
		else
			this.paintStatic(g);
	}

	/**
	 * Draws a graphics to graphics object.
	 * @param g the graphics context to use.
	 * @param bitmap the bitmap to use.
	 * @param dst position where the sprite is clipped.
	 * @param srcOffset source sprite offset to translate by.
	 * @param clipSize dimensions of clipping region.
	 */
	public void drawSprite(Graphics g, Image bitmap, int[] dst, int[] srcOffset, int[] clipSize) {
		// Clipping to clipSize and shifting the image by srcOffset shows only one sprite from the
		// sheet, e.g. offset {34, 26} at {27, 140} draws the image at {-7, 114}.
		int x = dst[0], y = dst[1];
		// set the clip area in graphics buffer
		g.setClip(x, y, clipSize[0], clipSize[1]);
		// paint the sprite to graphics at clipped location
		g.drawImage(bitmap, x - srcOffset[0], y - srcOffset[1], Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Prints animated slot wheels to graphics buffer.
	 * @param g the graphics context to use.
	 */
	public void paintSpinning(Graphics g) {
		// While spinning, the current symbol is drawn in the upper row and the previous one below,
		// both never highlighted.
		int symbol;
		int[] position;

		// draw middle row symbol.
		symbol = this.symbols[this.currentIndex];
		// obtain screen coordinates for current row
		position = Layout.upperRowPositions[this.reelIndex];
		// find sprite offset for the symbol in question
		this.drawSprite(g, ImageCache.elements, position, Layout.wheelSpriteOffsets[symbol][0], Layout.reelClipSize);
		// draw lower row symbol.
		symbol = this.previousSymbol();
		// obtain screen coordinates
		position = Layout.lowerRowPositions[this.reelIndex];
		// find sprite offset
		this.drawSprite(g, ImageCache.elements, position, Layout.wheelSpriteOffsets[symbol][0], Layout.reelClipSize);
	}

	/**
	 * Draws static wheels to graphics buffer.
	 * @param g the graphics context to use.
	 */
	public void paintStatic(Graphics g) {
		// The next symbol goes above and the previous one below the current, so the wheel reads
		// downward as index decreases.
		int symbol;
		int[] clipOrigin;

		// draw topmost row symbol..
		symbol = this.nextSymbol();
		// obtain screen coordinates
		clipOrigin = Layout.topRowPositions[this.reelIndex];
		// find sprite offset
		this.drawSprite(g, ImageCache.elements, clipOrigin, Layout.topSymbolOffsets[symbol], Layout.smallClipSize);

		// draw middle row symbol.
		symbol = this.symbols[this.currentIndex];
		// obtain screen coordinates for current row
		clipOrigin = Layout.middleRowPositions[this.reelIndex];
		// find sprite offset for the symbol in question
		this.drawSprite(g, ImageCache.elements, clipOrigin, Layout.wheelSpriteOffsets[symbol][this.highlighted ? 1 : 0], Layout.reelClipSize);


		// draw lower row symbol.
		symbol = this.previousSymbol();
		// obtain screen coordinates
		clipOrigin = Layout.bottomRowPositions[this.reelIndex];
		// find sprite offset
		this.drawSprite(g, ImageCache.elements, clipOrigin, Layout.bottomSymbolOffsets[symbol], Layout.smallClipSize);
	}

	/**
	 * Returns the current symbol under the wheels' pointer.
	 * @return the current symbol under the wheels' pointer.
	 */
	public int currentSymbol() {
		// Caller must have set symbols and an index in 0..20.
		return this.symbols[this.currentIndex];
	}

	/**
	 * Returns the previous symbol.
	 * @return the previous symbol. Returns the last symbol
	 * if wheel is at index 0.
	 */
	public int previousSymbol() {
		// Wraps from index 0 to 20, matching the 21 entry wheel.
		int index = this.currentIndex - 1;
		if (index < 0) {
			index = 20;
		}
		return this.symbols[index];
	}

	/**
	 * Retrieves the next symbol.
	 * @return the next symbol. Returns the first symbol
	 * if at last index.
	 */
	public int nextSymbol() {
		// Wraps from index 20 to 0.
		int index = this.currentIndex + 1;
		if (index > 20) {
			index = 0;
		}
		return this.symbols[index];
	}

	/**
	 * Returns the current index of the wheel.
	 * @return the current index of the wheel.
	 */
	public int getIndex() {
		return this.currentIndex;
	}

	/**
	 * Sets the wheel index.
	 * @param currentIndex number 0-20.
	 */
	public void setIndex(int currentIndex) {
		// No range check; values outside 0..20 throw when symbols are read.
		this.currentIndex = currentIndex;
	}

	/**
	 * Stops the wheel motion.
	 * Calling this when not spinning does nothing.
	 */
	public void stopSpin() {
		// Forces the stopped state, unlike advance which toggles.
		this.spinning = false;
	}

	/**
	 * Advances (starts / stops) the wheel animation.
	 */
	public void advance() {
		// Each call flips spinning, so the index moves one step only on every other call, when a
		// spin starts.
		this.spinning = !this.spinning;
		if (this.spinning) {
			this.currentIndex++;
			if (this.currentIndex > 20)
				this.currentIndex = 0;
		}
	}

	/**
	 * Toggles winning animation.
	 */
	public void toggleHighlight() {
		this.highlighted = !this.highlighted;
	}

	/**
	 * Clears winning animation.
	 */
	public void clearHighlight() {
		// Unlike toggleHighlight, always leaves the wheel in the normal state.
		this.highlighted = false;
	}

	/**
	 * Resets wheel animation states.
	 */
	public void reset() {
		// Returns to index 0 with no spin or highlight; symbols stay set.
		this.spinning = false;
		this.highlighted = false;
		this.currentIndex = 0;
	}
}
