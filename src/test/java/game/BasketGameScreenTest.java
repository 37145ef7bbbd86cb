/*
 * Runs the game headless, with mocked GL, graphics and input, through a whole round. The test
 * checks that no tilt is read before a touch and that a touch starts play that reads the tilt. It
 * also expects vibrations of 100 ms and later 200 ms. Finally it checks that a positive maxScore
 * is eventually flushed to the preferences file.
 */
package game;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.nio.IntBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasketGameScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void touchStartsPlayThatCatchesMissesAndSavesTheBestScore() {
        // Loads the native libraries before any class that needs them is used.
        HeadlessNativesLoader.load();
        GL20 gl = mock(GL20.class);
        // Shaders and programs get handle 1, and every shader query answers 1, so compilation
        // passes.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        // Only the link status reads 1; other program queries, such as attribute and uniform
        // counts, read 0.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, call.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(800);
        when(graphics.getHeight()).thenReturn(480);
        Input input = mock(Input.class);
        // Its name matches the preferences requested below; the file appearing on disk shows that
        // the preferences were flushed.
        File prefsFile = new File(folder.getRoot(), "NorestFirst");
        Application app = mock(Application.class);
        when(app.getPreferences("NorestFirst")).thenReturn(new HeadlessPreferences(new FileHandle(prefsFile)));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.app = app;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();

        BasketGameScreen game = new BasketGameScreen();
        game.create();
        for (int i = 0; i < 5; i++) {
            game.render();
        }
        // During the five frames before any touch the accelerometer must not be read.
        verify(input, never()).getAccelerometerX();

        // justTouched is true for exactly one frame, then false again.
        when(input.justTouched()).thenReturn(true);
        game.render();
        when(input.justTouched()).thenReturn(false);
        game.render();
        // Exactly one accelerometer read across the touch frame and the frame after it.
        verify(input).getAccelerometerX();

        for (int i = 0; i < 70; i++) {
            game.render();
        }
        // After 70 more frames, exactly one 100 ms vibration must have happened.
        verify(input).vibrate(100);
        for (int i = 0; i < 100; i++) {
            game.render();
        }
        verify(input, atLeastOnce()).vibrate(200);

        // Renders up to 10000 frames, stopping once the preferences file exists; the score is then
        // reloaded from the file itself.
        for (int i = 0; i < 10000 && !prefsFile.exists(); i++) {
            game.render();
        }
        assertTrue(new HeadlessPreferences(new FileHandle(prefsFile)).getInteger("maxScore") > 0);
    }
}
