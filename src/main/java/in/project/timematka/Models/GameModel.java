/*
 * Immutable description of one market, built from ten strings. Only the title, result, open time,
 * close time and status have getters, and the home grid's adapter reads those five.
 */
package in.project.timematka.Models;

public class GameModel {

    private final String id, marketTitle, openTime, closeTime, winnerNumber, gameStatus,
            openLastTime, closeLastTime, openResultTime, closeResultTime;

    /**
     * All ten parameters are Strings taken by position, so swapping two arguments compiles without
     * error and just shows the wrong text. Times and results are kept exactly as given and are
     * never parsed.
     */
    public GameModel(String id, String marketTitle, String openTime, String closeTime, String winnerNumber,
                     String gameStatus, String openLastTime, String closeLastTime, String openResultTime,
                     String closeResultTime) {
        this.id = id;
        this.marketTitle = marketTitle;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.winnerNumber = winnerNumber;
        this.gameStatus = gameStatus;
        this.openLastTime = openLastTime;
        this.closeLastTime = closeLastTime;
        this.openResultTime = openResultTime;
        this.closeResultTime = closeResultTime;
    }

    public String getMarketTitle() {
        return marketTitle;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getWinnerNumber() {
        return winnerNumber;
    }

    public String getGameStatus() {
        return gameStatus;
    }
}
