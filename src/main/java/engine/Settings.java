package engine;

import com.badlogic.gdx.Preferences;

public final class Settings {
    private final Preferences preferences;

    Settings(Preferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInteger(key, defaultValue);
    }

    public Settings putInt(String key, int value) {
        preferences.putInteger(key, value);
        return this;
    }

    public void flush() {
        preferences.flush();
    }
}
