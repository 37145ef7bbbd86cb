/*
 * A libGDX game in which a basket, steered by the accelerometer, catches three falling items. Each
 * catch adds a point, each missed item takes 5 off the timer, and the timer also drops by one
 * every 30 frames. render drives every frame: it clears the screen, keeps the music going and
 * draws the background. After that it either runs the play steps (state 1) or shows the start
 * prompt and waits for a touch (state 0). The best score is read from preferences in create and
 * written back when a round ends with a higher score.
 */
package game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.concurrent.ThreadLocalRandom;

public final class BasketGameScreen extends ApplicationAdapter {
    
    private Texture backgroundTexture;
    private SpriteBatch batch;
    private BitmapFont norFont;
    private Rectangle gamerRectangle;

    private Texture itemTexture1;
    private Texture itemTexture2;
    private Texture itemTexture3;

    private Music luckyMusic; 

    private int frameTick;
    private int secondTick;
    private int score;
    /**
     * Counts down from 100 and can go below zero, because each miss subtracts 5 at once.
     */
    private int timeLeft = 100;
    private int gameState; // 0: start screen, 1: playing
    private int bestScore; 
    /**
     * Multiplies every item's fall step; 2 is the starting level, and resetGame restores it.
     */
    private int speedLevel = 2;

    private boolean musicEnabled = true; 
    private boolean vibrationEnabled = true;

    private float secondBackgroundX;
    private float firstBackgroundX;

    private Preferences preferences;
    /**
     * Name of the preferences store that holds the best score under maxScoreKey.
     */
    private final String dataKey = "NorestFirst";
    private final String maxScoreKey = "maxScore";

    /**
     * Three hit boxes, one per falling item; index i is drawn with itemTexture(i+1), falls at
     * (i+2)*speedLevel pixels a frame and is checked against the basket.
     */
    private Rectangle[] rectangles;
    private Texture[] basketTextures;
    private Texture[] itemTextures;

    /**
     * Restores time, score and speed only on a touch in that frame; item and basket positions
     * carry over from the last round.
     */
    private void resetGame() {
        if (Gdx.input.justTouched()) {
            gameState = 1;
            timeLeft = 100;
            score = 0;
            speedLevel = 2;
        }
    }

    private void handleCollisions() {
        // A caught item jumps to 100 px above the top at a random x in [0, screen width), scores a
        // point and buzzes for 100 ms; unlike a miss, it keeps its texture.
        if (gamerRectangle.overlaps(rectangles[0])) {
            rectangles[0].y = Gdx.graphics.getHeight() + 100;
            rectangles[0].x = ThreadLocalRandom.current().nextInt(0, Gdx.graphics.getWidth());
            score++;
            vibrate(100);
        }

        if (gamerRectangle.overlaps(rectangles[1])) {
            rectangles[1].y = Gdx.graphics.getHeight() + 100;
            rectangles[1].x = ThreadLocalRandom.current().nextInt(0, Gdx.graphics.getWidth());
            score++;
            vibrate(100);
        }

        if (gamerRectangle.overlaps(rectangles[2])) {
            rectangles[2].y = Gdx.graphics.getHeight() + 100;
            rectangles[2].x = ThreadLocalRandom.current().nextInt(0, Gdx.graphics.getWidth());
            score++;
            vibrate(100);
        }
    }

    private void checkTimeUp() {
        // The check uses <= 0 rather than == 0 because a miss can take the timer from 3 to -2 in
        // one step.
        if (timeLeft <= 0) {
            saveBestScore();
            gameState = 0; 
        }
    }

    private void updateSpeedLevel() {
        // Scores below 10 keep the current level. Because 40 and 60 are caught by the earlier
        // branch, 40 gives 2 and 41 to 60 give 4. Scores of 61 to 5000 give 5 and 5001 to 10000
        // give 6, and above 10000 the level stays at 6.
        if (10 <= score && score <= 40) { 
            speedLevel = 2;
        } else if (40 <= score && score <= 60) { 
            speedLevel = 4;
        } else if (60 <= score && score <= 5000) { 
            speedLevel = 5;
        } else if (5000 <= score && score <= 10000) {
            speedLevel = 6;
        }
    }

