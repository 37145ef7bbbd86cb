package render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DrawBatch extends SpriteBatch {
}
