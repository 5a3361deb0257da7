package jp.calberia.free.tudj;

/** A 4 x 4 matrix, column by column as GL takes it; a new one is the identity. */
public class Transform {
	public float[] m_f = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
