package engine;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import sound.MusicTrack;

/**
 * The running backend's objects, taken when the game first reaches this class from create().
 */
public final class Platform {
    public static final Graphics graphics = Gdx.graphics;
    public static final Input input = Gdx.input;
    public static final Files files = Gdx.files;
    public static final GL20 gl = Gdx.gl;
    public static final App app = new App();
    public static final Audio audio = new Audio();

    private Platform() {
    }

    public static final class App {
        public Settings getPreferences(String name) {
            return new Settings(Gdx.app.getPreferences(name));
        }
    }

    public static final class Audio {
        public MusicTrack newMusic(FileHandle file) {
            return new MusicTrack(Gdx.audio.newMusic(file));
        }
    }
}
