package engine;

import com.badlogic.gdx.ApplicationAdapter;

public abstract class GameAdapter extends ApplicationAdapter {
}
