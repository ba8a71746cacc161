/*
 * Mutable float 2D vector: set and add change the receiver and return it for chaining, while the
 * static helpers subtract, getDistance, getNormalized and getSignedAngleBetween return new values
 * and leave their arguments unchanged.
 */
package photoframe.collage.romantic.math;

public class Vector2D 
{
	private float x, y;

	public Vector2D() {}

	public Vector2D(Vector2D vector)
	{
		x = vector.x;
		y = vector.y;
	}

	public Vector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getLength()
	{
		return (float)Math.sqrt(x * x + y * y);
	}

	public Vector2D set(Vector2D vector)
	{
		x = vector.getX();
		y = vector.getY();
		return this;
	}

	public Vector2D set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2D add(Vector2D value)
	{
		x += value.getX();
		y += value.getY();
		return this;
	}

	public static Vector2D subtract(Vector2D vector1, Vector2D vector2)
	{
		return new Vector2D(vector1.x - vector2.x, vector1.y - vector2.y);
	}

	public static float getDistance(Vector2D vector1, Vector2D vector2)
	{
		return subtract(vector1, vector2).getLength();
	}

	// Returns the signed angle in radians from 'vector1' to 'vector2',
	// computed as the difference of their atan2 directions.
	public static float getSignedAngleBetween(Vector2D vector1, Vector2D vector2)
	{
		vector1 = getNormalized(vector1);
		vector2 = getNormalized(vector2);

		// Calculate angle.
		double angle = Math.atan2(vector2.y, vector2.x);
		// The difference is not wrapped, so it can range between -2pi and 2pi; e.g. from (1,0) to
		// (0,1) gives pi/2, and a zero vector counts as direction 0.
		angle -= Math.atan2(vector1.y, vector1.x);
		return (float)angle;
	}

	public static Vector2D getNormalized(Vector2D vector)
	{
		float length = vector.getLength();

		// A zero vector returns (0,0) instead of dividing by zero; otherwise e.g. (3,4) with
		// length 5 becomes (0.6,0.8).
		if (length == 0)
			return new Vector2D();

		return new Vector2D(vector.x / length, vector.y / length);
	}

	@Override
	public String toString()
	{
		return String.format("(%.4f, %.4f)", x, y);
	}
}