    private Texture pickRandomItem() {
        // Each of the 14 textures has an equal chance; the result is a shared array entry, not a
        // new texture.
        return itemTextures[ThreadLocalRandom.current().nextInt(0, itemTextures.length)]; 
    }

    private void loadBestScore() {
        bestScore = preferences.getInteger(maxScoreKey, 0); 
    }

    private void saveBestScore() {
        // Only a new record is written, and flush persists it straight away.
        if (score > bestScore) {
            bestScore = score;
            preferences.putInteger(maxScoreKey, bestScore).flush(); 
        }
    }

    private void moveGamer() {
        // Subtracting the negated reading adds accelerometer X times 5, so a reading of 2 moves
        // the basket 10 px right; the clamp below keeps it fully on screen.
        gamerRectangle.x -= -Gdx.input.getAccelerometerX() * 5;
        if (gamerRectangle.x <= 0) {
            gamerRectangle.x = 0;
        } else if (gamerRectangle.x > Gdx.graphics.getWidth() - gamerRectangle.width) {
            gamerRectangle.x = Gdx.graphics.getWidth() - gamerRectangle.width;
        }
    }

    private void handleMusicState(String state) {
        // render calls this every frame with "", so play() is repeated each frame while music is
        // enabled; "pause" stops it right after.
        if (musicEnabled) {
            luckyMusic.setLooping(true);
            luckyMusic.play(); 
        }
        if (state.equals("pause")) {
            luckyMusic.pause(); 
        }
    }

    private void drawStartText() {
        norFont.draw(batch, "Touch for Start \n New Game", Gdx.graphics.getWidth() * 0.35f, Gdx.graphics.getHeight() * 0.5f);
    }

