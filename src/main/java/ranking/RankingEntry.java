/*
 * Plain data of one ranking; ints default to zero and id to null.
 */
package ranking;

/**
 * One player's best results, built by the board at game over and stored by the launcher under the
 * device id. Public fields and the implicit no-arg constructor let the database write them by name.
 */
public class RankingEntry {
    public String id;
    public int numScore;
    public int totalScore;
    public int playCount;
    public int sortKey;
}
