package unnamed;

/**
 * Player wallet: the coin balance and the current bet.
 */
public class Wallet {

    /** Coin balance. */
    private int score;
    /** Current bet. */
    private int bet;

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return this.score;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public int getBet() {
        return this.bet;
    }

    /**
     * Adds to the balance; a negative value takes from it.
     * @param points coins to add.
     */
    public void addScore(int points) {
        // No range is checked here, so a negative value larger than the balance leaves it below
        // zero.
        this.score += points;
    }
}
