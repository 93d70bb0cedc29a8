package unnamed;

/**
 * Score entry that can be compared to another score.
 */
public class Score {

    /** Rank value, compared when points are equal. */
    public int rank;
    /** Level value, compared when points and rank are equal. */
    public int level;
    /** Player name. */
    public String name;
    /** Gained points. */
    public int points;
    /** Points that are shown in hiscore screen. */
    public String display;

    /**
     * Score class constructor.
     */
    public Score() {
        // Rank and level start at -1 so a new entry sorts below any real one with equal points.
        rank = -1;
        level = -1;

        points = 0;
        // first paint string
        name = "-";
        // Six character wide, right aligned text, e.g. 0 becomes five spaces then "0".
        display = padLeft(points, 6);
    }

    /**
     * Updates the score.
     * @param name player name.
     * @param points gained points.
     */
    public void update(String name, int points) {
        // Level and rank keep their earlier values.
        this.name = name;
        this.points = points;
        this.display = padLeft(points, 6);
    }

    /**
     * Pads spaces to the left of specified integer.
     * @param integer a value to format.
     * @param padding total width of the result.
     * @return if padding is 3 and integer value is 5, returns "  5".
     */
    private String padLeft(int integer, int padding) {
        // No padding is added when the number already has padding or more characters, e.g. 1234567
        // stays "1234567".
        StringBuffer result = new StringBuffer(padding);
        String s = Integer.toString(integer);
        int total = padding - s.length();

        for (int i = 0; i < total; i++) {
            result.append(" ");
        }
        result.append(s);
        return result.toString();
    }

    /**
     * Resets the records.
     * Sets score points and other related fields to default values.
     */
    public void reset() {
        // Rank and level keep their values.
        name = "-";
        points = 0;
        display = padLeft(points, 6);
    }

    /**
     * Compare a score to this instance.
     * Determines if the provided score is greater or smaller than this score. 
     * @param otherScore the score to compare against.
     * @return 1 if this score is better, 2 if it is worse, 0 if equal.
     */
    public int compareTo(Score otherScore) {
        // Points decide first, then higher rank wins, then lower level wins.
        if (this.points > otherScore.points)
            return 1;
        else if (this.points < otherScore.points)
            return 2;
        else {
            if (this.rank > otherScore.rank)
                return 1;
            else if (this.rank < otherScore.rank)
                return 2;
            else {
                if (this.level < otherScore.level)
                    return 1;
                else if (this.level > otherScore.level)
                    return 2;
            }
        }
        return 0;
    }
}
