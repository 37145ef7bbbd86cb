package texture;

import com.badlogic.gdx.graphics.Texture;

public class ImageTexture extends Texture {
    public ImageTexture(String internalPath) {
        super(internalPath);
    }
}
