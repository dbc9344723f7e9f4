/*
 * Pairs a PointF origin with a float direction, both given to the constructor.
 */
import android.graphics.PointF;

public class Vector {
    public PointF Origin;
    public float Direction;
    public Vector(PointF origin,float direction)
    {
        Origin=origin;
        Direction=direction;
    }
}