    private void drawBackground() {
        batch.draw(backgroundTexture, firstBackgroundX, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.draw(backgroundTexture, secondBackgroundX, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Both copies start at x = 0. The first frame moves secondBackgroundX to the screen width, and
        // nothing else in this class changes either field.
        if (secondBackgroundX <= 0.f) {
            firstBackgroundX = 0;
            secondBackgroundX = Gdx.graphics.getWidth();
        }
    }

    private void updateFallingItems() {
        batch.draw(itemTexture1, rectangles[0].x, rectangles[0].y, rectangles[0].width, rectangles[0].height);
        // At speed level 4, items 0, 1 and 2 fall 8, 12 and 16 px a frame.
        rectangles[0].y -= 2 * speedLevel;
        // An item counts as missed once it is fully below the bottom edge. It then respawns above
        // the screen at an x that keeps it inside the width, takes a new texture, costs 5 seconds
        // and buzzes for 200 ms.
        if (rectangles[0].y <= -rectangles[0].height) {
            rectangles[0].y = Gdx.graphics.getHeight() + 100;
            rectangles[0].x = ThreadLocalRandom.current().nextInt(0, (int) (Gdx.graphics.getWidth() - rectangles[0].width));
            itemTexture1 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }

        batch.draw(itemTexture2, rectangles[1].x, rectangles[1].y, rectangles[1].width, rectangles[1].height);
        rectangles[1].y -= 3 * speedLevel;
        if (rectangles[1].y <= -rectangles[1].height) {
            rectangles[1].y = Gdx.graphics.getHeight() + 100;
            rectangles[1].x = ThreadLocalRandom.current().nextInt(0, (int) (Gdx.graphics.getWidth() - rectangles[1].width));
            itemTexture2 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }

        batch.draw(itemTexture3, rectangles[2].x, rectangles[2].y, rectangles[2].width, rectangles[2].height);
        rectangles[2].y -= 4 * speedLevel;
        if (rectangles[2].y <= -rectangles[2].height) {
            rectangles[2].y = Gdx.graphics.getHeight() + 100;
            rectangles[2].x = ThreadLocalRandom.current().nextInt(0, (int) (Gdx.graphics.getWidth() - rectangles[2].width));
            itemTexture3 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }
    }

    private void drawHud() {
        norFont.draw(batch, "Time: " + timeLeft, Gdx.graphics.getWidth() * 0.06f, Gdx.graphics.getHeight() * 0.96f);
        norFont.draw(batch, "Score: " + score, Gdx.graphics.getWidth() * 0.43f, Gdx.graphics.getHeight() * 0.96f);
        norFont.draw(batch, "Max Score: " + bestScore, Gdx.graphics.getWidth() * 0.7f, Gdx.graphics.getHeight() * 0.96f);
    }

    private void drawGamerAndAnimate() {
        batch.draw(basketTextures[0], gamerRectangle.x, gamerRectangle.y, gamerRectangle.width, gamerRectangle.height);
        // frameTick reaches 5 every fifth frame and bumps secondTick; secondTick reaching 6 takes
        // one off the timer, so that is once every 30 frames, which is two a second at 60 frames a
        // second.
        if (++frameTick > 4) {
            ++secondTick;
            frameTick = 0;
            if (secondTick > 5) {
                secondTick = 0;
                timeLeft--;
            }
        }
    }

    private void vibrate(int duration) {
        if (vibrationEnabled) {
            Gdx.input.vibrate(duration);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        backgroundTexture.dispose();
        basketTextures[0].dispose();
        // itemTexture1 to itemTexture3 always point into itemTextures, so this loop frees them as
        // well.
        for (Texture texture : itemTextures) {
            texture.dispose();
        }
        norFont.dispose();
        luckyMusic.dispose();
    }

    @Override
    public void create() {
        preferences = Gdx.app.getPreferences(dataKey); // Load preferences on startup
        loadBestScore(); // Load best score on startup

        batch = new SpriteBatch();
        backgroundTexture = new Texture("game_bg.png");
        basketTextures = new Texture[]{new Texture("basket.png")};
        // The basket starts at 35% of the width on the bottom edge, sized 10% of the width by 20%
        // of the height.
        gamerRectangle = new Rectangle(Gdx.graphics.getWidth() * 0.35f, 0, Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.2f);
        norFont = new BitmapFont(Gdx.files.internal("font1.fnt"), Gdx.files.internal("font1.png"), false);
        luckyMusic = Gdx.audio.newMusic(Gdx.files.internal("nekzlo.mp3"));

        itemTextures = new Texture[]{
                new Texture("aple.png"), new Texture("botle.png"), new Texture("can2.png"), new Texture("can3.png"), new Texture("cherry.png"),
                new Texture("cherry2.png"), new Texture("cherry3.png"), new Texture("cherry4.png"), new Texture("icecream2.png"), new Texture("icecrean.png"),
                new Texture("trash1.png"), new Texture("trash2.png"), new Texture("trash3.png"), new Texture("trash4.png")
        };

        // All items start 100 px above the top, so each round opens with them falling into view.
        rectangles = new Rectangle[]{
                new Rectangle(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() + 100, Gdx.graphics.getWidth() * 0.06f, Gdx.graphics.getHeight() * 0.1f),
                new Rectangle(Gdx.graphics.getWidth() * 0.7f, Gdx.graphics.getHeight() + 100, Gdx.graphics.getWidth() * 0.06f, Gdx.graphics.getHeight() * 0.1f),
                new Rectangle(Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() + 100, Gdx.graphics.getWidth() * 0.07f, Gdx.graphics.getHeight() * 0.1f)
        };

        itemTexture1 = pickRandomItem();
        itemTexture2 = pickRandomItem();
        itemTexture3 = pickRandomItem();
    }

    @Override
    public void render() {
        // OpenGL clamps clear colour components to [0, 1], so these values clear to white.
        Gdx.gl.glClearColor(20.0F, 238.0F, 243.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        handleMusicState("");
        batch.begin();
        drawBackground();

        // These steps run in order. The items are drawn after the HUD so they paint over its text,
        // and collisions are tested only after the items have moved.
        if (gameState == 1) {
            drawGamerAndAnimate();
            moveGamer();
            drawHud();
            updateFallingItems();
            handleCollisions();
            checkTimeUp();
            updateSpeedLevel();
        }

        // This check is a separate if rather than an else, so a round that ends in this frame
        // shows the start prompt at once.
        if (gameState == 0) { 
            drawStartText();
            resetGame();
        }

        batch.end();
    }
}
