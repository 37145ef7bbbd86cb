/*
 * Starts the game in an 800x480 window at 60 frames per second. It overrides the backend's input
 * creation so that the game's tilt reads and vibration calls work on a desktop.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Desktop start of the game. Its input is a plain stand-in for the phone's sensors, which this
 * machine lacks: the left and right arrow keys read as accelerometer X (right positive) and each
 * vibration is logged, not buzzed. A mouse click is a touch.
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Basket");
        config.setWindowedMode(800, 480);
        config.setForegroundFPS(60);
        // An anonymous subclass, so that createInput, which the backend calls when it makes the
        // window, returns the keyboard-backed input.
        new Lwjgl3Application(new BasketGameScreen(), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public float getAccelerometerX() {
                        // Right wins when both arrows are held; the tilt is a fixed 2 or -2 while
                        // a key is down, and 0 when neither is.
                        return isKeyPressed(Keys.RIGHT) ? 2 : isKeyPressed(Keys.LEFT) ? -2 : 0;
                    }

                    @Override
                    public void vibrate(int milliseconds) {
                        // The log line carries the tag "Vibrate" and the requested duration, for
                        // example "100 ms".
                        Gdx.app.log("Vibrate", milliseconds + " ms");
                    }
                };
            }
        };
    }
}
