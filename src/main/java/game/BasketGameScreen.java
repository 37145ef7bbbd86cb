package game;

import engine.GameAdapter;
import engine.Platform;
import engine.Settings;

import geometry.Rect;

import java.util.concurrent.ThreadLocalRandom;

import render.DrawBatch;
import render.TextFont;

import sound.MusicTrack;

import texture.ImageTexture;

/**
 * Catch-the-falling-items game. gameState 0 shows the start screen and 1 runs play until timeLeft
 * reaches 0.
 */
public final class BasketGameScreen extends GameAdapter {
    
    private ImageTexture backgroundTexture;
    private DrawBatch batch;
    private TextFont norFont;
    private Rect gamerRectangle;

    private ImageTexture text1;
    private ImageTexture text2;
    private ImageTexture text3;

    private MusicTrack luckyMusic; 

    private int frameTick;
    private int secondTick;
    private int score;
    private int timeLeft = 100;
    private int gameState; // 0: start screen, 1: playing
    private int bestScore; 
    private int speedLevel = 2;

    private boolean musicEnabled = true; 
    private boolean vibrationEnabled = true;

    private float backgroundX;
    private float backgroundY;

    private Settings preferences;
    private final String dataKey = "NorestFirst";
    private final String maxScoreKey = "maxScore";

    private Rect[] rectangles;
    private ImageTexture[] basketTextures;
    private ImageTexture[] boxes;

    /**
     * Restarts only on a fresh touch. bestScore is kept across games.
     */
    private void resetGame() {
        if (Platform.input.justTouched()) {
            gameState = 1;
            timeLeft = 100;
            score = 0;
            speedLevel = 2;
        }
    }

    /**
     * A caught item respawns 100 px above the top edge at a random x in [0, width), scores 1 and
     * vibrates for 100 ms. Its texture is not re-picked.
     */
    private void handleCollisions() {
        if (gamerRectangle.overlaps(rectangles[0])) {
            rectangles[0].y = Platform.graphics.getHeight() + 100;
            rectangles[0].x = ThreadLocalRandom.current().nextInt(0, Platform.graphics.getWidth());
            score++;
            vibrate(100);
        }

        if (gamerRectangle.overlaps(rectangles[1])) {
            rectangles[1].y = Platform.graphics.getHeight() + 100;
            rectangles[1].x = ThreadLocalRandom.current().nextInt(0, Platform.graphics.getWidth());
            score++;
            vibrate(100);
        }

        if (gamerRectangle.overlaps(rectangles[2])) {
            rectangles[2].y = Platform.graphics.getHeight() + 100;
            rectangles[2].x = ThreadLocalRandom.current().nextInt(0, Platform.graphics.getWidth());
            score++;
            vibrate(100);
        }
    }

    /**
     * At zero or below, the best score is saved before returning to the start screen.
     */
    private void checkTimeUp() {
        if (timeLeft <= 0) {
            saveBestScore();
            gameState = 0; 
        }
    }

