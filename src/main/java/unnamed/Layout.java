package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Casino Wheel Game Layout parameter class.
 * This class holds layout data for the game.
 */
public class Layout {

    /**
     * Screen coordinates assume a 176 by 220 display, the size other classes clear and clip to.
     */
    public static final int[] betDigitPos = {137, 189};
    public static final int[] balancePos = {60, 189};
    public static final int[][] paylineEnds = {{26, 152}, {142, 152}};

    /** Clip size of a reel. */
    public static final int[] reelClipSize = {34, 26};

    /** Clip size of the partly visible symbols. */
    public static final int[] smallClipSize = {34, 15};

    /**
     * Eight positions spaced 12 or 13 pixels apart down the same column.
     */
    public static final int[][] digitPositions = {{110, 9}, {110, 22}, {110, 34}, {110, 47}, {110, 59}, {110, 72}, {110, 84}, {110, 97}};

    /**
     * Indexed by symbol value 0..5, giving the source offset for the partly visible top row.
     */
    public static final int[][] topSymbolOffsets = {{104, 15}, {103, 75}, {104, 45}, {104, 60}, {104, 30}, {104, 0}};

    /**
     * Indexed by symbol value 0..5; entry [0] is the normal sprite and entry [1] the highlighted
     * one.
     */
    public static final int[][][] wheelSpriteOffsets = {
        {{34, 26}, {0, 26}},
        {{103, 105},{68, 106}},
        {{34, 80}, {0, 80}},
        {{34, 105}, {0, 104}},
        {{34, 54}, {0, 53}},
        {{34, 0}, {0, 0}}};

    /**
     * Indexed by symbol value 0..5, giving the source offset for the partly visible bottom row.
     */
    public static final int[][] bottomSymbolOffsets = {{69, 16}, {69, 76}, {69, 46}, {69, 61}, {69, 31}, {69, 1}};

    /** Upper row positions. */
    public static final int[][] topRowPositions = {{31, 127}, {70, 127}, {108, 127}};

    /** Middle row positions. */
    public static final int[][] middleRowPositions = {{27, 140}, {68, 140}, {108, 140}};

    /** Lower row positions. */
    public static final int[][] bottomRowPositions = {{27, 167}, {68, 167}, {109, 167}};

    /** Top symbol clip and paint positions. */
    public static final int[][] upperRowPositions = {{27, 130}, {68, 130}, {108, 130}};

    /** Bottom symbol clip and paint positions. */
    public static final int[][] lowerRowPositions = {{27, 156}, {68, 156}, {108, 156}};

    /** Main symbol clip and paint positions. */
    public static final int[][] centerRowPositions = {{28, 113}, {68, 113}, {108, 113}};

    /**
     * Win animation frame origin in screen coordinates.
     */
    public static final int[] winFrameOrigin = {23, 112};

    /** Sprite offsets for frame images. */
    public static final int[][][] frameSpriteOffsets = {{{0, 0}, {0, 9}, {0, 18}, {0, 27}, {0, 36}, {0, 45}, {0, 54}}, {{0, 63}, {0, 72},
        {0, 81}, {0, 90}, {0, 99}, {0, 108}, {0, 117}}};

    /** Source offsets of the digits 0..9 in the elements image. */
    public static final int[][] digitSpriteOffsets = {{75, 95}, {79, 95}, {83, 95}, {87, 95}, {91, 95}, {95, 95}, {99, 95}, {103, 95}, {107, 95},
        {111, 95}};

    /**
     * Digit cell width and height in pixels.
     */
    public static final int[] digitSize = {4, 5};

    /** Win animation frame width and height. */
    public static final int[] winFrameSize = {121, 9};

    /**
     * Box width and height in pixels.
     */
    public static final int[] boxSize = {33, 7};

    /** Menu paint origin. */
    public static final int[] menuOrigin = {35, 15};

    /** Submenu paint origin. */
    public static final int[] submenuOrigin = {35, 35};

    /**
     * Score table heading positions, x then y, one pair per column.
     */
    public static final int[][] headingPositions = {{8, 26}, {42, 26}, {158, 26}};
    /**
     * Score table first row positions, x then y, one pair per column.
     */
    public static final int[][] columnPositions = {{10, 50}, {43, 50}, {158, 50}};

    /** Label font. */
    public static final Font labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /** Title font. */
    public static final Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Footer font. */
    public static final Font footerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Used for the menu and confirm screen texts.
     */
    public static final Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /** Text body font. */
    public static final Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /** Hint font. */
    public static final Font hintFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /** Caption font. */
    public static final Font captionFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    /**
     * Default font.
     */
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
}
