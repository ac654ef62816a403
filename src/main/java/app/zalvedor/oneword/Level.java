package app.zalvedor.oneword;

/**
 * One puzzle: two pictures (assets Pics/h{id}_1.jpg and _2.jpg), the word each shows, and the
 * answer they make together.
 */
public class Level {
    public int id;
    public String category;
    public String firstWord;
    public String secondWord;
    /** The answer's letters joined by "_", e.g. "R_A_I_N_B_O_W". */
    public String answer;
    /**
     * Set from the answer, e.g. 7 for R_A_I_N_B_O_W.
     */
    public int letterCount;
    /** The answer as one word, the one the result screen draws. */
    public String answerKey;
}
