package com.garvonor.number49;

/**
 * Created on the first getInstance call; a GameApp must already exist, since the scores come
 * through GameApp.getInstance.
 */
public class ScoreHolder {
    private static ScoreHolder instance;
    private int numScore;
    private int totalScore;
    private ScoreHolder() {
        int[] scores = GameApp.getInstance().loadScores();
        numScore = scores[0];
        totalScore = scores[1];
    }

    public static ScoreHolder getInstance() {
        if(instance == null) instance = new ScoreHolder();
        return instance;
    }

    public int getNumScore() {
        return numScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Setters only change memory; GameApp.saveScores persists the scores.
     */
    public void setNumScore(int score) {
        numScore = score;
    }

    public void setTotalScore(int total) {
        totalScore = total;
    }
}
