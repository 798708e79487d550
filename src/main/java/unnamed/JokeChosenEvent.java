/*
 * Immutable event that carries the picked joke's type string and number; both are set once by the
 * constructor and only read afterwards.
 */
package unnamed;

/**
 * Posted when a joke is picked from the joke list.
 */
public class JokeChosenEvent {

    private String jokeType;
    private int jokeNum;

    public JokeChosenEvent(String jokeType, int jokeNum) {
        this.jokeType = jokeType;
        this.jokeNum = jokeNum;
    }

    public String getJokeType() {
        return jokeType;
    }

    public int getJokeNum() {
        return jokeNum;
    }
}
