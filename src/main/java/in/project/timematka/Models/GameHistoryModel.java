/*
 * Immutable record of one bet as the history list shows it. Its five strings are set once by the
 * constructor and read back by getters. Nothing is parsed or checked, so null or empty values pass
 * straight through.
 */
package in.project.timematka.Models;

public class GameHistoryModel {

    private final String type, gameType, dateTime, digit, points;

    public GameHistoryModel(String type, String gameType, String dateTime, String digit, String points) {
        this.type = type;
        this.gameType = gameType;
        this.dateTime = dateTime;
        this.digit = digit;
        this.points = points;
    }

    public String getType() {
        return type;
    }

    public String getGameType() {
        return gameType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoints() {
        return points;
    }
}
