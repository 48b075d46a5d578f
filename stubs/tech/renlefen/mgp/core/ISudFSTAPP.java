// Stand-in for the Sud game SDK (tech.renlefen.mgp.core), a game engine that no public registry
// serves. One loaded game: its view, and its end.
package tech.renlefen.mgp.core;

import android.view.View;

public interface ISudFSTAPP {
    View getGameView();

    boolean destroyMG();
}
