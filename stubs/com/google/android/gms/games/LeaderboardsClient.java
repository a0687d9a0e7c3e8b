// Stand-in for Google Play Games Services (com.google.android.gms.games.LeaderboardsClient). Plain: not signed in.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Games.signInRequired();
    }

    /** Fire and forget, as in the service; with no signed-in player the score goes nowhere. */
    public void submitScore(String leaderboardId, long score) {
    }
}
