package sound;

import com.badlogic.gdx.audio.Music;

public final class MusicTrack {
    private final Music music;

    public MusicTrack(Music music) {
        this.music = music;
    }

    public void setLooping(boolean looping) {
        music.setLooping(looping);
    }

    public void play() {
        music.play();
    }

    public void pause() {
        music.pause();
    }
}
