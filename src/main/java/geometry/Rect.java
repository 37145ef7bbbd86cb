package geometry;

import com.badlogic.gdx.math.Rectangle;

public class Rect extends Rectangle {
    public Rect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
