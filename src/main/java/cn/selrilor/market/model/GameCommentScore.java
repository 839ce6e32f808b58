/*
 * Plain bean holding one score bucket and its comment count, accessed only through getters and
 * setters.
 */
package cn.selrilor.market.model;

/**
 * Number of comments given one score (0-10) in GameCommentObj.total.
 */
public class GameCommentScore {
    private int score;
    private int count;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