    /**
     * The ranges share their boundaries and the first match wins, so a score of 40 gives 2, 60
     * gives 4 and 5000 gives 5. A score below 10 or above 10000 leaves the level unchanged.
     */
    private void updateSpeedLevel() {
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

    private ImageTexture pickRandomItem() {
        return boxes[ThreadLocalRandom.current().nextInt(0, boxes.length)]; 
    }

    private void loadBestScore() {
        bestScore = preferences.getInt(maxScoreKey, 0); 
    }

    private void saveBestScore() {
        if (score > bestScore) {
            bestScore = score;
            preferences.putInt(maxScoreKey, bestScore).flush(); 
        }
    }

    private void moveGamer() {
        // Subtracting the negated value adds accelerometerX * 5. A reading of 2 moves the basket
        // 10 px right, and the result is then clamped to [0, width - basket width].
        gamerRectangle.x -= -Platform.input.getAccelerometerX() * 5;
        if (gamerRectangle.x <= 0) {
            gamerRectangle.x = 0;
        } else if (gamerRectangle.x > Platform.graphics.getWidth() - gamerRectangle.width) {
            gamerRectangle.x = Platform.graphics.getWidth() - gamerRectangle.width;
        }
    }

    /**
     * Called every frame, so play() is re-issued each frame while music is enabled. "pause" pauses
     * right after.
     */
    private void handleMusicState(String state) {
        if (musicEnabled) {
            luckyMusic.setLooping(true);
            luckyMusic.play(); 
        }
        if (state.equals("pause")) {
            luckyMusic.pause(); 
        }
    }

    private void drawStartText() {
        norFont.draw(batch, "Touch for Start \n New Game", Platform.graphics.getWidth() * 0.35f, Platform.graphics.getHeight() * 0.5f);
    }

    private void drawBackground() {
        batch.draw(backgroundTexture, backgroundY, 0, Platform.graphics.getWidth(), Platform.graphics.getHeight());
        batch.draw(backgroundTexture, backgroundX, 0, Platform.graphics.getWidth(), Platform.graphics.getHeight());
        // Both copies start at x = 0. The first frame moves backgroundX to the screen width, and
        // nothing else in this class changes either field.
        if (backgroundX <= 0.f) {
            backgroundY = 0;
            backgroundX = Platform.graphics.getWidth();
        }
    }

    /**
     * Items fall 2, 3 and 4 times speedLevel px per frame, so 4, 6 and 8 px at level 2. One that
     * passes fully below the bottom respawns with a new texture, costs 5 time and vibrates for 200
     * ms.
     */
    private void updateFallingItems() {
        batch.draw(text1, rectangles[0].x, rectangles[0].y, rectangles[0].width, rectangles[0].height);
        rectangles[0].y -= 2 * speedLevel;
        if (rectangles[0].y <= -rectangles[0].height) {
            rectangles[0].y = Platform.graphics.getHeight() + 100;
            rectangles[0].x = ThreadLocalRandom.current().nextInt(0, (int) (Platform.graphics.getWidth() - rectangles[0].width));
            text1 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }

        batch.draw(text2, rectangles[1].x, rectangles[1].y, rectangles[1].width, rectangles[1].height);
        rectangles[1].y -= 3 * speedLevel;
        if (rectangles[1].y <= -rectangles[1].height) {
            rectangles[1].y = Platform.graphics.getHeight() + 100;
            rectangles[1].x = ThreadLocalRandom.current().nextInt(0, (int) (Platform.graphics.getWidth() - rectangles[1].width));
            text2 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }

        batch.draw(text3, rectangles[2].x, rectangles[2].y, rectangles[2].width, rectangles[2].height);
        rectangles[2].y -= 4 * speedLevel;
        if (rectangles[2].y <= -rectangles[2].height) {
            rectangles[2].y = Platform.graphics.getHeight() + 100;
            rectangles[2].x = ThreadLocalRandom.current().nextInt(0, (int) (Platform.graphics.getWidth() - rectangles[2].width));
            text3 = pickRandomItem();
            timeLeft -= 5;
            vibrate(200);
        }
    }

    private void drawHud() {
        norFont.draw(batch, "Time: " + timeLeft, Platform.graphics.getWidth() * 0.06f, Platform.graphics.getHeight() * 0.96f);
        norFont.draw(batch, "Score: " + score, Platform.graphics.getWidth() * 0.43f, Platform.graphics.getHeight() * 0.96f);
        norFont.draw(batch, "Max Score: " + bestScore, Platform.graphics.getWidth() * 0.7f, Platform.graphics.getHeight() * 0.96f);
    }

    private void drawGamerAndAnimate() {
        batch.draw(basketTextures[0], gamerRectangle.x, gamerRectangle.y, gamerRectangle.width, gamerRectangle.height);
        // timeLeft drops by 1 every 30 frames: 5 frames per secondTick and 6 secondTicks per unit.
        // At 60 fps, 100 units last about 50 s without misses.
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
            Platform.input.vibrate(duration);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        backgroundTexture.dispose();
    }

    @Override
    public void create() {
        preferences = Platform.app.getPreferences(dataKey); // Load preferences on startup
        loadBestScore(); // Load best score on startup

        batch = new DrawBatch();
        backgroundTexture = new ImageTexture("game_bg.png");
        basketTextures = new ImageTexture[]{new ImageTexture("basket.png")};
        // The basket sits at the bottom edge and is 10% of the width by 20% of the height.
        gamerRectangle = new Rect(Platform.graphics.getWidth() * 0.35f, 0, Platform.graphics.getWidth() * 0.1f, Platform.graphics.getHeight() * 0.2f);
        norFont = new TextFont(Platform.files.internal("font1.fnt"), Platform.files.internal("font1.png"), false);
        luckyMusic = Platform.audio.newMusic(Platform.files.internal("nekzlo.mp3"));

        boxes = new ImageTexture[]{
                new ImageTexture("aple.png"), new ImageTexture("botle.png"), new ImageTexture("can2.png"), new ImageTexture("can3.png"), new ImageTexture("cherry.png"),
                new ImageTexture("cherry2.png"), new ImageTexture("cherry3.png"), new ImageTexture("cherry4.png"), new ImageTexture("icecream2.png"), new ImageTexture("icecrean.png"),
                new ImageTexture("trash1.png"), new ImageTexture("trash2.png"), new ImageTexture("trash3.png"), new ImageTexture("trash4.png")
        };

        rectangles = new Rect[]{
                new Rect(Platform.graphics.getWidth() * 0.1f, 0, Platform.graphics.getWidth() * 0.06f, Platform.graphics.getHeight() * 0.1f),
                new Rect(Platform.graphics.getWidth() * 0.7f, 0, Platform.graphics.getWidth() * 0.06f, Platform.graphics.getHeight() * 0.1f),
                new Rect(Platform.graphics.getWidth() * 0.4f, 0, Platform.graphics.getWidth() * 0.07f, Platform.graphics.getHeight() * 0.1f)
        };

        text1 = pickRandomItem();
        text2 = pickRandomItem();
        text3 = pickRandomItem();
    }

    @Override
    public void render() {
        // OpenGL clamps each component to [0, 1], so these values clear to white.
        Platform.gl.glClearColor(20.0F, 238.0F, 243.0F, 1.0F);
        Platform.gl.glClear(16384); // color buffer
        handleMusicState("");
        batch.begin();
        drawBackground();

        if (gameState == 1) {
            drawGamerAndAnimate();
            moveGamer();
            drawHud();
            updateFallingItems();
            handleCollisions();
            checkTimeUp();
            updateSpeedLevel();
        }

        // This is a separate if rather than else, so when checkTimeUp ends play, the start screen
        // is drawn in that same frame.
        if (gameState == 0) { 
            drawStartText();
            resetGame();
        }

        batch.end();
    }
}
