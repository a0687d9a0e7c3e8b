// Stand-in for Google Play Games Services (com.google.android.gms.games.PlayersClient). Plain: not signed in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Games.signInRequired();
    }
}
